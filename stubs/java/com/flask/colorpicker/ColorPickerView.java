// Stand-in for the colour-picker library's picker view: a grid of colour swatches to touch.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.flask.colorpicker.slider.AlphaSlider;

/**
 * Columns of hues (as many as the density) plus a grey column; rows go from pale through the pure
 * hue to dark. Touching a swatch selects its colour, keeping the current alpha. An AlphaSlider in
 * the same window follows the selection and sets its alpha.
 */
public class ColorPickerView extends View {
    /** Swatch shape: FLOWER draws round swatches, CIRCLE packed square cells. */
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private static final int ROWS = 9;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 12;
    private WHEEL_TYPE type = WHEEL_TYPE.FLOWER;
    private int selected = Color.WHITE;
    private int selCol = -1, selRow = -1;

    public ColorPickerView(Context context) {
        super(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the selected colour; with notify, a linked AlphaSlider shows it. */
    public void setColor(int color, boolean notify) {
        selected = color;
        selCol = selRow = -1;
        invalidate();
        // The slider is found by searching the whole window here, unlike the library, where it is
        // linked through setAlphaSlider or a layout attribute.
        AlphaSlider slider = notify ? find(getRootView(), AlphaSlider.class) : null;
        if (slider != null) slider.setColor(color);
    }

    public int getSelectedColor() {
        return selected;
    }

    public void setDensity(int density) {
        this.density = Math.max(1, density);
        requestLayout();
        invalidate();
    }

    public void setWheelType(WHEEL_TYPE type) {
        this.type = type;
        invalidate();
    }

    /** The opaque colour of the swatch at column {@code col}, row {@code row}. */
    private int swatch(int col, int row) {
        float t = row / (float) (ROWS - 1);
        if (col == density) {
            int g = Math.round(255 * (1 - t));
            return Color.rgb(g, g, g);
        }
        float hue = 360f * col / density;
        float[] hsv = t <= 0.5f ? new float[]{hue, 0.2f + 1.6f * t, 1f} : new float[]{hue, 1f, 1.8f - 1.6f * t};
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = getDefaultSize((int) (300 * getResources().getDisplayMetrics().density), widthSpec);
        // The height follows the grid's rows here, unlike the library, whose wheel measures as a
        // square.
        setMeasuredDimension(w, resolveSize(w * ROWS / (density + 1), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a grid of density + 1 columns here, unlike the library, which lays its swatches
        // out in rings around a wheel.
        float cw = getWidth() / (float) (density + 1), ch = getHeight() / (float) ROWS;
        for (int col = 0; col <= density; col++) {
            for (int row = 0; row < ROWS; row++) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(swatch(col, row));
                float x = col * cw, y = row * ch;
                if (type == WHEEL_TYPE.FLOWER) {
                    canvas.drawCircle(x + cw / 2, y + ch / 2, Math.min(cw, ch) * 0.45f, paint);
                } else {
                    canvas.drawRect(x, y, x + cw, y + ch, paint);
                }
                if (col == selCol && row == selRow) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(3);
                    paint.setColor(Color.BLACK);
                    canvas.drawRect(x + 1, y + 1, x + cw - 1, y + ch - 1, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (getWidth() == 0 || getHeight() == 0) return false;
        int col = Math.min(density, Math.max(0, (int) (e.getX() * (density + 1) / getWidth())));
        int row = Math.min(ROWS - 1, Math.max(0, (int) (e.getY() * ROWS / getHeight())));
        setColor((selected & 0xFF000000) | (swatch(col, row) & 0xFFFFFF), true);
        selCol = col;
        selRow = row;
        if (e.getActionMasked() == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    /** The first view of {@code type} in the tree under {@code v}, or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
