// Stand-in for zxing-lite's camera scan (the camera is a device; CameraX is not served).
package com.king.zxing;

import com.google.zxing.Result;
import com.king.zxing.analyze.MultiFormatAnalyzer;
import com.king.zxing.config.ResolutionCameraConfig;

/**
 * Declares only abstract scanner calls: setters that return the scanner for chaining, plus start
 * and release, a result key and a result callback.
 */
public abstract class CameraScan {
    public static final String SCAN_RESULT = "SCAN_RESULT";

    public abstract CameraScan setOnScanResultCallback(OnScanResultCallback callback);

    public abstract CameraScan setAnalyzer(MultiFormatAnalyzer analyzer);

    public abstract CameraScan setVibrate(boolean vibrate);

    public abstract CameraScan setCameraConfig(ResolutionCameraConfig config);

    public abstract void startCamera();

    public abstract void release();

    public interface OnScanResultCallback {
        boolean onScanResultCallback(Result result);
    }
}
