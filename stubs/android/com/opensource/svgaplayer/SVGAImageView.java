// Stands in for SVGAPlayer's SVGAImageView (not served): shows the asset as a still coloured circle while frames and callbacks run on a Handler.
package com.opensource.svgaplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sw.chatgpt.R;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops = 0;
    private int frame = 0;
    private int loopCount = 0;
    private boolean playing = false;
    private boolean autoPlay = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || videoItem == null) return;
            frame++;
            if (frame >= videoItem.frames) {
                loopCount++;
                if (loops > 0 && loopCount >= loops) {
                    frame = videoItem.frames - 1;
                    playing = false;
                    if (callback != null) callback.onFinished();
                    return;
                }
                frame = 0;
                if (callback != null) callback.onRepeat();
            }
            step();
            // Each tick is 50 ms and a loop 1 s, because SVGAVideoEntity fixes 20 frames at 20 fps
            // instead of reading them from the file.
            handler.postDelayed(this, 1000L / videoItem.fps);
        }
    };

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only source and autoPlay are read; other SVGAImageView attributes such as loopCount are
        // ignored.
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SVGAImageView);
        String source = a.getString(R.styleable.SVGAImageView_source);
        autoPlay = a.getBoolean(R.styleable.SVGAImageView_autoPlay, true);
        a.recycle();
        if (source != null) {
            new SVGAParser(context).decodeFromAssets(source, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity entity) {
                    setVideoItem(entity);
                    if (autoPlay) startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        frame = 0;
        if (videoItem == null) {
            setImageDrawable(null);
            return;
        }
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // A single flat circle in the asset's colour is shown for every frame; nothing changes on
        // screen as frames advance.
        circle.setColor(videoItem.color);
        setImageDrawable(circle);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return playing;
    }

    public void startAnimation() {
        if (videoItem == null) return;
        frame = 0;
        play();
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (videoItem == null) return;
        pause();
        this.frame = Math.max(0, Math.min(frame, videoItem.frames - 1));
        step();
        if (andPlay) play();
        else if (callback != null) callback.onPause();
    }

    public void stopAnimation() {
        boolean was = playing;
        pause();
        if (was && callback != null) callback.onFinished();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pause();
    }

    private void play() {
        handler.removeCallbacks(tick);
        playing = true;
        loopCount = 0;
        handler.postDelayed(tick, 1000L / videoItem.fps);
    }

    private void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    private void step() {
        if (callback != null) callback.onStep(frame, (frame + 1) / (double) videoItem.frames);
    }
}
