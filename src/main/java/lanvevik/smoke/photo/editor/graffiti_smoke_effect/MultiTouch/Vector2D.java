/*
 * A float 2D point used as a vector, with in-place normalization and a signed angle between two
 * directions in degrees.
 */
package lanvevik.smoke.photo.editor.graffiti_smoke_effect.MultiTouch;

import android.annotation.SuppressLint;
import android.graphics.PointF;

@SuppressLint({"ParcelCreator"})
public class Vector2D extends PointF {
    public Vector2D(float x, float y) {
        super(x, y);
    }

    // Angle from a to b in degrees; both vectors are normalized in place.
    public static float angleBetween(Vector2D a, Vector2D b) {
        a.normalize();
        b.normalize();
        // For a=(1,0) and b=(0,1) this gives (π/2 − 0) × 57.2958 = 90; results fall in (−360,
        // 360).
        return (float) ((Math.atan2(b.y, b.x) - Math.atan2(a.y, a.x)) * 57.29577951308232d);
    }

    public void normalize() {
        float x = this.x;
        float y = this.y;
        // A zero vector has length 0, so both coordinates become NaN.
        float length = (float) Math.sqrt(x * x + y * y);
        this.x /= length;
        this.y /= length;
    }
}
