// Stand-in for the palette library: the main colours of a bitmap.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * Counts the bitmap's pixels by colour, quantised to 4 bits per channel (fully transparent pixels
 * are skipped). Each of the 16 most common colour boxes is a swatch: its pixel count and the mean
 * colour of its pixels.
 */
public class Palette {
    private static final int MAX_SWATCHES = 16;
    private final List<Swatch> swatches;

    private Palette(List<Swatch> swatches) {
        this.swatches = swatches;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    /** The swatches, most common first. */
    public List<Swatch> getSwatches() {
        return swatches;
    }

    public static class Builder {
        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Palette generate() {
            // Counts every pixel in fixed 4-bit boxes, while the library first scales the bitmap
            // down, splits colours by median cut and drops near-black and near-white colours.
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] px = new int[w * h];
            bitmap.getPixels(px, 0, w, 0, 0, w, h);
            int[] count = new int[4096];
            long[] sum = new long[4096 * 3];
            for (int p : px) {
                if (Color.alpha(p) == 0) continue;
                int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                int box = (r >> 4) << 8 | (g >> 4) << 4 | b >> 4;
                count[box]++;
                sum[box * 3] += r;
                sum[box * 3 + 1] += g;
                sum[box * 3 + 2] += b;
            }
            List<Swatch> list = new ArrayList<>();
            for (int box = 0; box < 4096; box++) {
                int n = count[box];
                if (n > 0) {
                    list.add(new Swatch(Color.rgb((int) (sum[box * 3] / n), (int) (sum[box * 3 + 1] / n), (int) (sum[box * 3 + 2] / n)), n));
                }
            }
            list.sort((a, b) -> Integer.compare(b.population, a.population));
            return new Palette(new ArrayList<>(list.subList(0, Math.min(MAX_SWATCHES, list.size()))));
        }
    }

    public static class Swatch {
        private final int rgb, population;

        Swatch(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        public int getRgb() {
            return rgb;
        }

        public int getPopulation() {
            return population;
        }
    }
}
