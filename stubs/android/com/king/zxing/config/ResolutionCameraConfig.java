// Stand-in for zxing-lite's camera resolution settings (the camera is a device).
package com.king.zxing.config;

import android.content.Context;

public class ResolutionCameraConfig {
    public ResolutionCameraConfig(Context context) {
    }
}
