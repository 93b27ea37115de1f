// Stand-in for the GPU image-filter library's lookup table filter with the 512x512 layout.
package unnamed;

/**
 * The lookup image is 512x512: 8x8 tiles of 64x64. The blue level (0..63) selects the tile, row by
 * row; inside it red gives x and green gives y.
 */
public class LutFilter extends LookupFilter {
    @Override
    protected int index(int r, int g, int b) {
        int blue = b >> 2;
        int x = (blue % 8) * 64 + (r >> 2), y = (blue / 8) * 64 + (g >> 2);
        return y * 512 + x;
    }
}
