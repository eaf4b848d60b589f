/*
 * Shows one PaintRecordBean.Item full screen at the bottom with full dim: its image from imgUrl,
 * its content text, and actions to copy that text, re-paint through a SingleListener, or save the
 * image. Saving goes through getReadPermissions and then savePicture, which hands imgUrl, context
 * and taskId to BitMapUtil.returnBitMap. A denial falls back to refuse, and a
 * PermissionUtil.REQUEST_CODE answer is handled in onRequestPermissionsResult. Back, outside touch
 * and cancel are disabled, so in this class the dialog closes only through the toolbar navigation,
 * the close icon or re-paint.
 */
package com.sw.chatgpt.core.paint.dialog

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import com.silas.toast.ToastUtil
import com.sw.basiclib.base.BaseActivity
import com.sw.basiclib.base.BaseDialogFragment
import com.sw.chatgpt.R
import com.sw.chatgpt.core.paint.bean.PaintRecordBean
import com.sw.chatgpt.interface_.SingleListener
import com.sw.chatgpt.listener.OnFastClickListener
import com.sw.chatgpt.util.BitMapUtil
import com.sw.chatgpt.util.ImageUtils
import com.sw.chatgpt.util.PermissionUtil
import com.yanzhenjie.permission.AndPermission

/**
 * The bean is fixed at construction; initView reads its imgUrl and content, and savePicture reads
 * its imgUrl and taskId.
 */
class PaintPhotoDialog(var bean: PaintRecordBean.Item) : BaseDialogFragment() {
    private var ivPhoto: ImageView? = null
    private var tvSaveLocation: TextView? = null
    private var tvRePaint: TextView? = null
    private var tvTip2: TextView? = null
    private var tvCopy: TextView? = null
    private var toolBar: Toolbar? = null
    private var ivClose: ImageView? = null
    override fun getLayout(): Int {
        return R.layout.dialog_paint_photo
    }

    override fun initView() {
        ivPhoto = view?.findViewById(R.id.iv_photo)
        tvSaveLocation = view?.findViewById(R.id.tv_save_location)
        tvRePaint = view?.findViewById(R.id.tv_re_paint)
        tvTip2 = view?.findViewById(R.id.tv_tip2)
        tvCopy = view?.findViewById(R.id.tv_paint_copy)
        toolBar = view?.findViewById(R.id.toolbar)
        ivClose = view?.findViewById(R.id.iv_close)
        // The image and text load once in initView, so assigning a new bean afterwards does not
        // refresh them.
        ivPhoto?.let { ImageUtils.loadImg(it, bean.imgUrl) }
        tvTip2?.text = bean.content
    }

    override fun initListener() {
        tvCopy?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                val cmb =
                    requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the displayed text rather than reading bean.content, so the clipboard
                // matches what initView put on screen.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", tvTip2?.text.toString()))
                ToastUtil.show("已复制到粘贴板~")
            }
        })
        toolBar?.setNavigationOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                dismissAllowingStateLoss()
            }
        })
        tvRePaint?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                // Re-paint notifies the listener before closing; with no listener set, the tap
                // only closes the dialog.
                listener?.onConfirm()
                dismissAllowingStateLoss()
            }
        })

        tvSaveLocation?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                getReadPermissions()
            }
        })
        ivClose?.setOnClickListener(object : OnFastClickListener() {
            override fun onViewClick(view: View) {
                dismissAllowingStateLoss()
            }

        })
    }

    override fun initResponseListener() {
    }

    private var listener: SingleListener? = null
    override fun isFullWindow(): Boolean {
        return true
    }

    override fun getCanBack(): Boolean {
        return false
    }

    override fun setCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun setCancelable(): Boolean {
        return false
    }

    fun setListener(listener: SingleListener): PaintPhotoDialog {
        this.listener = listener
        return this
    }

    private fun savePicture() {
        BitMapUtil.returnBitMap(bean.imgUrl, context, bean.taskId)
    }

    private fun getReadPermissions() {
        // If storage read and write are both already held, the image is saved at once; otherwise
        // AndPermission asks at runtime and routes a grant to savePicture and a denial to refuse.
        if (AndPermission.hasPermissions(activity, permissions)) {
            savePicture()
        } else {
            AndPermission.with(activity)
                .runtime()
                .permission(permissions)
                .onGranted {
                    savePicture()
                }
                .onDenied {
                    refuse()
                }
                .start()
        }
    }

    /**
     * 使用permissionUtil获取权限
     */
    private fun refuse() {
        if (context != null) {
            // Below API 23, permissions are granted at install time, so no runtime check is needed
            // and the image is saved directly.
            if (Build.VERSION.SDK_INT < 23) {
                savePicture()
                return
            }
            // Saves only when both PermissionUtil checks pass; because of &&, the write check is
            // skipped once the read check fails.
            if (PermissionUtil().checkPermission(
                    context as BaseActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE, "保存图片需要读写存储权限"
                ) && PermissionUtil().checkPermission(
                    context as BaseActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, "保存图片需要读写存储权限"
                )
            ) {
                savePicture()
            }
        }
    }

    /**
     * This array is what getReadPermissions checks and requests. refuse() checks the same storage
     * read and write through PermissionUtil.
     */
    private val permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only answers carrying PermissionUtil.REQUEST_CODE are handled here; other codes go only
        // to super.
        if (requestCode == PermissionUtil.REQUEST_CODE) {
            // Stops at the first denied entry. For example, grantResults [GRANTED, DENIED] reaches
            // i = 1; it asks again if a rationale may be shown, otherwise it points the user to
            // settings, and it never saves.
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            permissions[i]
                        )
                    ) {
                        getReadPermissions()
                    } else {
                        ToastUtil.show("请在设置中打开权限")
                    }
                    return
                }
            }
            // Reached only when no entry was denied, which includes an empty grantResults array.
            savePicture()
        }
    }

    override fun setGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setWidth(): Float {
        return 1.0f
    }

    /**
     * Asks the base class for a dim amount of 1.0f, the maximum value.
     */
    override fun setDimAmount(): Float {
        return 1.0f
    }
}
