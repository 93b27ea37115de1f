/*
 * Image sticker view whose geometry and gestures live in the nested Frame, which TextStickerView
 * shares. A caller sets the screen bounds and then a StickerInfo. setComponentInfo loads the
 * image, and Frame.place sizes the view through its layout params and positions it with
 * translation and rotation about its centre. onTouchEvent hands every event to Frame.touch, which
 * chooses drag, scale or rotate on the down event from where the finger lands and reports each
 * phase to the StickerListener. onDraw paints the image first and the border and handles over it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An image sticker placed by translation in its parent. With the border shown, a drag that starts
 * on the top-right handle rotates it and one on the bottom-right handle scales it; any other
 * one-finger drag moves it, and a tap calls onStickerAction().
 */
public class StickerView extends ImageView {
    private final Frame frame;

    public StickerView(Context context) {
        super(context);
        frame = new Frame(this, false);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** The sticker is kept inside (0,0)-(width,height) and no bigger than it. */
    public void setScreenSize(int width, int height) {
        // The default of 0 turns clamping off, both in place() and in the scale limit. Call this
        // before setComponentInfo so that the first placement is clamped.
        frame.screenW = width;
        frame.screenH = height;
    }

    public void setComponentInfo(StickerInfo info) {
        Bitmap bitmap = info.getBitmap();
        setImageBitmap(bitmap != null ? bitmap : BitmapFactory.decodeFile(info.getFilePath()));
        // Converts percent to the 0-255 range with integer division: 100 gives 255 and 50 gives
        // 127.
        setImageAlpha(info.getOpacity() * 255 / 100);
        frame.place(info.getPosX(), info.getPosY(), info.getWidth(), info.getHeight(), info.getRotation());
    }

    public void setStickerListener(StickerListener listener) {
        frame.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        // Only sets the flag; the next draw shows or hides the border and handles. A touch down
        // always turns the flag back on.
        frame.border = visible;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Frame.touch always returns true, so every event is consumed and touches never reach
        // views beneath the sticker.
        return frame.touch(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, then the frame over it.
        super.onDraw(canvas);
        frame.draw(canvas);
    }

    public interface StickerListener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        /** A tap on an image sticker. */
        default void onStickerAction() {
        }
    }

    /**
     * Geometry, border, handles and one-finger gestures shared with TextStickerView. Handles are
     * circles of radius r centred on the border's corners (the border is inset by r): top-right
     * rotates, bottom-right scales, top-left asks for a text edit (text stickers only).
     */
    static class Frame {
        /**
         * The mode is chosen once at ACTION_DOWN and kept until the next down.
         */
        static final int DRAG = 0, SCALE = 1, ROTATE = 2, EDIT = 3;
        final View view;
        final boolean text;
        /**
         * Handle radius, 12dp in pixels (36 at density 3). It is also the padding on every side,
         * so the content sits inside the border.
         */
        final float r;
        final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG), dot = new Paint(Paint.ANTI_ALIAS_FLAG);
        StickerListener listener;
        boolean border;
        /**
         * Screen bounds used for clamping; 0 means unclamped.
         */
        int screenW, screenH;
        /**
         * Current box: top-left translation in the parent, size in pixels and rotation in degrees.
         */
        float x, y, w, h, rot;
        private int mode, pointerId;
        private boolean moved;
        /**
         * -1 means no first tap is waiting for the double-tap check.
         */
        private long lastTap = -1;
        /**
         * Values captured at ACTION_DOWN. Each move is computed from them rather than added step
         * by step, so rounding does not build up.
         */
        private float downX, downY, x0, y0, w0, h0, rot0, angle0, dist0;

        Frame(View view, boolean text) {
            this.view = view;
            this.text = text;
            float density = view.getResources().getDisplayMetrics().density;
            r = 12 * density;
            // Padding of r on every side keeps the image or text inside the inset border
            // rectangle.
            view.setPadding((int) r, (int) r, (int) r, (int) r);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(2 * density);
            line.setColor(Color.rgb(0, 188, 212));
        }

        /** Sets position, size and rotation; with a screen size, keeps the box inside it. */
        void place(float x, float y, float w, float h, float rot) {
            // Clamps the top-left corner so the unrotated box stays on screen. With screenW 1080
            // and w 300, x is held in 0..780. A box wider than the screen gets x 0, because max is
            // applied last.
            if (screenW > 0) {
                x = Math.max(0, Math.min(x, screenW - w));
                y = Math.max(0, Math.min(y, screenH - h));
            }
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.rot = rot;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // A view not yet in a layout gets RelativeLayout params. Size always comes from the
            // params, and position comes only from translation.
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(0, 0);
            }
            lp.width = Math.round(w);
            lp.height = Math.round(h);
            view.setLayoutParams(lp);
            // The pivot at the centre makes the rotation turn about the middle of the box.
            view.setPivotX(w / 2);
            view.setPivotY(h / 2);
            view.setTranslationX(x);
            view.setTranslationY(y);
            view.setRotation(rot);
        }

