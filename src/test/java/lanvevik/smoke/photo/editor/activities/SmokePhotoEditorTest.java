/*
 * Robolectric tests for the photo editor screen: opening on a picked photo, replacing it through
 * the gallery and a uCrop square crop, applying lookup-table effects, unlocking locked ones
 * through an ad dialog, saving and leaving. open() must run first, since it writes the photo to
 * AppUtils.cachedUri before the activity is built. The helpers read state the activity exposes
 * directly: shown() gives the GPUImage output with the current filter, watermark() the tint after
 * its fade, lockedRows() the effect rows showing a lock.
 */
package lanvevik.smoke.photo.editor.activities;

import static lanvevik.smoke.photo.editor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import lanvevik.smoke.photo.editor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SmokePhotoEditorTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private SmokePhotoEditorActivity editor;
    private RecyclerView list;

    /** The top-left w x h of an asset image, written to a cache file as a picked photo. */
    static Uri photo(String asset, int w, int h) throws IOException {
        // Cut from the asset's top-left corner, so w and h must not exceed the asset's size or
        // createBitmap throws.
        Context app = RuntimeEnvironment.getApplication();
        Bitmap b = Bitmap.createBitmap(AppUtils.loadAssetBitmap(app, asset), 0, 0, w, h);
        // Named after its size, so the 256x128 and 256x48 photos never share a file.
        File f = new File(app.getCacheDir(), w + "x" + h + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so pixels read back equal the cut bitmap and pixel-exact checks
            // hold.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Opens the editor on a wide red photo, as Home does. */
    private void open() throws IOException {
        AppUtils.cachedUri = photo("bgs/01.png", 256, 128);
        editor = Robolectric.buildActivity(SmokePhotoEditorActivity.class).setup().get();
        list = editor.effectRecyclerView;
    }

    private void showEffects() {
        editor.effectButton.performClick();
        // Idling runs the posted work that shows and binds the effect list, so its rows exist as
        // children afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() {
        return editor.gpuImageView.getGPUImage().getBitmapWithFilterApplied();
    }

    /** The watermark's background once its fade is over. */
    private int watermark() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return ((ColorDrawable) editor.watermarkView.getBackground()).getColor();
    }

    private static int withAlpha80(int rgb) {
        // 0xCC is 204, 80% of 255; only alpha is replaced, so 0xFF112233 gives 0xCC112233.
        return 0xCC000000 | rgb & 0xFFFFFF;
    }

    private List<Integer> lockedRows() {
        List<Integer> locked = new ArrayList<>();
        // Child index is taken as row position, which holds only while the list is unscrolled and
        // every row is laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE) locked.add(i);
        }
        return locked;
    }

    @Test
    public void openingFillsTheSquareAndTintsWatermark() throws IOException {
        open();
        ImageView view = (ImageView) editor.gpuImageView.getChildAt(0);
        int size = AppUtils.targetSize;
        assertEquals(size, editor.gpuImageView.getWidth());
        assertEquals(size, editor.gpuImageView.getHeight());
        RectF image = new RectF(view.getDrawable().getBounds());
        // The drawable bounds mapped through the image matrix give where the photo lands;
        // containing the whole square means it covers the view with no empty band.
        view.getImageMatrix().mapRect(image);
        assertTrue(image + "", image.contains(0, 0, size, size));
        Bitmap photo = shown();
        // The filtered bitmap keeps the photo's full width, not the view size.
        assertEquals(256, photo.getWidth());
        assertEquals(withAlpha80(photo.getPixel(0, 0)), watermark());
    }

    @Test
    public void galleryPickIsCroppedSquareAndReplacesPhoto() throws IOException {
        open();
        editor.galleryButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 1000 marks the gallery pick, which onActivityResult also checks in the next
        // test.
        assertEquals(1000, started.requestCode);
        Intent chooser = started.intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertArrayEquals(new String[]{"image/jpeg", "image/png"}, pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

        shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo("bgs/02.png", 256, 48)));
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Resolving the intent shows UCropActivity is declared, so the real cropper can be built
        // and its result fed back.
        assertNotNull(app.getPackageManager().resolveActivity(crop, 0));
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(editor).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertEquals(new File(app.getCacheDir(), "SampleCropImage").getPath(), editor.imageUri.getPath());
        Bitmap photo = shown();
        // A square crop of a 256x48 photo keeps the short side, giving 48x48.
        assertEquals(48, photo.getWidth());
        assertEquals(48, photo.getHeight());
        assertEquals(withAlpha80(photo.getPixel(0, 0)), watermark());
    }

    @Test
    public void pickOrCropWithoutImageShowsToast() throws IOException {
        open();
        // A result without data must toast and start no crop.
        editor.onActivityResult(1000, Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.toast_cannot_retrieve_selected_image), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        editor.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        assertEquals(app.getString(R.string.toast_cannot_retrieve_cropped_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void effectListShowsThumbsWithLocks() throws IOException {
        open();
        showEffects();
        List<String> thumbs = new ArrayList<>();
        // Rows follow the asset listing order, filtered to names starting with "thumb_"; rows 1
        // and 3 start locked.
        for (String name : app.getAssets().list("effects")) {
            if (name.startsWith("thumb_")) thumbs.add(name);
        }
        assertEquals(thumbs.size(), list.getChildCount());
        for (int i = 0; i < thumbs.size(); i++) {
            ImageView thumb = list.getChildAt(i).findViewById(R.id.iv_effect);
            assertTrue(((BitmapDrawable) thumb.getDrawable()).getBitmap().sameAs(AppUtils.loadAssetBitmap(app, "effects/" + thumbs.get(i))));
        }
        assertEquals(Arrays.asList(1, 3), lockedRows());
    }

    @Test
    public void unlockedEffectMapsPhotoThroughLookup() throws IOException {
        open();
        Bitmap photo = shown();
        showEffects();
        tapItem(list, 2);
        Bitmap lut = AppUtils.loadAssetBitmap(app, "effects/effect_00003.png");
        Bitmap filtered = shown();
        int changed = 0;
        // Every fifth pixel in each direction is sampled to keep the test quick.
        for (int x = 0; x < 256; x += 5) {
            for (int y = 0; y < 128; y += 5) {
                int p = photo.getPixel(x, y), b = (p & 0xFF) >> 2;
                // Blue quantised to 0..63 picks the 64x64 tile at column b % 8 and row b / 8, and
                // red and green quantised alike give x and y inside it; for p = 0xFF00FF00 b is 0,
                // so the point is x 0, y 63.
                int mapped = lut.getPixel(b % 8 * 64 + ((p >> 16 & 0xFF) >> 2), b / 8 * 64 + ((p >> 8 & 0xFF) >> 2));
                // The lookup colour replaces RGB only; the photo's alpha is kept.
                assertEquals(p & 0xFF000000 | mapped & 0xFFFFFF, filtered.getPixel(x, y));
                if (mapped != p) changed++;
            }
        }
        // At least one sampled pixel must change, so an identity lookup cannot pass; row 0 then
        // removes the effect.
        assertTrue(changed > 0);
        tapItem(list, 0);
        assertTrue(shown().sameAs(photo));
    }

    @Test
    public void lockedEffectOffersAdThatUnlocksAll() throws IOException {
        open();
        showEffects();
        tapItem(list, 1);
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Unlock All Filters"));
        clickInDialog("Cancel");
        assertFalse(latestDialog().isShowing());
        assertEquals("thumb_effect_00001", editor.currentEffect);
        tapItem(list, 1);
        // Watching the ad unlocks every effect, not just the tapped one, so no row shows a lock
        // afterwards.
        clickInDialog("Watch Ad");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(), lockedRows());
        tapItem(list, 1);
        assertEquals("effects/thumb_effect_00002.jpg", editor.currentEffect);
    }

    @Test
    public void saveComposesTheFilteredPhoto() throws IOException {
        open();
        showEffects();
        tapItem(list, 2);
        // Tagging the filtered bitmap lets the saved bitmap's description prove it was drawn from
        // it.
        shadowOf(shown()).setDescription("filtered photo");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.btnSave));
        clickInDialog("Save");
        waitFor(() -> editor.isFinishing());
        String composed = shadowOf(editor.editedBitmap).getDescription();
        // (?s) lets . span line breaks in the multi-line description; the output is rescaled to
        // the photo's 256x128 size.
        assertTrue(composed, composed.matches("(?s).*filtered photo.*scaled to 256 x 128.*"));
    }

    @Test
    public void backAsksBeforeExit() throws IOException {
        open();
        editor.onBackPressed();
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Exit?"));
        clickInDialog("Cancel");
        assertFalse(latestDialog().isShowing());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        clickInDialog("Exit");
        assertTrue(editor.isFinishing());
    }
}
