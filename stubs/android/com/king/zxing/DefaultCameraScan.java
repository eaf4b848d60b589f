// Stand-in for zxing-lite's camera scan: the "camera" frame is the image file named by the system
// property camera.picture, decoded with the served zxing core.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.zxing.Result;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.ResolutionCameraConfig;

public class DefaultCameraScan extends CameraScan {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScanResultCallback callback;
    private MultiFormatAnalyzer analyzer;
    private volatile boolean released;

    /**
     * previewView is ignored, so no camera preview is drawn.
     */
    public DefaultCameraScan(Activity activity, View previewView) {
        this.activity = activity;
    }

    @Override
    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public CameraScan setAnalyzer(MultiFormatAnalyzer analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    /**
     * Ignored: no vibration follows a scan.
     */
    @Override
    public CameraScan setVibrate(boolean vibrate) {
        return this;
    }

    @Override
    public CameraScan setCameraConfig(ResolutionCameraConfig config) {
        return this;
    }

    @Override
    public void startCamera() {
        String path = System.getProperty("camera.picture");
        if (path == null || analyzer == null) return;
        // The picture is analysed once; a live scan keeps analysing camera frames until a result
        // is accepted.
        new Thread(() -> {
            Bitmap frame = BitmapFactory.decodeFile(path);
            Result result = frame == null ? null : analyzer.analyze(frame);
            if (result != null) handler.post(() -> onResult(result));
        }).start();
    }

    private void onResult(Result result) {
        if (released || (callback != null && callback.onScanResultCallback(result))) return;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(SCAN_RESULT, result.getText()));
        activity.finish();
    }

    @Override
    public void release() {
        released = true;
    }
}
