/*
 * Shows a live camera preview that looks for QR codes and posts each decoded text as a
 * ConfirmWebLoginEvent on the event bus. The base activity's initView calls initUI, which sets up
 * a QR-only decoder that reads the whole frame, binds it to the layout's preview view and starts
 * the camera. The toolbar's back arrow closes the screen, and onDestroy releases the camera
 * scanner that initUI created.
 */
package com.sw.chatgpt.core.qrcode;

import android.view.View;

import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.DefaultCameraScan;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.ResolutionCameraConfig;
import com.sw.basiclib.base.mvvm.BaseMvvmActivity;
import com.sw.basiclib.event.base.EventBusHelper;
import com.sw.basiclib.utils.statusbar.StatusBarHelper;
import com.sw.chatgpt.R;
import com.sw.chatgpt.databinding.ActivityScanBinding;
import com.sw.chatgpt.event.ConfirmWebLoginEvent;
import com.sw.chatgpt.listener.OnFastClickListener;

/**
 * <pre>
 *     desc   :扫码界面
 * </pre>
 */
public class ScanActivity extends BaseMvvmActivity<ActivityScanBinding, QrCodeViewModel> implements CameraScan.OnScanResultCallback {

    /**
     * Assigned only in initUI and released in onDestroy, so initUI must have run before the
     * activity is destroyed.
     */
    private CameraScan mCameraScan;

    @Override
    public int getLayout() {
        return R.layout.activity_scan;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        initUI();
    }

    @Override
    public void initListener() {
        binding.toolbar.toolbar.setNavigationOnClickListener(new OnFastClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initResume() {

    }

    @Override
    public void initResponseListener() {
        super.initResponseListener();
    }

    @Override
    protected void onDestroy() {
        mCameraScan.release();
        super.onDestroy();
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        // Only the decoded text goes into the event, so the barcode format and result points are
        // dropped here. Returning false does not mark the result as consumed by this callback.
        EventBusHelper.post(new ConfirmWebLoginEvent(result.getText()));
        return false;
    }

    private void initUI() {
        StatusBarHelper.initGradientStatusBar(this, binding.toolbar.toolbar);
        // The flash toggle is hidden, and no listener is attached to it in this class.
        binding.ivFlash.setVisibility(View.INVISIBLE);
        DecodeConfig decodeConfig = new DecodeConfig();
        // QR_CODE_HINTS limits decoding to QR codes. Full-area scan decodes the whole preview
        // frame instead of a cropped scan box, so a code anywhere in view can be read.
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS)
                .setFullAreaScan(true);
        mCameraScan = new DefaultCameraScan(this, binding.previewView);
        // The result callback and analyzer are set before startCamera, so frames analysed from the
        // start reach this activity. Vibration gives feedback on each successful decode, and
        // ResolutionCameraConfig chooses the preview resolution.
        mCameraScan.setOnScanResultCallback(this)
                .setAnalyzer(new MultiFormatAnalyzer(decodeConfig))
                .setVibrate(true)
                .setCameraConfig(new ResolutionCameraConfig(this))
                .startCamera();
    }
}
