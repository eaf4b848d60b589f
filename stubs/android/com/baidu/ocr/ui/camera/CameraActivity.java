// Stands in for Baidu OCR's camera screen (a device): the picture is the file named by system property "camera.picture", else a blank white photo.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String output = getIntent().getStringExtra("outputFilePath");
        try {
            File out = new File(output);
            String picture = System.getProperty("camera.picture");
            if (picture != null) {
                Files.copy(new File(picture).toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } else {
                Bitmap blank = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                blank.eraseColor(Color.WHITE);
                try (OutputStream os = new FileOutputStream(out)) {
                    blank.compress(Bitmap.CompressFormat.JPEG, 90, os);
                }
            }
            setResult(RESULT_OK);
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        // Finishes inside onCreate without showing a camera, and the result carries only the code,
        // with no data intent.
        finish();
    }
}
