/*
 * Drives the graffiti text editor activity in Robolectric through its dialogs, sliders, lists and
 * touch gestures. It checks what these do to the text view, its paint and the two background
 * layers. open builds the activity and fills its opening name dialog. The press, tap, drag and
 * touch helpers feed input, and idle advances the paused main looper so delayed work runs before
 * the next check. Most tests open a dialog with a press and then read it through latestDialog, so
 * the order of presses decides which dialog is read.
 */
package lanvevik.smoke.photo.editor.graffiti;

import static android.view.MotionEvent.*;
import static lanvevik.smoke.photo.editor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.flask.colorpicker.ColorPickerView;
import java.time.Duration;
import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity.FontActivity;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity.GraffitiEditorActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GraffitiEditorTest {
    /**
     * Both fields are replaced on every open call, so after a second open they refer only to the
     * new activity.
     */
    private GraffitiEditorActivity a;
    private TextView tv;

    /** Opens the editor as the graffiti list does; a non-null name is entered in its first dialog. */
    private void open(String name) {
        a = Robolectric.buildActivity(GraffitiEditorActivity.class).setup().get();
        tv = a.findViewById(R.id.text);
        if (name != null) enter(name);
        // Advances the main looper clock by 600 ms so posted and delayed start-up work has run
        // before the views are read.
        idle(600);
    }

    private void enter(String text) {
        Dialog d = latestDialog();
        ((EditText) d.findViewById(R.id.et_add_tag)).setText(text);
        press(d, R.id.gb_add_tag);
    }

    private void press(int id) {
        tap(a.findViewById(id), 1, 1);
    }

    private static void press(Dialog d, int id) {
        tap(d.findViewById(id), 1, 1);
    }

    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The start and end colours of the gradient shader on the text's paint. */
    private static int[] colors(TextView v) {
        // The shader is read as a gradient whose private mColorLongs field holds colour longs, and
        // Color.toArgb turns the first two into ARGB ints. A text with no shader makes this lookup
        // throw instead of returning nothing.
        long[] c = ReflectionHelpers.getField(v.getPaint().getShader(), "mColorLongs");
        return new int[] {Color.toArgb(c[0]), Color.toArgb(c[1])};
    }

    private Bitmap asset(String path) throws Exception {
        return BitmapFactory.decodeStream(a.getAssets().open(path));
    }

    private static Bitmap bitmap(Drawable d) {
        // Only a BitmapDrawable is accepted. Any other drawable throws ClassCastException.
        return ((BitmapDrawable) d).getBitmap();
    }

    private void assertLayers(String file) throws Exception {
        // The background and top layers load files of the same name from bgs/ and top_lays/, so
        // one name checks both.
        assertTrue(asset("bgs/" + file).sameAs(bitmap(a.findViewById(R.id.bg).getBackground())));
        assertTrue(asset("top_lays/" + file).sameAs(bitmap(a.findViewById(R.id.img_top).getBackground())));
    }

    /** Drags a seek bar's thumb to the given fraction of its width. */
    private static void drag(SeekBar s, float to) {
        // Presses at the middle, moves to the fraction and lifts, at 0, 20 and 40 ms. With a width
        // of 200 and a fraction of 0.2, the thumb ends at x 40.
        float y = s.getHeight() / 2f;
        s.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, s.getWidth() / 2f, y, 0));
        s.dispatchTouchEvent(obtain(0, 20, ACTION_MOVE, s.getWidth() * to, y, 0));
        s.dispatchTouchEvent(obtain(0, 40, ACTION_UP, s.getWidth() * to, y, 0));
    }

    /** A touch event on the text with one or two fingers at the given points. */
    private void touch(int action, float... xy) {
        // Each x, y pair becomes one pointer whose id is its index, so touch(ACTION_MOVE, 0, 0, 0,
        // 20) puts two pointers at (0, 0) and (0, 20). An odd trailing value is dropped.
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        tv.dispatchTouchEvent(obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void openingShowsLayerThreeWithFontGradientAndShadow() throws Exception {
        open(null);
        assertLayers("04.png");
        assertEquals(Typeface.createFromAsset(a.getAssets(), "font/ffont40.ttf"), tv.getTypeface());
        assertArrayEquals(new int[] {0xFFFF5722, 0xFFFFEB3B}, colors(tv));
        assertEquals(Color.RED, tv.getShadowColor());
        assertEquals(5f, tv.getShadowRadius(), 0);
    }

    @Test
    public void centerTextDialogRefusesEmptyTextAndPadsAcceptedOne() {
        open(null);
        Dialog d = latestDialog();
        assertNotNull(findText(d.getWindow().getDecorView(), "Center Text"));
        enter(" ");
        // A single space counts as empty: the toast shows and the dialog stays open.
        assertEquals("Please Enter Some Text First", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        enter("Hello");
        assertFalse(d.isShowing());
        // Accepted text is shown with one space added on each side.
        assertEquals(" Hello ", tv.getText().toString());
    }

    @Test
    public void cancelOnFirstDialogLeavesEditor() {
        open(null);
        press(latestDialog(), R.id.gb_cancel_tag);
        assertTrue(a.isFinishing());
    }

    @Test
    public void editNameReopensUnpaddedTextAndCancelOnlyCloses() {
        open("Hello");
        press(R.id.edit_name);
        Dialog d = latestDialog();
        // The reopened dialog holds the text without its padding. Cancel here only closes the
        // dialog, unlike cancel on the first one.
        assertEquals("Hello", ((EditText) d.findViewById(R.id.et_add_tag)).getText().toString());
        press(d, R.id.gb_cancel_tag);
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertEquals(" Hello ", tv.getText().toString());
    }

    @Test
    public void sizeSliderSetsProgressPlusTenAndReappliesGradient() {
        open("Hi");
        // The opening size is 75. A progress of 65 would also give 75, so the not-65 check proves
        // the drag moved the bar before the progress-plus-10 rule is tested.
        assertEquals(75f, tv.getTextSize(), 0);
        press(R.id.text_size);
        idle(100);
        SeekBar s = a.findViewById(R.id.size_seek);
        Shader before = tv.getPaint().getShader();
        drag(s, 0.2f);
        assertNotEquals(65, s.getProgress());
        assertEquals(s.getProgress() + 10f, tv.getTextSize(), 0);
        idle(100);
        // After idling, a new gradient shader built for the new size replaces the old one.
        assertNotSame(before, tv.getPaint().getShader());
    }

    @Test
    public void backgroundListShowsThumbnailsSelectorAndLocks() throws Exception {
        open("Hi");
        press(R.id.text_bg);
        idle(100);
        RecyclerView list = a.findViewById(R.id.effect_list);
        String[] files = a.getAssets().list("sc");
        assertEquals(files.length, list.getChildCount());
        for (int i = 0; i < files.length; i++) {
            View row = list.getChildAt(i);
            assertTrue(asset("sc/" + files[i]).sameAs(bitmap(((ImageView) row.findViewById(R.id.img)).getDrawable())));
            assertEquals(i == 0, row.findViewById(R.id.top_img).getVisibility() == View.VISIBLE);
            // At start only row 0 shows the selection frame, and only rows 3 and 6 carry a lock.
            assertEquals(i == 3 || i == 6, row.findViewById(R.id.iv_locked_item).getVisibility() == View.VISIBLE);
        }
        tapItem(list, 5);
        assertLayers(files[5]);
        assertEquals(View.VISIBLE, list.getChildAt(5).findViewById(R.id.top_img).getVisibility());
        // The old selection frame becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.top_img).getVisibility());
    }

    @Test
    public void lockedItemOffersAdThatUnlocksEverything() throws Exception {
        open("Hi");
        press(R.id.text_bg);
        idle(100);
        RecyclerView list = a.findViewById(R.id.effect_list);
        tapItem(list, 6);
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Locked Item"));
        // Declining the ad closes the dialog and keeps the default layers from 04.png.
        clickInDialog("No");
        assertFalse(latestDialog().isShowing());
        assertLayers("04.png");
        tapItem(list, 6);
        clickInDialog("Watch Ad");
        // After Watch Ad and a short idle, every row's lock is hidden, not just row 6's, and row 6
        // then applies 07.png.
        idle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNotEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.iv_locked_item).getVisibility());
        }
        tapItem(list, 6);
        assertLayers("07.png");
    }

    @Test
    public void textStylePicksFontFromGridAndEditorUsesIt() throws Exception {
        open("Hi");
        press(R.id.text_style);
        // Robolectric only records the started intent, so the test builds FontActivity from it and
        // later feeds its result back with receiveResult.
        IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        FontActivity f = Robolectric.buildActivity(FontActivity.class, next.intent).setup().get();
        Dialog loading = latestDialog();
        assertNotNull(findText(loading.getWindow().getDecorView(), "Loading Font List..."));
        RecyclerView grid = f.findViewById(R.id.rv_font_list);
        // At 1400 ms the grid is still empty, and by 1600 ms the loading dialog is gone and the
        // grid is full, so the list appears between those times.
        idle(1400);
        assertEquals(0, grid.getChildCount());
        idle(200);
        assertFalse(loading.isShowing());
        assertEquals(a.getAssets().list("font").length, grid.getChildCount());
        // Items 0 and 2 share a top and item 3 sits lower, so the grid has three columns and item
        // 4 is the middle of the second row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(3).getTop() > grid.getChildAt(0).getTop());
        tapItem(grid, 4);
        assertTrue(f.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
        Intent result = shadowOf(f).getResultIntent();
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, result);
        // The result's font extra is an asset path, the same kind the editor loads with
        // createFromAsset.
        assertEquals(Typeface.createFromAsset(a.getAssets(), result.getStringExtra("font")), tv.getTypeface());
    }

    @Test
    public void settingsSlidersPreviewAndOkAppliesPlainColourAndShadow() {
        open("Hi");
        press(R.id.setting);
        Dialog d = latestDialog();
        idle(100);
        TextView sample = d.findViewById(R.id.temp_text);
        drag(d.findViewById(R.id.shadow), 0.8f);
        drag(d.findViewById(R.id.x), 0.1f);
        drag(d.findViewById(R.id.y), 0.9f);
        int r = ((SeekBar) d.findViewById(R.id.shadow)).getProgress();
        // Each offset is its progress minus 10, so a progress of 2 gives a dx of -8. The radius is
        // the progress itself.
        int dx = ((SeekBar) d.findViewById(R.id.x)).getProgress() - 10, dy = ((SeekBar) d.findViewById(R.id.y)).getProgress() - 10;
        // The drags must move clear of the default radius of 5, or the later equalities would
        // prove nothing.
        assertTrue(r > 5 && dx < 0 && dy > 5);
        assertEquals(r, sample.getShadowRadius(), 0);
        assertEquals(dx, sample.getShadowDx(), 0);
        assertEquals(dy, sample.getShadowDy(), 0);
        // Until done is tapped, only the dialog's sample changes.
        assertEquals(5f, tv.getShadowRadius(), 0);
        tap(d.findViewById(R.id.done), 1, 1);
        // Done drops the gradient shader, so the text is drawn in a plain colour, and it copies
        // the previewed shadow.
        assertNull(tv.getPaint().getShader());
        assertEquals(r, tv.getShadowRadius(), 0);
        assertEquals(dx, tv.getShadowDx(), 0);
        assertEquals(dy, tv.getShadowDy(), 0);
    }

    @Test
    public void settingsColourDialogsApplyPickedColours() {
        open("Hi");
        press(R.id.setting);
        Dialog settings = latestDialog();
        TextView sample = settings.findViewById(R.id.temp_text);
        tap(settings.findViewById(R.id.font_color), 1, 1);
        int text = pickColour(0.3f);
        assertEquals(text, tv.getCurrentTextColor());
        assertEquals(text, sample.getCurrentTextColor());
        tap(settings.findViewById(R.id.shadow_color), 1, 1);
        int shadow = pickColour(0.7f);
        assertEquals(shadow, tv.getShadowColor());
        assertEquals(shadow, sample.getShadowColor());
    }

    /** Touches the colour dialog's picker at the given fraction and presses OK; returns the picked colour. */
    private static int pickColour(float at) {
        Dialog d = latestDialog();
        idle(100);
        assertNotNull(d.findViewById(R.id.opacitybar));
        ColorPickerView picker = d.findViewById(R.id.picker);
        int before = picker.getSelectedColor();
        // Using the same fraction for width and height taps the picker's diagonal. For example,
        // 0.3 of a 200 by 200 view is (60, 60).
        tap(picker, picker.getWidth() * at, picker.getHeight() * at);
        int picked = picker.getSelectedColor();
        assertNotEquals(before, picked);
        tap(d.findViewById(R.id.ok), 1, 1);
        assertFalse(d.isShowing());
        return picked;
    }

    @Test
    public void gradientPaletteSetsStartOrEndColourOkAppliesCancelKeeps() {
        open("Hi");
        int[] old = colors(tv);
        press(R.id.gradient);
        Dialog d = latestDialog();
        idle(600);
        ImageView palette = d.findViewById(R.id.colorlay);
        Bitmap pb = bitmap(palette.getDrawable());
        // The alpha mask forces the sampled palette pixels opaque, because the applied gradient
        // colours are expected to be opaque.
        int c1 = pb.getPixel(10, 10) | 0xFF000000, c2 = pb.getPixel(pb.getWidth() - 10, pb.getHeight() / 2) | 0xFF000000;
        assertNotEquals(c1, c2);
        // The tap points reuse the bitmap's pixel coordinates, so the test relies on the palette
        // being drawn unscaled from its top-left. With no end_color tap first, the start colour is
        // the one set.
        tap(palette, 10, 10);
        assertArrayEquals(new int[] {c1, old[1]}, colors(d.findViewById(R.id.temp_text)));
        tap(d.findViewById(R.id.cancel), 1, 1);
        assertArrayEquals(old, colors(tv));
        press(R.id.gradient);
        d = latestDialog();
        idle(600);
        // end_color switches the next palette tap to the end of the gradient.
        tap(d.findViewById(R.id.end_color), 1, 1);
        tap(d.findViewById(R.id.colorlay), pb.getWidth() - 10, pb.getHeight() / 2);
        assertArrayEquals(new int[] {old[0], c2}, colors(d.findViewById(R.id.temp_text)));
        tap(d.findViewById(R.id.ok), 1, 1);
        assertArrayEquals(new int[] {old[0], c2}, colors(tv));
    }

    @Test
    public void textDragsPinchesAndRotatesWithFingers() {
        open("Hi");
        // One finger moving from (0, 0) to (30, 40) moves the text by the same 30, 40.
        touch(ACTION_DOWN, 0, 0);
        touch(ACTION_MOVE, 30, 40);
        touch(ACTION_UP, 30, 40);
        assertEquals(30f, tv.getTranslationX(), 0.01);
        assertEquals(40f, tv.getTranslationY(), 0.01);
        touch(ACTION_DOWN, 0, 0);
        // The second finger goes down as pointer index 1, encoded into the action. The fingers
        // start 10 apart along x and end 20 apart along y, so the scale doubles to 2 and the angle
        // turns from 0 to 90 degrees.
        touch(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT), 0, 0, 10, 0);
        touch(ACTION_MOVE, 0, 0, 0, 20);
        assertEquals(2f, tv.getScaleX(), 0.01);
        assertEquals(90f, tv.getRotation(), 0.01);
    }

    @Test
    public void backArrowAndToolbarHomeLeaveEditor() {
        open("Hi");
        press(R.id.back);
        assertTrue(a.isFinishing());
        open("Hi");
        ViewGroup bar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
    }
}
