// Stand-in for the GPU image-filter library's view: shows the filtered image, rendered on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.io.IOException;
import java.io.InputStream;
import unnamed.PassThroughFilter;

/** An inner ImageView fills the view with {@link GPUImage#h()} (centre-cropped): the image from {@link #setImage} through the filter. */
public class GPUImageView extends FrameLayout {
    private static final int MAX_SIDE = 2048;
    private final GPUImage gpuImage = new GPUImage();
    private final ImageView imageView;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    /** Loads a file: or content: image (halved until no side exceeds 2048) and shows it filtered. */
    public void setImage(Uri uri) {
        // Decodes on the calling thread and throws on failure, while the library's view loads the
        // image in the background.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decode(uri, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(uri, opts);
        if (bitmap == null) throw new IllegalArgumentException("Cannot decode image " + uri);
        gpuImage.setImage(bitmap);
        requestRender();
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options opts) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read image " + uri, e);
        }
    }

    /**
     * Only stores the filter, so the shown image keeps the old one until requestRender, while the
     * library's view renders again at once.
     */
    public void setFilter(PassThroughFilter filter) {
        gpuImage.setFilter(filter);
    }

    /** Renders again with the current image and filter. */
    public void requestRender() {
        imageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied());
    }
}
