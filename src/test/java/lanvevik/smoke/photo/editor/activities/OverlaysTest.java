/*
 * Robolectric tests of the overlays in the three editors: text and image stickers, tags, saving
 * with or without the watermark, and sharing. editor() opens EditorActivity on the single template
 * "love_1" and waits for its first render. png gives a real image file. countAds swaps
 * MyApplication.instance to count interstitials. drawn and border check whether a view is drawn or
 * shows its handles, and drag sends one-finger gestures. The sticker tests send downloads to a
 * local StickerServer set as the proxy, and always clear and stop it in finally.
 */
package lanvevik.smoke.photo.editor.activities;

import static lanvevik.smoke.photo.editor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity.GraffitiEditorActivity;
import lanvevik.smoke.photo.editor.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stickerserver.StickerServer;
import unnamed.AppUtils;
import unnamed.StickerView;
import unnamed.TextStickerView;

/** Text stickers, image stickers, tags, save, watermark and share in the editors. */
@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    /**
     * This counts showInterstitialAd calls once countAds has run. It starts at zero for each test.
     */
    private int ads;

    private EditorActivity editor() {
        // The template must be set before the activity is built, and the item list holds only that
        // one design.
        AppUtils.selectedItem = AppUtils.findTemplate("love_1");
        AppUtils.itemList = new ArrayList<>(List.of(AppUtils.selectedItem));
        EditorActivity a = Robolectric.buildActivity(EditorActivity.class).setup().get();
        clickInDialog("OK");
        // Pressing OK starts the render. The editor is ready once the background bitmap exists and
        // the progress dialog has closed.
        waitFor(() -> a.backgroundBitmap != null && !latestDialog().isShowing());
        return a;
    }

    /** A real image file: a copy of a shipped PNG. */
    private static File png() throws Exception {
        File f = File.createTempFile("image", ".png");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("bgs/01.png")) {
            // REPLACE_EXISTING is needed because createTempFile has already created the file, and
            // a plain copy would refuse to overwrite it.
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return f;
    }

    /** Counts the app-level interstitials shown after a save. */
    private void countAds() {
        // Only the interstitial call is overridden, and the replacement stays in the static field
        // for the rest of the test.
        MyApplication.instance = new MyApplication() {
            @Override
            public void showInterstitialAd() {
                ads++;
            }
        };
    }

    /** Records whether the view is drawn (the captures draw the layers). */
    private static boolean[] drawn(View v) {
        boolean[] drawn = {false};
        // The background's draw paints nothing and only sets the flag. A one-element array lets
        // the anonymous class write the flag.
        v.setBackground(new ColorDrawable() {
            @Override
            public void draw(Canvas c) {
                drawn[0] = true;
            }
        });
        return drawn;
    }

    /** Whether the view draws its border handles. */
    private static boolean border(View v) {
        // The view is drawn on its own 400 x 400 canvas. Any circle drawn there counts as a border
        // handle.
        Canvas c = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        v.draw(c);
        return shadowOf(c).getCirclePaintHistoryCount() > 0;
    }

    /** One finger, DOWN at the first point, MOVE through the others, UP at the last. */
    private static void drag(View layer, float... xy) {
        long t = SystemClock.uptimeMillis();
        // Each pair of floats is one point. For example, (170, 170, 200, 190) sends DOWN at (170,
        // 170), MOVE at (200, 190) and UP at (200, 190), stamped t, t+1 and t+2.
        int n = xy.length / 2;
        for (int i = 0; i < n; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            layer.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[2 * i], xy[2 * i + 1], 0));
        }
        // The UP repeats the last point, so at least one pair is required.
        layer.dispatchTouchEvent(MotionEvent.obtain(t, t + n, MotionEvent.ACTION_UP, xy[2 * n - 2], xy[2 * n - 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs TextActivity on the editor's request, types the text and hands OK's result (every key, X and Y as ints) back. */
    private static void typeText(Activity editor, String text) {
        IntentForResult req = shadowOf(editor).getNextStartedActivityForResult();
        // 908 is the request code the editor uses to start TextActivity.
        assertEquals(908, req.requestCode);
        Activity t = Robolectric.buildActivity(TextActivity.class, req.intent).setup().get();
        ((EditText) t.findViewById(R.id.et_text)).setText(text);
        t.findViewById(R.id.btn_ok).performClick();
        Intent result = shadowOf(t).getResultIntent();
        // The OK result must return every extra it was given, with X and Y as Integers.
        assertEquals(req.intent.getExtras().keySet(), result.getExtras().keySet());
        assertTrue(result.getExtras().get("X") instanceof Integer && result.getExtras().get("Y") instanceof Integer);
        shadowOf(editor).receiveResult(req.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addTextShowsItAndEditReplacesIt() {
        EditorActivity a = editor();
        // Adding a sticker first makes the text child 1, and the test checks that the sticker's
        // border is turned off when the text arrives.
        a.addStickerView("res_id", AppUtils.selectedItem.getPreviewPath(), null);
        // These fields are read when the text is added: textAlpha 50 is expected to show as alpha
        // 127, along with shadow radius 3 and rotation 30.
        a.textAlpha = 50;
        a.shadowProgress = 3;
        a.rotation = 30f;
        a.addTextButton.performClick();
        typeText(a, "Hello");

        RelativeLayout layer = a.stickerLayout;
        // Only the newest overlay shows its handles.
        assertFalse(border(layer.getChildAt(0)));
        TextStickerView text = (TextStickerView) layer.getChildAt(1);
        assertTrue(border(text));
        assertEquals("Hello", text.getText().toString());
        assertEquals(100f, text.getTranslationX(), 0);
        assertEquals(100f, text.getTranslationY(), 0);
        assertEquals(200, text.getLayoutParams().width);
        assertEquals(Color.argb(127, 255, 255, 255), text.getCurrentTextColor());
        assertEquals(Color.BLACK, text.getShadowColor());
        assertEquals(3f, text.getShadowRadius(), 0);
        assertEquals(30f, text.getRotation(), 0);

        // The text spans x 100 to 300, so two taps at (200, 200) land on it and reopen
        // TextActivity with the current text.
        tap(layer, 200, 200);
        tap(layer, 200, 200);
        assertEquals("Hello", shadowOf(a).peekNextStartedActivityForResult().intent.getStringExtra("text"));
        typeText(a, "Bye");
        // The edit changes the existing view in place: there is still one text view, and its
        // rotation is kept.
        assertEquals(2, layer.getChildCount());
        assertEquals("Bye", text.getText().toString());
        assertEquals(30f, text.getRotation(), 0);
    }

    @Test
    public void addStickerDownloadsItAndGesturesMoveScaleRotateIt() throws Exception {
        // Set as the proxy, the stub server answers the sticker URL from files under
        // stubs/server/stickers.
        StickerServer server = StickerServer.start(Paths.get("stubs/server/stickers"));
        server.useAsProxy();
        try {
            EditorActivity a = editor();
            a.addStickerView("res_id", AppUtils.selectedItem.getPreviewPath(), null);
            a.addStickerButton.performClick();
            IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
            // Adding a sticker opens TestActivity with request code 909.
            assertEquals(TestActivity.class.getName(), req.intent.getComponent().getClassName());
            assertEquals(909, req.requestCode);
            Intent picked = new Intent().putExtra("sticker_id", "http://api.example/stickers/1/heart_pink.png");
            // Keeping the current dialog lets the next check prove that a new ProgressDialog was
            // shown for the download.
            Dialog render = latestDialog();
            shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, picked);
            assertTrue(latestDialog() instanceof ProgressDialog && latestDialog() != render);
            RelativeLayout layer = a.stickerLayout;
            // The download is done once the sticker is child 1 and the dialog has closed.
            waitFor(() -> layer.getChildCount() == 2 && !latestDialog().isShowing());

            StickerView s = (StickerView) layer.getChildAt(1);
            assertTrue(a.stickerFile.getPath().startsWith(a.getFilesDir() + "/Stickers/"));
            // The saved file must match the served file byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/stickers/Hearts/heart_pink.png")),
                    Files.readAllBytes(a.stickerFile.toPath()));
            assertEquals(100f, s.getTranslationX(), 0);
            // A new sticker is placed at x 100 with a width of 140.
            assertEquals(140, s.getLayoutParams().width);
            assertTrue(border(layer.getChildAt(0)) && border(s));

            List<String> calls = new ArrayList<>();
            s.setStickerListener((StickerView.StickerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{StickerView.StickerListener.class}, (p, m, args) -> {
                        calls.add(m.getName());
                        return null;
                    }));
            // A press at (170, 170) is inside the sticker, so moving by (30, 20) takes the
            // translation from 100 to 130 and from 100 to 120.
            drag(layer, 170, 170, 200, 190);
            assertEquals(130f, s.getTranslationX(), 0);
            assertEquals(120f, s.getTranslationY(), 0);
            // With the sticker at x 130 and width 140, its right edge is at 270. The press at x
            // 258 is 12 px inside the lower-right corner, where the drag scales the sticker.
            drag(layer, 258, 248, 300, 290);
            assertTrue(s.getLayoutParams().width > 140);
            // Pressing 12 px inside the top-right corner and dragging down and right rotates the
            // sticker.
            float right = s.getTranslationX() + s.getLayoutParams().width - 12;
            drag(layer, right, s.getTranslationY() + 12, right + 40, s.getTranslationY() + 60);
            assertTrue(s.getRotation() > 10);
            // Each gesture reports its own down, move and up, in the order the gestures were made.
            assertEquals(List.of("onTouchDown", "onTouchMove", "onTouchUp", "onScaleDown", "onScaleMove",
                    "onScaleUp", "onRotateDown", "onRotateMove", "onRotateUp"), calls);

            // A tap at (5, 5), outside every sticker, clears all handles.
            tap(layer, 5, 5);
            assertFalse(border(layer.getChildAt(0)) || border(s));
        } finally {
            // The proxy is cleared and the server stopped even on failure, so that later tests are
            // not routed through it.
            StickerServer.clearProxy();
            server.stop();
        }
    }

    @Test
    public void addTagRefusesBlankThenDragsInsideSquareAndRemoves() {
        EditorActivity a = editor();
        a.addTagButton.performClick();
        EditText input = latestDialog().findViewById(R.id.et_add_tag);
        // Whitespace-only text is refused with a toast, and the dialog stays open.
        input.setText("   ");
        clickInDialog("Add");
        assertEquals("Please Enter Some Text First", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());
        // The tag shows the text trimmed.
        input.setText("  Hi there ");
        clickInDialog("Add");
        assertFalse(latestDialog().isShowing());

        RelativeLayout layer = a.stickerLayout;
        View tag = layer.getChildAt(0);
        assertEquals("Hi there", ((TextView) tag.findViewById(R.id.tv_tag_view)).getText().toString());
        // Idling lets posted layout work run before the tag's margins are read.
        shadowOf(Looper.getMainLooper()).idle();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tag.getLayoutParams();
        // The last move goes to y 340, yet the top margin ends at 50, so the tag is held inside
        // the square layer.
        drag(layer, 5, 30, 5, 130, 5, 80, 5, 340);
        assertEquals(50, lp.topMargin);

        tag.findViewById(R.id.iv_remove_tag).performClick();
        // The remove button takes the tag out of the layer.
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void failedStickerDownloadAddsNothing() throws Exception {
        StickerServer server = StickerServer.start(Paths.get("stubs/server/stickers"));
        server.useAsProxy();
        try {
            EditorActivity e = editor();
            // SmokePhotoEditorActivity is given a real image at AppUtils.cachedUri before it is
            // built.
            AppUtils.cachedUri = Uri.fromFile(png());
            SmokePhotoEditorActivity p = Robolectric.buildActivity(SmokePhotoEditorActivity.class).setup().get();
            GraffitiEditorActivity g = Robolectric.buildActivity(GraffitiEditorActivity.class).setup().get();
            Intent missing = new Intent().putExtra("sticker_id", "http://api.example/stickers/1/missing.png");
            Activity[] editors = {e, p, g};
            RelativeLayout[] layers = {e.stickerLayout, p.stickerLayout, g.rl_addview};
            // Both sticker-capable editors use 909, and the graffiti editor uses 1254.
            int[] requests = {909, 909, 1254};
            for (int i = 0; i < 3; i++) {
                int before = layers[i].getChildCount();
                // The result is delivered directly, since no request was ever started.
                shadowOf(editors[i]).callOnActivityResult(requests[i], Activity.RESULT_OK, missing);
                Dialog download = latestDialog();
                assertTrue(download instanceof ProgressDialog);
                waitFor(() -> !download.isShowing());
                // A failed download leaves each layer's child count unchanged.
                assertEquals(before, layers[i].getChildCount());
            }
        } finally {
            StickerServer.clearProxy();
            server.stop();
        }
    }

    @Test
    public void saveHidesBordersKeepsWatermarkWritesPngAndSharesThenShowsAd() {
        EditorActivity a = editor();
        a.addStickerView("res_id", AppUtils.selectedItem.getPreviewPath(), null);
        a.addTagButton.performClick();
        ((EditText) latestDialog().findViewById(R.id.et_add_tag)).setText("Tag");
        clickInDialog("Add");
        // Ads are counted only from this point on.
        countAds();
        boolean[] watermark = drawn(a.watermarkView);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.btnSave));
        // Choosing save hides the sticker handles and the tag's remove button before the dialog is
        // even answered.
        assertFalse(border(a.stickerLayout.getChildAt(0)));
        assertEquals(View.INVISIBLE, a.stickerLayout.getChildAt(1).findViewById(R.id.iv_remove_tag).getVisibility());
        clickInDialog("Save");
        // A successful save finishes the editor on a worker thread, so the test waits for that.
        waitFor(a::isFinishing);

        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("saved_path"));
        // The image is written as a PNG under the app's files directory, in a folder named by
        // AppUtils.TAG, at the full maximum bitmap width.
        assertEquals(new File(a.getFilesDir(), AppUtils.TAG), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png"));
        assertEquals(AppUtils.maxBitmapSize, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // Saving normally draws the watermark and shows exactly one ad.
        assertTrue(watermark[0]);
        assertEquals(1, ads);
    }

    @Test
    public void removeWatermarkSavesWithoutItAndNoSecondAd() throws Exception {
        AppUtils.cachedUri = Uri.fromFile(png());
        SmokePhotoEditorActivity p = Robolectric.buildActivity(SmokePhotoEditorActivity.class).setup().get();
        EditorActivity e = editor();
        countAds();
        for (Activity a : new Activity[]{p, e}) {
            // A fresh flag is made for each editor, so each editor's watermark is checked on its
            // own.
            boolean[] watermark = drawn(a == p ? p.watermarkView : e.watermarkView);
            a.onOptionsItemSelected(new RoboMenuItem(R.id.btnSave));
            clickInDialog("Remove Watermark");
            waitFor(a::isFinishing);

            assertFalse(watermark[0]);
            assertTrue(new File(shadowOf(a).getNextStartedActivity().getStringExtra("saved_path")).isFile());
        }
        // Removing the watermark shows no ad in either editor.
        assertEquals(0, ads);
    }

    @Test
    public void failedSaveSaysSoAndStaysInTheEditor() throws Exception {
        AppUtils.cachedUri = Uri.fromFile(png());
        SmokePhotoEditorActivity p = Robolectric.buildActivity(SmokePhotoEditorActivity.class).setup().get();
        EditorActivity e = editor();
        // A plain file where the folder should go makes the save fail.
        assertTrue(new File(e.getFilesDir(), AppUtils.TAG).createNewFile()); // a file where the folder goes
        for (Activity a : new Activity[]{p, e}) {
            a.onOptionsItemSelected(new RoboMenuItem(R.id.btnSave));
            clickInDialog("Save");
            Dialog saving = latestDialog();
            waitFor(() -> !saving.isShowing());

            assertEquals("Error in Image Saved", ShadowToast.getTextOfLatestToast());
            // After a failure, no share screen opens and the editor stays open.
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void graffitiFirstSaveWritesJpegNamedWithText() {
        GraffitiEditorActivity g = Robolectric.buildActivity(GraffitiEditorActivity.class).setup().get();
        ((EditText) latestDialog().findViewById(R.id.et_add_tag)).setText("Wall");
        clickInDialog("Add");
        File folder = new File(g.getFilesDir(), AppUtils.TAG);
        // The folder does not exist before the save, so this save must create it.
        assertFalse(folder.exists());
        // The save finishes within the click, so the share Intent can be read without waiting.
        g.bt_done.performClick();

        Intent share = shadowOf(g).getNextStartedActivity();
        File saved = new File(share.getStringExtra("saved_path"));
        assertEquals(folder, saved.getParentFile());
        // The entered text sits between spaces in the file name, which ends in .jpg.
        assertTrue(saved.getName().endsWith("_ Wall .jpg"));
        assertTrue(saved.length() > 0);
        assertTrue(g.isFinishing());
    }

    @Test
    public void shareShowsTheImageAndSendsIt() throws Exception {
        File png = png();
        // The share screen reads the image path from the "saved_path" extra.
        Activity s = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("saved_path", png.getPath())).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) s.findViewById(R.id.iv_saved)).getDrawable()).getBitmap();
        assertEquals(BitmapFactory.decodeFile(png.getPath()).getWidth(), shown.getWidth());

        s.findViewById(R.id.btn_share).performClick();
        // As on the home screen, the send Intent is wrapped in a chooser as EXTRA_INTENT.
        Intent send = shadowOf(s).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
