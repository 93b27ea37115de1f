/*
 * Decodes an image from a content URI in two passes, a bounds-only pass to learn the source size
 * and then a subsampled decode, followed by an exact resize to the requested dimensions.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {

    /**
     * Decodes the image at uri with the largest power-of-two inSampleSize that keeps it at least
     * reqWidth x reqHeight, then scales it to exactly that size. Returns null when it cannot be read;
     * a size that is not positive returns the decoded image as it is.
     */
    public static Bitmap decodeSampledBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // The first pass fills outWidth and outHeight without allocating pixels; the stream is
            // reopened afterwards because this one has been consumed.
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Example: a 4000x3000 source with 1000x750 requested doubles to 2 (2000 >= 1000),
            // then to 4 (1000 >= 1000, 750 >= 750), and stops there because 500 < 1000, so it
            // decodes at 1000x750.
            while (reqWidth > 0 && reqHeight > 0 && options.outWidth / (options.inSampleSize * 2) >= reqWidth
                    && options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null || reqWidth <= 0 || reqHeight <= 0 || (bitmap.getWidth() == reqWidth && bitmap.getHeight() == reqHeight)) {
                return bitmap;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
            // createScaledBitmap can return the same object when no scaling is needed, so the
            // source is recycled only when a new bitmap was made.
            if (scaled != bitmap) bitmap.recycle();
            return scaled;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
