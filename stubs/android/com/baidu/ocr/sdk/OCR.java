// Stands in for Baidu OCR SDK's cloud recognizer: hands the image to Debian's tesseract-ocr when installed, else finds no words.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance(Context context) {
        return INSTANCE;
    }

    // The cloud's token set-up: the replacement needs no token, so it always succeeds.
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onResult(new AccessToken());
    }

    public void recognizeGeneralBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        new Thread(() -> {
            File image = params.getImageFile();
            if (image == null || !image.isFile()) {
                listener.onError(new OCRError("image file not found"));
                return;
            }
            JsonArray words = new JsonArray();
            for (String line : tesseract(image)) {
                JsonObject item = new JsonObject();
                item.addProperty("words", line);
                words.add(item);
            }
            JsonObject json = new JsonObject();
            json.addProperty("log_id", System.currentTimeMillis());
            json.addProperty("words_result_num", words.size());
            json.add("words_result", words);
            listener.onResult(new GeneralResult(json.toString()));
        }).start();
    }

    private static List<String> tesseract(File image) {
        List<String> cmd = new ArrayList<>(List.of("tesseract", image.getAbsolutePath(), "stdout"));
        if (run(List.of("tesseract", "--list-langs")).contains("chi_sim")) {
            cmd.add("-l");
            cmd.add("chi_sim+eng");
        }
        return run(cmd);
    }

    // Lines of the command's output, trimmed and non-empty; none when the command is missing or fails.
    private static List<String> run(List<String> cmd) {
        List<String> lines = new ArrayList<>();
        try {
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) lines.add(line.trim());
                }
            }
            // A missing or failing tesseract still reports success with words_result_num 0, while
            // the cloud SDK reports failures through onError.
            if (p.waitFor() != 0) lines.clear();
        } catch (IOException e) {
            lines.clear();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            lines.clear();
        }
        return lines;
    }
}
