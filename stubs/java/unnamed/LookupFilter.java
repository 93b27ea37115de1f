// Stand-in for the GPU image-filter library's lookup filter: maps each colour through a lookup image.
package unnamed;

import android.graphics.Bitmap;

/** Holds the lookup image; subclasses say where in it a colour is found. Alpha is kept. */
public abstract class LookupFilter extends PassThroughFilter {
    protected int[] table;
    protected int tableWidth, tableHeight;

    public void setLookupBitmap(Bitmap lookup) {
        tableWidth = lookup.getWidth();
        tableHeight = lookup.getHeight();
        table = new int[tableWidth * tableHeight];
        lookup.getPixels(table, 0, tableWidth, 0, 0, tableWidth, tableHeight);
    }

    /** The index into {@link #table} of the entry for the colour r, g, b (0..255 each). */
    protected abstract int index(int r, int g, int b);

    @Override
    public void apply(int[] argb) {
        // Takes the nearest entry, with no blending between blue tiles and no intensity setting,
        // while the library's lookup filter interpolates and mixes by intensity.
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            int mapped = table[index((p >> 16) & 0xFF, (p >> 8) & 0xFF, p & 0xFF)];
            argb[i] = (p & 0xFF000000) | (mapped & 0xFFFFFF);
        }
    }
}
