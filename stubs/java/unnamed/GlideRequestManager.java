// Stand-in for the image-loading library: loads an asset, file or content Uri into an ImageView.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import java.io.IOException;
import java.io.InputStream;

/** {@code with(activity).load(uri).into(view)}; the image is decoded at once on the calling thread. */
public class GlideRequestManager {
    private static final String ASSET_PREFIX = "/android_asset/";
    private final Context context;

    private GlideRequestManager(Context context) {
        this.context = context;
    }

    public static GlideRequestManager with(Activity activity) {
        return new GlideRequestManager(activity);
    }

    public Request load(Uri uri) {
        return new Request(uri);
    }

    public class Request {
        private final Uri uri;

        Request(Uri uri) {
            this.uri = uri;
        }

        /** Shows the image in {@code view}; one that can't be read leaves the view empty. */
        public void into(ImageView view) {
            // Decodes the whole image at full size on the calling thread with no cache, while
            // Glide loads in the background and scales the image to the view.
            String path = uri.getPath();
            boolean asset = "file".equals(uri.getScheme()) && path != null && path.startsWith(ASSET_PREFIX);
            try (InputStream in = asset ? context.getAssets().open(path.substring(ASSET_PREFIX.length()))
                    : context.getContentResolver().openInputStream(uri)) {
                view.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Log.w("GlideRequestManager", "Cannot load " + uri, e);
                view.setImageDrawable(null);
            }
        }
    }
}
