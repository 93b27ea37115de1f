// Stand-in for the GPU image-filter library's base filter; filters run on the CPU over ARGB pixels.
package unnamed;

/** Leaves the image unchanged; subclasses change the pixels. */
public class PassThroughFilter {
    /** Filters {@code argb} (one int per pixel) in place. */
    public void apply(int[] argb) {
    }
}
