package com.sw.chatgpt.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * Baidu OCR general text recognition. The listener hears the reply JSON on the main thread; a failed
 * call reads as a reply with no words.
 */
public class OCRHelper {
    private static final String NO_WORDS = "{\"words_result_num\":0,\"words_result\":[]}";

    // Declared in Java so that callers may override onResult with String or String?.
    public interface SingleListener {
        void onResult(String result);
    }

    public static void recGeneralBasic(Context context, String filePath, SingleListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeGeneralBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                main.post(() -> listener.onResult(result.getJsonRes()));
            }

            @Override
            public void onError(OCRError error) {
                main.post(() -> listener.onResult(NO_WORDS));
            }
        });
    }
}
