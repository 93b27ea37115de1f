/*
 * Robolectric tests of EditorActivity. Each test opens the activity on the first photo category's
 * designs, answers the name prompt, waits for the background render, and then compares the
 * description that the shadow canvas recorded on the result bitmap. TextCanvas adds text draws and
 * colour-filter matrices to that description, so layer order, text attributes and smoke hue can
 * all be asserted as plain strings. The helpers prompt, tool, drag and pick drive the controls.
 * rendered must follow every action that starts a render, because it fails unless the latest
 * dialog is a ProgressDialog, and then blocks until that dialog closes.
 */
package lanvevik.smoke.photo.editor.activities;

import static lanvevik.smoke.photo.editor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.flask.colorpicker.ColorPickerView;

import java.time.Duration;
import java.util.*;
import java.util.regex.Pattern;

import lanvevik.smoke.photo.editor.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import unnamed.*;

/**
 * Registering TextCanvas here makes every Canvas used during these tests record its text and hue.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorActivityTest.TextCanvas.class)
public class EditorActivityTest {

    /**
     * The default graphics mode notes drawn bitmaps on the target bitmap but not text: this adds
     * the text with its paint, and each paint's hue.
     */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Each text draw opens its own line beginning with "text ", which is what textLine
         * searches for. The font prints as null when the paint has no typeface.
         */
        @Implementation
        protected void drawText(String t, float x, float y, Paint p) {
            ShadowPaint s = shadowOf(p);
            Typeface f = p.getTypeface();
            appendDescription("\ntext " + t + " at " + x + " size " + p.getTextSize() + " color " + hex(p.getColor())
                    + " shadow " + s.getShadowRadius() + " " + s.getShadowDx() + " " + s.getShadowDy() + " " + hex(s.getShadowColor())
                    + " font " + (f == null ? null : shadowOf(f).getFontDescription().getFamilyName()) + " " + hue(p.getColorFilter()));
        }

        @Implementation
        protected void drawBitmap(Bitmap b, float l, float t, Paint p) {
            // The parent shadow records the bitmap first. The hue is then appended to that same
            // entry, giving exactly the format that img() rebuilds.
            super.drawBitmap(b, l, t, p);
            // A draw with no paint is recorded as "no hue", the same as a paint without a colour
            // filter.
            appendDescription(" " + hue(p == null ? null : p.getColorFilter()));
        }
    }

    /**
     * A new activity is built before every test.
     */
    EditorActivity a;

    @Before
    public void open() {
        // The templates named in the first photo category become the item list, and the first of
        // them becomes the selected item. These statics must be set before buildActivity, because
        // the activity reads them as it starts.
        ArrayList<SmokeItem> love = new ArrayList<>();
        for (String n : AppUtils.getPhotoItems().get(0).getImages()) love.add(AppUtils.findTemplate(n));
        AppUtils.itemList = love;
        AppUtils.selectedItem = love.get(0);
        // setup() runs the activity through create, start and resume, and leaves the name prompt
        // showing as the latest dialog.
        a = Robolectric.buildActivity(EditorActivity.class).setup().get();
    }

    @Test
    public void promptIgnoresBackAndOkRendersTypedName() {
        Dialog p = latestDialog();
        // Pressing Back on the prompt must leave it open, so the name cannot be skipped that way.
        p.onBackPressed();
        assertTrue(p.isShowing());
        prompt("Anna", "OK");
        assertTrue(textLine(rendered()).startsWith("text Anna "));
    }

    @Test
    public void okWithEmptyPromptRendersCurrentText() {
        // An empty entry leaves the design's current text, which renders as "Love".
        prompt("", "OK");
        assertTrue(textLine(rendered()).startsWith("text Love "));
    }

    @Test
    public void cancelOnPromptRendersOnce() {
        prompt("Anna", "Cancel");
        String d = rendered();
        // Counting the ProgressDialogs shown during the whole test proves that Cancel still starts
        // exactly one render, not none and not two.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(x -> x instanceof ProgressDialog).count());
        assertTrue(textLine(d).startsWith("text Love "));
    }

    @Test
    public void rendersSmokeBackTextFrontWithHueOnImagesOnly() {
        prompt("Anna", "OK");
        // While the render runs, its progress dialog carries this label.
        assertNotNull(findText(latestDialog().getWindow().getDecorView(), "Applying Smoke Effect"));
        SmokeItem s = a.selectedSmoke;
        // The expected order is the 2048 x 2048 target bitmap, then the smoke image, then the back
        // layers, then the text line, then the front layers. Every image draw carries hue 0 and
        // the text carries none.
        List<String> want = new ArrayList<>(List.of("Bitmap (2048 x 2048)", img(s.getSmokePath(), 0)));
        for (String b : s.getBackLayers()) want.add(img(b, 0));
        // AppUtils.defaultEnabled is false: a 5 px shadow 10 px right and down
        want.add("text Anna at 1024.0 size 400.0 color ffffffff shadow 5.0 10.0 10.0 ff000000 font null no hue");
        // The front layers come after the text, so they are drawn over it.
        for (String f : s.getFrontLayers()) want.add(img(f, 0));
        assertEquals(String.join("\n", want), rendered());
    }

    @Test
    public void watermarkFadesToPreviewsDominantColour() {
        start();
        // Advancing the main looper's clock by 1.5 s lets the watermark's fade run to its end
        // before the colour is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Palette p = Palette.from(BitmapFactory.decodeFile(a.selectedSmoke.getPreviewPath())).generate();
        // The & binds tighter than the |, so the swatch's alpha is replaced by 0xCC. For example,
        // a swatch of 0xFF123456 expects 0xCC123456.
        assertEquals(0xCC000000 | p.getSwatches().get(0).getRgb() & 0xFFFFFF,
                ((ColorDrawable) a.watermarkView.getBackground()).getColor());
    }

    @Test
    public void changeNameOpensPrefilledCancelKeepsOkRenders() {
        prompt("Anna", "OK");
        // Waiting for the first render to finish means the change-name prompt opens on a settled
        // state.
        rendered();
        tool(R.id.btnChangeName);
        // The reopened prompt is prefilled with the name entered last.
        assertEquals("Anna", ((EditText) latestDialog().findViewById(R.id.et_enter_text)).getText().toString());
        clickInDialog("Cancel");
        // Cancel starts no render, so the latest dialog is still the prompt and not a
        // ProgressDialog.
        assertFalse(latestDialog() instanceof ProgressDialog);
        tool(R.id.btnChangeName);
        prompt("Zed", "OK");
        assertTrue(textLine(rendered()).startsWith("text Zed "));
    }

    @Test
    public void textSizeIsHundredPlusProgressAtDragEnd() {
        start();
        tool(R.id.btnChangeTextSize);
        // The tap lands at 90% of the bar's width and is lifted there, which ends the drag.
        SeekBar s = drag(R.id.seekBarChangeTextSize, 0.9f);
        // For example, a progress of 90 expects " size 190.0 ".
        assertTrue(textLine(rendered()).contains(" size " + (100f + s.getProgress()) + " "));
    }

    @Test
    public void smokeColourShiftsHueOfImageLayers() {
        start();
        tool(R.id.btnSmokeColor);
        SeekBar s = drag(R.id.seekBarChangeSmokeColor, 0.8f);
        String d = rendered();
        // Splitting with limit -1 keeps empty trailing pieces, so the piece count minus one is the
        // number of occurrences. Exactly three image draws must carry the hue for progress - 180,
        // which means a progress of 180 gives no shift.
        assertEquals(3, d.split(Pattern.quote(hue(ColorFilters.adjustHue(s.getProgress() - 180))), -1).length - 1);
        // The text itself is never tinted.
        assertTrue(textLine(d).endsWith(" no hue"));
    }

    @Test
    public void shadowSlidersSetRadiusAndOffsets() {
        start();
        tool(R.id.btnChangeTextShadow);
        // At the left end the radius is 1.0 and at the right end it is 25.0. The X and Y bars move
        // the offsets from their default 10 to 20 at the right end and to 0 at the left end.
        drag(R.id.seekBarShadowRadius, 0);
        assertTrue(textLine(rendered()).contains(" shadow 1.0 10.0 10.0 "));
        drag(R.id.seekBarShadowRadius, 1);
        assertTrue(textLine(rendered()).contains(" shadow 25.0 10.0 10.0 "));
        drag(R.id.seekBarX, 1);
        assertTrue(textLine(rendered()).contains(" shadow 25.0 20.0 10.0 "));
        drag(R.id.seekBarY, 0);
        assertTrue(textLine(rendered()).contains(" shadow 25.0 20.0 0.0 "));
    }

    @Test
    public void colourPickersOpenOnCurrentColourAndOkRendersPick() {
        start();
        // Cancelling first, then finding white again when the picker reopens, proves that Cancel
        // applied nothing.
        pick(R.id.btnChangeTextColor, Color.WHITE, "Cancel");
        int t = pick(R.id.btnChangeTextColor, Color.WHITE, "Ok");
        assertTrue(textLine(rendered()).contains(" color " + hex(t) + " "));
        tool(R.id.btnChangeTextShadow);
        // The shadow colour button sits in the shadow panel, so that panel is opened first. Its
        // picker starts on black.
        int s = pick(R.id.btnShadowColor, Color.BLACK, "Ok");
        // The shadow colour is the last value printed before " font".
        assertTrue(textLine(rendered()).contains(" " + hex(s) + " font"));
    }

    @Test
    public void fontStripListsAssetFontsWithLocksAndUnlockedTapRenders() throws Exception {
        start();
        tool(R.id.btnChangeFontStyle);
        RecyclerView l = a.fontRecyclerView;
        // Every font file under the "font" asset folder gets a row, and all rows must be attached
        // at once for the count to match.
        String[] fonts = a.getAssets().list("font");
        assertEquals(fonts.length, l.getChildCount());
        for (int i = 0; i < fonts.length; i++) {
            assertEquals(fonts[i].replace(".ttf", ""), ((TextView) l.getChildAt(i).findViewById(R.id.tv_font)).getText().toString());
            // Only rows 2, 8, 10 and 12 show a lock.
            assertEquals(List.of(2, 8, 10, 12).contains(i), locked(i));
        }
        tapItem(l, 1);
        assertTrue(textLine(rendered()).contains(" font font/" + fonts[1] + " "));
    }

    @Test
    public void lockedFontCancelsOrUnlocksAllAfterAd() {
        start();
        tool(R.id.btnChangeFontStyle);
        // Tapping a locked row opens the unlock dialog instead of applying the font.
        tapItem(a.fontRecyclerView, 2);
        Dialog d = latestDialog();
        assertNotNull(findText(d.getWindow().getDecorView(), "Unlock All Fonts"));
        clickInDialog("Cancel");
        assertFalse(d.isShowing());
        tapItem(a.fontRecyclerView, 2);
        // performClick is used without idling, so the loading dialog can be seen before any posted
        // work runs.
        findText(latestDialog().getWindow().getDecorView(), "Watch Ad").performClick();
        Dialog load = latestDialog();
        assertNotNull(findText(load.getWindow().getDecorView(), "Ad is being loaded..."));
        assertTrue(load.isShowing());
        // A single idle finishes the ad flow: the loading dialog closes and every font is
        // unlocked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(load.isShowing());
        assertEquals("Fonts Unlocked Successfully!", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < a.fontRecyclerView.getChildCount(); i++) assertFalse(locked(i));
    }

    @Test
    public void smokeChooserListsItemListAndTapRendersDesignWithHueReset() {
        start();
        tool(R.id.btnSmokeColor);
        // The hue is shifted and rendered first, so that choosing another design has a non-zero
        // hue to reset.
        drag(R.id.seekBarChangeSmokeColor, 0.8f);
        rendered();
        tool(R.id.btnSmoke);
        RecyclerView l = a.smokeRecyclerView;
        List<SmokeItem> items = AppUtils.itemList;
        assertEquals(items.size(), l.getChildCount());
        for (int i = 0; i < items.size(); i++) {
            Bitmap b = ((BitmapDrawable) ((ImageView) l.getChildAt(i).findViewById(R.id.iv_preview)).getDrawable()).getBitmap();
            // Each preview's bitmap description shows it was decoded from that item's preview
            // path.
            assertEquals("Bitmap for file:" + items.get(i).getPreviewPath(), shadowOf(b).getDescription());
        }
        tapItem(l, 1);
        // img with hue 0 proves that the new design renders unshifted.
        assertTrue(rendered().contains(img(items.get(1).getSmokePath(), 0)));
    }

    @Test
    public void toolButtonsRubberBandAndShowOnlyTheirPanel() {
        start();
        // Five steps of 20 ms advance the animation by 100 ms, which catches it between start and
        // finish.
        ShadowChoreographer.setPaused(true); // frames follow the clock: the animation is seen mid-way
        int[][] tools = {{R.id.btnSmoke, R.id.smokeRecyclerView}, {R.id.btnChangeTextSize, R.id.layoutChangeTextSize},
                {R.id.btnSmokeColor, R.id.layoutChangeSmokeColor}, {R.id.btnChangeFontStyle, R.id.fontRecyclerView},
                {R.id.btnChangeTextShadow, R.id.textShadowLayout}, {R.id.btnChangeName, 0}, {R.id.btnChangeTextColor, 0}};
        for (int[] t : tools) {
            View b = a.findViewById(t[0]);
            b.performClick();
            for (int k = 0; k < 5; k++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Mid-animation, the tapped button must be stretched wide and squashed short. The
            // button's resource name is used as the failure message.
            assertTrue(a.getResources().getResourceEntryName(t[0]), b.getScaleX() > 1 && b.getScaleY() < 1);
            for (int[] o : tools) {
                // Tools with a 0 panel open dialogs and are skipped. For every other pair, only
                // the tapped tool's own panel may be visible, where o == t compares the table rows
                // by reference.
                if (t[1] != 0 && o[1] != 0) assertEquals(o == t, a.findViewById(o[1]).getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void backAsksBeforeExit() {
        start();
        a.onBackPressed();
        Dialog d = latestDialog();
        assertNotNull(findText(d.getWindow().getDecorView(), "Exit?"));
        clickInDialog("Cancel");
        // Cancel must close the dialog and must not start finishing the activity.
        assertFalse(d.isShowing() || a.isFinishing());
        a.onBackPressed();
        clickInDialog("Exit");
        assertTrue(a.isFinishing());
    }

    /**
     * Accepts the default name and waits for the first render, which gives later steps a finished
     * editor.
     */
    private void start() {
        prompt("", "OK");
        rendered();
    }

    private void prompt(String text, String button) {
        ((EditText) latestDialog().findViewById(R.id.et_enter_text)).setText(text);
        // The text is set before the button is pressed, because the button reads the field when it
        // is clicked.
        clickInDialog(button);
    }

    private void tool(int id) {
        a.findViewById(id).performClick();
        // Idling runs the work that the click posted, so panels and dialogs are up before the
        // caller inspects them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch on the slider at this fraction of its width, lifted there. */
    private SeekBar drag(int id, float at) {
        SeekBar s = a.findViewById(id);
        // The touch is at mid-height, so it lands on the bar. Lifting at the same point ends the
        // drag with the progress at that position.
        tap(s, at * s.getWidth(), s.getHeight() / 2f);
        return s;
    }

    /** Opens a colour picker, checks its colour, touches a swatch and presses button; returns the colour touched. */
    private int pick(int tool, int current, String button) {
        tool(tool);
        // The picker is looked up inside the dialog that this tool just opened.
        ColorPickerView p = ColorPickerView.find(latestDialog().getWindow().getDecorView(), ColorPickerView.class);
        assertEquals(current, p.getSelectedColor());
        // Touching a third of the way across at mid-height selects some swatch, and its colour is
        // read after the touch.
        tap(p, p.getWidth() / 3f, p.getHeight() / 2f);
        int c = p.getSelectedColor();
        clickInDialog(button);
        return c;
    }

    private boolean locked(int i) {
        // A row counts as locked while its lock icon is visible.
        return a.fontRecyclerView.getChildAt(i).findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE;
    }

    /** Waits for the render in progress; returns what the main image's bitmap records. */
    private String rendered() {
        Dialog p = latestDialog();
        // This fails at once if no render was started, so callers must call rendered only after an
        // action that renders.
        assertTrue(p instanceof ProgressDialog);
        waitFor(() -> !p.isShowing());
        // The main image's drawable bitmap holds the canvas description written by TextCanvas.
        return shadowOf(((BitmapDrawable) a.mainImageView.getDrawable()).getBitmap()).getDescription();
    }

    private static String textLine(String d) {
        // Skipping one character past the match drops the leading newline, so the result starts
        // with "text " and stops at the next line. With no text line, -1 + 1 gives 0 and the first
        // line is returned.
        return d.substring(d.indexOf("\ntext ") + 1).split("\n")[0];
    }

    private static String img(String path, float hue) {
        // The same maximum is used for both sides, so a value of 2048 yields "scaled to 2048 x
        // 2048".
        int m = AppUtils.maxBitmapSize;
        return "Bitmap for file:" + path + " scaled to " + m + " x " + m + " with filter true with ColorMatrixColorFilter "
                + hue(ColorFilters.adjustHue(hue));
    }

    /**
     * The filter is written out as the 20 floats of its matrix, so equal hues compare equal as
     * strings. A filter of any other class would fail the cast.
     */
    private static String hue(ColorFilter f) {
        if (f == null) return "no hue";
        ColorMatrix m = new ColorMatrix();
        ((ColorMatrixColorFilter) f).getColorMatrix(m);
        return "hue " + Arrays.toString(m.getArray());
    }

    private static String hex(int c) {
        // The hex carries no zero padding: white gives "ffffffff", but 0x00ff0000 gives "ff0000".
        return Integer.toHexString(c);
    }
}
