// Stand-in for the vector-animation renderer's view: reads the animation asset and plays its timeline.
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import org.json.JSONObject;

/**
 * Parses the animation JSON (size w/h, frame rate fr, frames ip..op) and plays its length with a
 * ValueAnimator, drawing the progress as a growing arc. The shapes themselves are not rendered.
 */
public class LottieAnimationView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int compWidth, compHeight;
    private long durationMs;
    private boolean loop;
    private float progress;
    private ValueAnimator animator;

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads {@code assetName}; a missing or malformed asset throws IllegalArgumentException. */
    public void setAnimation(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            compWidth = json.getInt("w");
            compHeight = json.getInt("h");
            double frames = json.getDouble("op") - json.optDouble("ip", 0);
            double fps = json.getDouble("fr");
            durationMs = Math.round(frames / fps * 1000);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot load animation " + assetName + ": " + e.getMessage(), e);
        }
        requestLayout();
    }

    /** Loops the animation forever when true. */
    public void loop(boolean loop) {
        this.loop = loop;
    }

    /** Plays the loaded animation from its start. */
    public void playAnimation() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMs);
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The raw w and h are taken as pixels here, unlike Lottie, which scales the composition's
        // size by the screen density.
        setMeasuredDimension(resolveSize(compWidth, widthSpec), resolveSize(compHeight, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = Math.min(getWidth(), getHeight()) / 3f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 4);
        paint.setColor(0xFFFF9800);
        canvas.drawArc(cx - r, cy - r, cx + r, cy + r, -90, 360 * progress, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
