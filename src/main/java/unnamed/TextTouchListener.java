/*
 * OnTouchListener that moves, scales and rotates the view it is set on by changing its
 * translation, scale and rotation directly, without TextStickerView's Frame. Each down or pointer
 * change records a fresh start point and, when two fingers are down, the span between them. Every
 * move applies the change since the previous event and then replaces the recorded values.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import lanvevik.smoke.photo.editor.graffiti_smoke_effect.MultiTouch.Vector2D;

/**
 * Moves the view it is set on with one finger; with two fingers, their spread scales it and the
 * turn of the line between them rotates it. Positions are taken in the parent's coordinates.
 */
public class TextTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private Vector2D lastSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() >= 2 && lastSpan != null) {
                Vector2D span = span(view, event, 0, 1);
                float length = span.length(), lastLength = lastSpan.length();
                if (length > 0 && lastLength > 0) {
                    // Scale is relative: the current scale times the new span over the old one,
                    // kept within 0.2 to 10. A spread from 100 to 150 pixels takes a scale of 1 to
                    // 1.5.
                    float scale = Math.max(0.2f, Math.min(10f, view.getScaleX() * length / lastLength));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // The turn from the previous span to the new one, from Vector2D.angleBetween,
                    // is added to the current rotation.
                    view.setRotation(view.getRotation() + Vector2D.angleBetween(new Vector2D(lastSpan.x, lastSpan.y), new Vector2D(span.x, span.y)));
                }
                lastSpan = span;
            } else if (event.getPointerCount() == 1) {
                // With one finger, the movement since the last event, measured in the parent, is
                // added to the translation. Parent coordinates keep each step correct even after
                // the view has been rotated or scaled.
                float[] p = StickerView.Frame.toParent(view, event.getX(0), event.getY(0));
                view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                lastX = p[0];
                lastY = p[1];
            }
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP) {
            // start again from the fingers that stay down
            int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
            // On ACTION_POINTER_UP the lifting finger is still in the event, so it is skipped. If
            // finger 0 lifts, fingers 1 and 2 become the pair.
            int first = skip == 0 ? 1 : 0, second = skip == 0 || skip == 1 ? 2 : 1;
            float[] p = StickerView.Frame.toParent(view, event.getX(first), event.getY(first));
            lastX = p[0];
            lastY = p[1];
            // With fewer than two fingers left there is no span, so two-finger moves wait for the
            // next pointer down.
            lastSpan = second < event.getPointerCount() ? span(view, event, first, second) : null;
        }
        return true;
    }

    /** The vector from pointer a to pointer b, in the parent's coordinates. */
    private static Vector2D span(View view, MotionEvent event, int a, int b) {
        float[] p = StickerView.Frame.toParent(view, event.getX(a), event.getY(a));
        float[] q = StickerView.Frame.toParent(view, event.getX(b), event.getY(b));
        return new Vector2D(q[0] - p[0], q[1] - p[1]);
    }
}
