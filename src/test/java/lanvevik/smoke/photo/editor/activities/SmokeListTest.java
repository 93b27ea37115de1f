/*
 * Robolectric tests for the two smoke design list screens, each showing eleven titled rows of
 * design previews built from AppUtils category data. Titles and preview bitmaps are matched
 * against AppUtils.getPhotoItems() and getFrameItems(), and row taps are judged by the intent the
 * screen starts next. A tap also fills the static AppUtils.itemList and selectedItem, which the
 * editor then reads to pick the image it renders.
 */
package lanvevik.smoke.photo.editor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.TestSupport;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity.GraffitiEditorActivity;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity.SmokeList2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppUtils;
import unnamed.SmokeCategory;
import unnamed.SmokeItem;

@RunWith(RobolectricTestRunner.class)
public class SmokeListTest {
    /**
     * Parallel to ROWS: index r holds the title of the row at ROWS[r], both in the order of the
     * eleven categories built in the first test.
     */
    private static final int[] TITLES = {R.id.tv_theme_1, R.id.tv_theme_2, R.id.tv_theme_3, R.id.tv_theme_4,
            R.id.tv_theme_5, R.id.tv_theme_6, R.id.tv_theme_7, R.id.tv_theme_8, R.id.tv_theme_9, R.id.tv_theme_10, R.id.tv_theme_11};
    private static final int[] ROWS = {R.id.rv_smoke_list1, R.id.rv_smoke_list2, R.id.rv_smoke_list3, R.id.rv_smoke_list4,
            R.id.rv_smoke_list5, R.id.rv_smoke_list6, R.id.rv_smoke_list7, R.id.rv_smoke_list8, R.id.rv_smoke_list9,
            R.id.rv_smoke_list10, R.id.rv_smoke_list11};

    /**
     * setup() runs create, start, resume and the first layout, so rows and previews are already
     * inflated when a test reads them.
     */
    private static Activity open(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Robolectric bitmaps record their source in the shadow description, so a preview's asset path
     * can be checked without comparing pixels.
     */
    private static String drawn(ImageView view) {
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getDescription();
    }

    /** Photo categories 0-8 then frame categories 0-1, in both screens (SmokeList2's mended lists). */
    @Test
    public void bothListsShowElevenRowsTitledWithTheirCategoriesPreviews() {
        for (Class<? extends Activity> screen : List.of(SmokeListActivity.class, SmokeList2Activity.class)) {
            Activity list = open(screen);
            // Copied so that addAll never writes through the subList view into the list AppUtils
            // returned.
            List<SmokeCategory> categories = new ArrayList<>(AppUtils.getPhotoItems().subList(0, 9));
            categories.addAll(AppUtils.getFrameItems().subList(0, 2));
            // Rows 0 to 8 show photo categories 0 to 8; rows 9 and 10 show frame categories 0 and
            // 1.
            for (int r = 0; r < 11; r++) {
                SmokeCategory category = categories.get(r);
                assertEquals(category.getTitle(), ((TextView) list.findViewById(TITLES[r])).getText().toString());
                ViewGroup row = list.findViewById(ROWS[r]);
                assertEquals(category.getImages().size(), row.getChildCount());
                for (int i = 0; i < row.getChildCount(); i++) {
                    String preview = drawn(row.getChildAt(i).findViewById(R.id.iv_preview));
                    // For an image named n the path must end in "/n/preview.png"; the message puts
                    // the full path in any failure.
                    assertTrue(preview, preview.endsWith("/" + category.getImages().get(i) + "/preview.png"));
                }
            }
        }
    }

    @Test
    public void tappingADesignOpensTheEditorRenderingIt() {
        Activity list = open(SmokeListActivity.class);
        // Row 2 shows photo category 1, so this taps the second design of that category.
        TestSupport.tapItem(list.findViewById(R.id.rv_smoke_list2), 1);

        List<String> chosen = new ArrayList<>();
        // After the tap itemList holds every design of the tapped category, and selectedItem the
        // tapped one, here index 1.
        for (SmokeItem item : AppUtils.itemList) chosen.add(item.getName());
        assertEquals(AppUtils.getPhotoItems().get(1).getImages(), chosen);
        assertEquals(chosen.get(1), AppUtils.selectedItem.getName());
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        TestSupport.clickInDialog("OK");
        // The image is set after setup returns, so the test polls for it instead of checking at
        // once.
        TestSupport.waitFor(() -> editor.mainImageView.getDrawable() != null);
        assertTrue(drawn(editor.mainImageView).contains("/" + chosen.get(1) + "/smoke.png"));
    }

    @Test
    public void tappingADesignInTheGraffitiListOpensTheGraffitiEditor() {
        Activity list = open(SmokeList2Activity.class);
        // Row 11 shows frame category 1, whose taps open the graffiti editor rather than
        // EditorActivity.
        TestSupport.tapItem(list.findViewById(R.id.rv_smoke_list11), 1);

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(GraffitiEditorActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(GraffitiEditorActivity.class, next).setup().get());
    }

    @Test
    public void toolbarReadsSmokeDesignListBackArrowClosesAndAdIsShown() {
        for (Class<? extends Activity> screen : List.of(SmokeListActivity.class, SmokeList2Activity.class)) {
            Activity list = open(screen);
            ViewGroup toolbar = list.findViewById(R.id.toolbar);
            List<String> texts = new ArrayList<>();
            View back = null;
            // Only shown TextViews count as title text; the ImageButton child is taken as the
            // navigation arrow.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof TextView && child.isShown()) texts.add(((TextView) child).getText().toString());
                if (child instanceof ImageButton) back = child;
            }
            assertEquals(List.of("Smoke Design List"), texts);
            assertNotNull(TestSupport.findText(list.findViewById(R.id.native_ad_container), "Ad"));
            back.performClick();
            assertTrue(list.isFinishing());
        }
    }
}
