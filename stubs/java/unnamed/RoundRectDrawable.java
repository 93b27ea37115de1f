/** Stand-in for the card view's rounded background drawable. */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Fills a rounded rectangle in the colour for its state. With compat padding it draws inset by
 * the shadow padding, leaving room for the shadow.
 */
public class RoundRectDrawable extends Drawable {
    /**
     * Anti-aliased only, while the card view's drawable also dithers.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boundsF = new RectF();
    private final Rect boundsI = new Rect();
    private float radius;
    private float padding;
    private boolean useCompatPadding;
    private boolean preventCornerOverlap = true;
    private ColorStateList color;

    public RoundRectDrawable(ColorStateList color, float radius) {
        this.radius = radius;
        setColor(color);
    }

    /** Null means transparent. */
    public void setColor(ColorStateList color) {
        this.color = color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
        paint.setColor(this.color.getColorForState(getState(), this.color.getDefaultColor()));
        invalidateSelf();
    }

    public ColorStateList getColor() {
        return color;
    }

    public void setRadius(float radius) {
        if (radius == this.radius) {
            return;
        }
        this.radius = radius;
        updateBounds(getBounds());
        invalidateSelf();
    }

    public float getRadius() {
        return radius;
    }

    /** Stores the shadow padding and the flags that decide whether, and how far, the drawing is inset. */
    public void setPadding(float padding, boolean useCompatPadding, boolean preventCornerOverlap) {
        if (padding == this.padding && useCompatPadding == this.useCompatPadding
                && preventCornerOverlap == this.preventCornerOverlap) {
            return;
        }
        this.padding = padding;
        this.useCompatPadding = useCompatPadding;
        this.preventCornerOverlap = preventCornerOverlap;
        updateBounds(getBounds());
        invalidateSelf();
    }

    public float getPadding() {
        return padding;
    }

    private void updateBounds(Rect bounds) {
        boundsI.set(bounds);
        if (useCompatPadding) {
            int h = (int) Math.ceil(RoundRectMath.calculateHorizontalPadding(padding, radius, preventCornerOverlap));
            int v = (int) Math.ceil(RoundRectMath.calculateVerticalPadding(padding, radius, preventCornerOverlap));
            boundsI.inset(h, v);
        }
        boundsF.set(boundsI);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint);
    }

    @Override
    public void getOutline(Outline outline) {
        outline.setRoundRect(boundsI, radius);
    }

    /**
     * Only the colour decides statefulness, and there is no tint: setTintList and setTintMode keep
     * Drawable's empty defaults. The card view's drawable instead turns a tint into a colour
     * filter over the fill and counts a stateful tint here.
     */
    @Override
    public boolean isStateful() {
        return color.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int c = color.getColorForState(state, color.getDefaultColor());
        if (c == paint.getColor()) {
            return false;
        }
        paint.setColor(c);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