        void draw(Canvas canvas) {
            if (!border) {
                return;
            }
            // Drawn in the view's own coordinates, so it rotates with the view. The inset of r
            // leaves room for the handle circles at the corners.
            canvas.drawRect(r, r, w - r, h - r, line);
            dot.setColor(Color.rgb(33, 150, 243));
            canvas.drawCircle(w - r, r, r, dot);
            dot.setColor(Color.rgb(76, 175, 80));
            canvas.drawCircle(w - r, h - r, r, dot);
            if (text) {
                dot.setColor(Color.rgb(255, 152, 0));
                canvas.drawCircle(r, r, r, dot);
            }
        }

        boolean touch(MotionEvent e) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // Only the finger that went down first is tracked. Once it lifts, later events no
                // longer find its index and are consumed without effect.
                pointerId = e.getPointerId(0);
            }
            int index = e.findPointerIndex(pointerId);
            if (index < 0) {
                return true;
            }
            // Points are converted to parent coordinates, where x, y and the centre are kept.
            // View-local points would shift as the view itself moves and rotates.
            float[] p = toParent(view, e.getX(index), e.getY(index));
            // Centre of the box in the parent. It is the origin for the scale distance and the
            // rotation angle.
            float cx = x + w / 2, cy = y + h / 2;
            if (action == MotionEvent.ACTION_DOWN) {
                // Handles respond only when the border was already showing. The first touch on a
                // sticker with a hidden border always drags and shows the border.
                mode = border ? handleAt(e.getX(index), e.getY(index)) : DRAG;
                border = true;
                // Raises the touched sticker above its siblings, so it is drawn on top.
                view.bringToFront();
                view.invalidate();
                moved = false;
                downX = p[0];
                downY = p[1];
                x0 = x;
                y0 = y;
                w0 = w;
                h0 = h;
                rot0 = rot;
                angle0 = angle(p, cx, cy);
                // Kept at least 1 pixel, so a down exactly at the centre does not make the scale
                // ratio divide by zero.
                dist0 = Math.max(1, (float) Math.hypot(p[0] - cx, p[1] - cy));
                report(0);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Once the finger passes the touch slop the gesture stays marked as moved, so
                // coming back to the start point still does not count as a tap.
                moved |= Math.hypot(p[0] - downX, p[1] - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (mode == DRAG) {
                    // Adds the finger's offset from the down point to the starting corner. Down at
                    // (100,200) and now at (130,190) gives x0+30 and y0-10.
                    place(x0 + p[0] - downX, y0 + p[1] - downY, w, h, rot);
                } else if (mode == SCALE) {
                    // The factor is the finger's distance from the centre divided by its distance
                    // at down. It is floored so the shorter side stays at least 4r: with r 36, w0
                    // 300 and h0 200, f is at least 0.72.
                    float f = Math.max((float) Math.hypot(p[0] - cx, p[1] - cy) / dist0, 4 * r / Math.min(w0, h0));
                    if (screenW > 0) {
                        // With screen bounds set, f is also capped so that neither side grows past
                        // the screen.
                        f = Math.min(f, Math.min(screenW / w0, screenH / h0));
                    }
                    // The new size is w0*f by h0*f, centred on the current centre, and place then
                    // clamps the corner onto the screen.
                    place(cx - w0 * f / 2, cy - h0 * f / 2, w0 * f, h0 * f, rot);
                } else if (mode == ROTATE) {
                    // The new rotation is the starting rotation plus how far the finger's angle
                    // about the centre has turned since down. atan2 gives -180..180, so crossing
                    // to the left of the centre jumps the delta by 360, which is the same
                    // orientation.
                    place(x, y, w, h, rot0 + angle(p, cx, cy) - angle0);
                }
                report(1);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Up or cancel is reported before any tap or edit callback.
                report(2);
                if (action == MotionEvent.ACTION_UP && listener != null) {
                    // handleAt returns EDIT only on text stickers, so this cast holds when the
                    // listener was set through TextStickerView.
                    if (mode == EDIT) {
                        ((TextStickerView.TextStickerListener) listener).onTextEditRequested();
                    } else if (mode == DRAG && !moved) {
                        // Only a drag-mode touch that never left the slop counts as a tap; a
                        // cancel never does.
                        tap(e.getEventTime());
                    }
                }
            }
            return true;
        }

        /** On a text sticker, a tap within the double-tap timeout of the last one asks for an edit. */
        private void tap(long time) {
            // Image stickers report every tap; only text stickers check for a double tap.
            if (!text) {
                listener.onStickerAction();
                return;
            }
            TextStickerView.TextStickerListener l = (TextStickerView.TextStickerListener) listener;
            // A second tap within the timeout requests an edit and resets lastTap, so a third tap
            // starts a new pair. With a 300 ms timeout, taps at 1000 and 1250 give onTextTapped
            // and then onTextEditRequested.
            if (lastTap >= 0 && time - lastTap <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTap = -1;
                l.onTextEditRequested();
            } else {
                lastTap = time;
                l.onTextTapped();
            }
        }

        /** phase 0 = down, 1 = move, 2 = up, for the current gesture's mode. */
        private void report(int phase) {
            StickerListener l = listener;
            // Nothing is reported, in any phase, when there is no listener or when the gesture
            // started on the edit handle.
            if (l == null || mode == EDIT) {
                return;
            }
            if (mode == DRAG) {
                if (phase == 0) l.onTouchDown(view);
                else if (phase == 1) l.onTouchMove(view);
                else l.onTouchUp(view);
            } else if (mode == SCALE) {
                if (phase == 0) l.onScaleDown(view);
                else if (phase == 1) l.onScaleMove(view);
                else l.onScaleUp(view);
            } else {
                // Reached for ROTATE.
                if (phase == 0) l.onRotateDown(view);
                else if (phase == 1) l.onRotateMove(view);
                else l.onRotateUp(view);
            }
        }

        private int handleAt(float lx, float ly) {
            // Hit zones have radius 2r, twice the drawn radius, and are tested in view-local
            // coordinates. Where the zones overlap, which happens when h is under 6r, rotate is
            // checked first and wins over scale.
            if (Math.hypot(lx - (w - r), ly - r) <= 2 * r) return ROTATE;
            if (Math.hypot(lx - (w - r), ly - (h - r)) <= 2 * r) return SCALE;
            if (text && Math.hypot(lx - r, ly - r) <= 2 * r) return EDIT;
            return DRAG;
        }

        private static float angle(float[] p, float cx, float cy) {
            // Degrees from the centre to the point, measured from +x toward +y. On screen that is
            // clockwise, the same direction as View rotation.
            return (float) Math.toDegrees(Math.atan2(p[1] - cy, p[0] - cx));
        }

        /** Maps a point in the view's own (untransformed) coordinates to its parent's. */
        static float[] toParent(View v, float lx, float ly) {
            float[] p = {lx, ly};
            // getMatrix holds the view's translation, rotation and scale about its pivot. Adding
            // left and top then gives the position in the parent.
            v.getMatrix().mapPoints(p);
            p[0] += v.getLeft();
            p[1] += v.getTop();
            return p;
        }
    }
}
