/*
 * Text sticker that uses StickerView.Frame for placement, border, handles and gestures, passing
 * true so that the edit handle and the double-tap check apply. setTextInfo copies the style into
 * the TextView and places the box. getTextInfo writes the current geometry back into the same
 * object. onDraw paints the optional background, then the text, then the frame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text sticker shown from a TextInfo; the text is sized to fill its box. Border, handles, drag,
 * scale and rotate work as in StickerView; a tap calls onTextTapped(), and a double tap or a tap on
 * the top-left handle calls onTextEditRequested().
 */
public class TextStickerView extends TextView {
    private final StickerView.Frame frame;
    private TextInfo info;
    private Drawable background;

    public TextStickerView(Context context) {
        super(context);
        frame = new StickerView.Frame(this, true);
        setGravity(Gravity.CENTER);
        // Text auto-sizes between 8sp and 200sp in 1sp steps to fill the padded box, so scaling
        // the box rescales the text.
        setAutoSizeTextTypeUniformWithConfiguration(8, 200, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    public void setTextInfo(TextInfo info) {
        this.info = info;
        setText(info.getText());
        // An empty font name selects the system default; any other name is loaded through
        // FontAdapter.
        setTypeface(info.getFontName().isEmpty() ? Typeface.DEFAULT : FontAdapter.loadFont(getContext(), info.getFontName()));
        setTextColor(withAlpha(info.getTextColor(), info.getTextAlpha() * 255 / 100));
        // radius 0 removes the shadow
        setShadowLayer(info.getShadowProgress() * getResources().getDisplayMetrics().density, 0, 0, info.getShadowColor());
        // A colour of 0 means no background. bgAlpha replaces the colour's own alpha.
        background = info.getBgColor() == 0 ? null : new ColorDrawable(withAlpha(info.getBgColor(), info.getBgAlpha()));
        frame.place(info.getPosX(), info.getPosY(), info.getWidth(), info.getHeight(), info.getRotation());
        invalidate();
    }

    /** The info last set, with the position, size and rotation it has now. */
    public TextInfo getTextInfo() {
        // Changes and returns the same TextInfo that was passed to setTextInfo, so anyone holding
        // that object sees the update. setTextInfo must have been called first.
        info.setPosX(frame.x);
        info.setPosY(frame.y);
        info.setWidth(Math.round(frame.w));
        info.setHeight(Math.round(frame.h));
        info.setRotation(frame.rot);
        return info;
    }

    public void setOnTextStickerListener(TextStickerListener listener) {
        frame.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        frame.border = visible;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return frame.touch(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            int r = (int) frame.r;
            // Inset by r to match the border rectangle, so the fill stays inside the border.
            background.setBounds(r, r, getWidth() - r, getHeight() - r);
            background.draw(canvas);
        }
        super.onDraw(canvas);
        frame.draw(canvas);
    }

    private static int withAlpha(int color, int alpha) {
        // Out-of-range alpha is clamped: 300 gives 255 and -5 gives 0.
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    public interface TextStickerListener extends StickerView.StickerListener {
        void onTextEditRequested();

        void onTextTapped();
    }
}
