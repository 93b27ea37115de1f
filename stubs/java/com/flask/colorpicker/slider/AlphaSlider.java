// Stand-in for the colour-picker library's alpha slider: a bar to drag the colour's opacity.
package com.flask.colorpicker.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.flask.colorpicker.ColorPickerView;

/** Shows the colour fading from transparent (left) to opaque (right); dragging sets the alpha. */
public class AlphaSlider extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;

    public AlphaSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        float dp = getResources().getDisplayMetrics().density;
        setMeasuredDimension(getDefaultSize((int) (300 * dp), widthSpec), resolveSize((int) (36 * dp), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        paint.setShader(new LinearGradient(0, 0, w, 0, color & 0xFFFFFF, color | 0xFF000000, Shader.TileMode.CLAMP));
        canvas.drawRect(0, h / 4f, w, h * 3 / 4f, paint);
        paint.setShader(null);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(Color.alpha(color) * w / 255f, h / 2f, h / 3f, paint);
    }

    /** Dragging sets the alpha from the finger's x and hands the colour to the picker in the window. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getWidth() == 0) return false;
        int alpha = Math.round(255 * Math.min(1f, Math.max(0f, e.getX() / getWidth())));
        setColor((alpha << 24) | (color & 0xFFFFFF));
        // Finds the picker by searching the whole window, while the library's slider updates only
        // the picker it was bound to.
        ColorPickerView picker = ColorPickerView.find(getRootView(), ColorPickerView.class);
        if (picker != null) picker.setColor((alpha << 24) | (picker.getSelectedColor() & 0xFFFFFF), false);
        if (e.getActionMasked() == MotionEvent.ACTION_UP) performClick();
        return true;
    }
}
