// Stand-in for the GPU image-filter library's renderer: applies the filter to the image on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import unnamed.PassThroughFilter;

public class GPUImage {
    private Bitmap source, output;
    private PassThroughFilter filter = new PassThroughFilter();

    /**
     * These two are package-private here, while the library's setImage and setFilter are public.
     */
    void setImage(Bitmap source) {
        this.source = source;
        output = null;
    }

    void setFilter(PassThroughFilter filter) {
        this.filter = filter;
        output = null;
    }

    /** The image with the filter applied (null while no image is set). */
    public Bitmap getBitmapWithFilterApplied() {
        if (output == null && source != null) {
            int w = source.getWidth(), hgt = source.getHeight();
            int[] px = new int[w * hgt];
            source.getPixels(px, 0, w, 0, 0, w, hgt);
            filter.apply(px);
            output = Bitmap.createBitmap(w, hgt, Bitmap.Config.ARGB_8888);
            output.setPixels(px, 0, w, 0, 0, w, hgt);
        }
        return output;
    }
}
