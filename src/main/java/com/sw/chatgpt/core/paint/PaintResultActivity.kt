/*
 * Polls the view model for one painting task, whose id arrives as an intent extra, and switches
 * from a looping animation to the finished image once the task reports status 3. The first request
 * is sent in initData. Each repeat of the animation sends another only while no answer is pending
 * and the task is not finished, so isLoading and isFinished keep at most one request in flight.
 * Users can copy the prompt text. When SpUser status is 3 they can save the image after the
 * storage permission flow; otherwise a dialog points them to the subscription screen.
 */
package com.sw.chatgpt.core.paint

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import com.opensource.svgaplayer.SVGACallback
import com.silas.log.KLog
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.mvvm.BaseMvvmActivity
import com.sw.basiclib.cache.user.SpUser
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.bean.PaintResultBean
import com.sw.chatgpt.core.paint.dialog.OpenLongVipDialog
import com.sw.chatgpt.core.paint.model.PaintResultViewModel
import com.sw.chatgpt.databinding.ActivityPaintResultBinding
import com.sw.chatgpt.core.subscription.SubscriptionActivity
import com.sw.chatgpt.interface_.OppositeListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.BitMapUtil
import com.sw.chatgpt.util.DialogHelper
import com.sw.chatgpt.util.ImageUtils
import com.sw.chatgpt.util.PermissionUtil
import com.yanzhenjie.permission.AndPermission

/**AI绘画结果**/
class PaintResultActivity :
    BaseMvvmActivity<ActivityPaintResultBinding, PaintResultViewModel>() {
    /**
     * Set only when the task reaches status 3; supplies the image URL and task id for saving.
     */
    private var paintResult: PaintResultBean.Item?=null
    private var aiId: String? = null
    /**
     * Set when a request is sent and cleared only by an in-progress answer, so after a failed
     * answer it stays true and polling stops.
     */
    private var isLoading = false
    /**
     * Once true, animation repeats no longer poll.
     */
    private var isFinished=false

    companion object {
        private const val AI_PAINT_ID = "AI_PAINT_ID"

        /**
         * Puts the task id under AI_PAINT_ID and launches this screen from the given activity.
         */
        @JvmStatic
        fun start(context: Activity,  id: String ) {
            val intent = Intent(context, PaintResultActivity::class.java)
            intent.also {
                it.putExtra(AI_PAINT_ID, id)
            }
            context.startActivity(intent)
        }
    }

    override fun initIntentData() {
        aiId = intent.getStringExtra(AI_PAINT_ID)
    }

    override fun initResume() {
    }

    override fun initView() {
    }


    override fun initData() {
            // Without an id no request is sent and the screen keeps its initial state.
            aiId?.let {
                viewModel.getPaintResultInfo(it)
                isLoading = true
            }
    }

    override fun initListener() {
        binding.svgaTop.setCallback(object :SVGACallback{
            override fun onFinished() {
                KLog.e("--SVGAImageView--setCallback-onFinished----")
            }

            override fun onPause() {
                KLog.e("--SVGAImageView--setCallback-onPause----")
            }

            override fun onRepeat() {
                KLog.e("--SVGAImageView--setCallback-onRepeat----")
                // Each animation loop polls again, until status 3 sets isFinished, and only when
                // no request is pending.
                if (!isFinished&&!isLoading){
                    aiId?.let {
                        viewModel.getPaintResultInfo(it)
                        isLoading = true
                    }
                }
            }

            override fun onStep(frame: Int, percentage: Double) {
                KLog.e("--SVGAImageView--setCallback-onStep----")
            }

        })
        binding.tvPaintCopy.setOnClickListener(object :OnFastClickListener(){
            override fun onViewClick(view: View) {
             val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
             // Copies whatever tvTip2 shows, which is the task content after status 3.
             val mClipData = ClipData.newPlainText("Label", binding.tvTip2.text.toString())
             cm.setPrimaryClip(mClipData)
             ToastUtil.show("已复制到粘贴板~")
            }
        })
        binding.tvSaveLocation.setOnClickListener(object :OnFastClickListener(){
            override fun onViewClick(view: View) {
                // Saving requires SpUser status 3; any other status shows the upgrade dialog
                // instead of asking for permissions.
                if (SpUser.getStatus() != 3) {
                    val openVipDialog = OpenLongVipDialog("下载图片功能需要开通永久会员")
                        .setListener(object : OppositeListener {
                            override fun onConfirm() {
                                startActivity(SubscriptionActivity::class.java)
                            }

                            override fun onCancel() {
                            }
                        })
                    DialogHelper.show(
                        this@PaintResultActivity,
                        openVipDialog
                    )
                } else {
                    getReadPermissions()
                }
            }
        })
    }

    override fun initResponseListener() {
        super.initResponseListener()
        viewModel.paintResult.observe(this) {
            // Null or status 0 counts as failure; isLoading is left set, so no further polls
            // follow.
            if (it==null || it.status ==0){
                binding.tvPaintResultProcess.text = "生成失败,请返回重试"
            }else if(it.status==3){
                // Stops future polls and swaps the progress panel for the result panel.
                isFinished=true
                //图片生成完成
                paintResult = it
                binding.clShow2.visibility=View.VISIBLE
                binding.clShow1.visibility=View.GONE
                binding.svgaTop.stopAnimation()
                ImageUtils.loadImg(binding.ivPhoto,paintResult!!.imgUrl)
                binding.tvTip2.text=it.content
            }else{
                // Any other status means the task is still in progress, so the next animation
                // repeat may poll again.
                isLoading = false
            }
        }

    }
    /**
     * Read and write external storage are requested together for saving.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    //开始获取权限
    private fun getReadPermissions() {
        KLog.e("mmm+开始处理权限相关")
        // 判断权限集合
        if (AndPermission.hasPermissions(this, permissions)) {
            KLog.e("mmm + 已经拥有权限")
            savePicture()
        } else {
            KLog.e("mmm + 没有权限进行处理")
            // 请求权限方法
            AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted {
                    KLog.e("mmm + 已经授予")
                    savePicture()
                }
                .onDenied {
                    KLog.e("mmm + 已经拒绝")
                    refuse()
                }
                .start()
        }
    }

    private fun refuse() {
        // Runtime permissions exist only from API 23, so below that the save goes ahead directly.
        // On newer systems both permissions are checked through PermissionUtil with the same
        // message, and saving happens only if both checks pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtil().checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,"保存图片需要读写存储权限")
                &&PermissionUtil().checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,"保存图片需要读写存储权限")) {
                savePicture()
            }
        } else {
            savePicture()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handles only PermissionUtil's request code; other results are ignored here.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            for (i in grantResults.indices) {
                val grantResult = grantResults[i]
                // Stops at the first denied permission. If the system would still show a
                // rationale, the whole request starts over via getReadPermissions; otherwise a
                // toast sends the user to settings.
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    val showRequestPermission =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])
                    if (showRequestPermission) {
                        getReadPermissions()
                        return
                    }
                    ToastUtil.show("请在设置中打开权限")
                    return
                }
            }
            // Reached when every result is granted, and also when grantResults is empty.
            savePicture()
        }
    }
    /**
     * 保存图片
     */
    private fun savePicture() {
        KLog.e("mmm+开始保存图片相关")
        // Both arguments are null if no finished result has arrived yet.
        BitMapUtil.returnBitMap(paintResult?.imgUrl,this,paintResult?.taskId)
    }

    override fun getLayout(): Int {
        return R.layout.activity_paint_result
    }

}
