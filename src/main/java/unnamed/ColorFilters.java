/*
 * Builds colour-matrix filters; the only one here turns a hue angle into a 4x5 ColorMatrix whose
 * RGB rows mix the channels by the cosine and sine of the angle, leaving alpha and offsets
 * untouched.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorFilters {

    /**
     * Rotates every colour's hue by the given degrees, keeping its luminance (the standard
     * luminance-preserving hue-rotation matrix). 0 leaves colours unchanged.
     */
    public static ColorFilter adjustHue(float degrees) {
        double rad = Math.toRadians(degrees);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // Luminance weights for red, green and blue; they sum to 1, which makes each row sum to 1
        // and keeps grey pixels grey at any angle.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return new ColorMatrixColorFilter(new float[]{
                lr + cos * (1 - lr) - sin * lr, lg - cos * lg - sin * lg, lb - cos * lb + sin * (1 - lb), 0, 0,
                lr - cos * lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb - cos * lb - sin * 0.283f, 0, 0,
                lr - cos * lr - sin * (1 - lr), lg - cos * lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
