/*
 * Robolectric tests of Home2Activity's start-up and buttons. Each test instance builds its own
 * home activity. click presses a button and returns the next started Intent, or null when nothing
 * started, so each button is checked either by its Intent or, through assertToast, by a toast. The
 * start-up test checks the design lists in AppUtils and that the design files are copied once.
 * offline clears the active network so that buttons take their no-connection branch.
 */
package lanvevik.smoke.photo.editor.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.TestSupport;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity.SmokeList2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.SmokeCategory;
import unnamed.SmokeItem;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit makes a new instance for every test method, so these initialisers give each test a
     * fresh activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Home2Activity home = Robolectric.buildActivity(Home2Activity.class).setup().get();

    @Test
    public void startUpCopiesTheDesignsOnceAndLoadsThem() {
        assertEquals(9, AppUtils.photoItems.size());
        assertEquals(2, AppUtils.frameItems.size());
        // The target size equals the screen width in pixels.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, AppUtils.targetSize);
        List<String> names = designNames();
        String dir = AppUtils.getThemesDirectory(app);
        for (SmokeItem d : AppUtils.themeList) {
            // Each design's smoke image sits at <themes dir>/<name>/smoke.png, and its first back
            // and front layers exist as real files.
            assertEquals(new File(dir, d.getName() + "/smoke.png").getPath(), d.getSmokePath());
            assertTrue(new File(d.getBackLayers().get(0)).isFile() && new File(d.getFrontLayers().get(0)).isFile());
        }
        File[] copies = new File(dir).listFiles();
        // Every copied file is stamped with mtime 1000 before the application is created again.
        // Any recopy would change the stamp, so an unchanged 1000 proves that the second start
        // copied nothing.
        for (File d : copies) for (File f : d.listFiles()) f.setLastModified(1000);
        app.onCreate();
        for (File d : copies) for (File f : d.listFiles()) assertEquals(1000, f.lastModified());
        // The second start must also list the same designs in the same order.
        assertEquals(names, designNames());
    }

    @Test
    public void listButtonsOpenTheirScreens() {
        assertEquals(SmokeListActivity.class.getName(), name(click(R.id.btn_smoke_name_art)));
        assertEquals(SmokeList2Activity.class.getName(), name(click(R.id.btn_graffiti)));
    }

    @Test
    public void pickedPhotoIsCroppedSquareBeforeThePhotoEditorAndCancelOpensNothing() throws Exception {
        Intent pick = click(R.id.btn_smoke_photo);
        assertEquals("image/*", pick.getType());
        // A cancelled pick starts nothing.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        // The picked photo comes from SmokePhotoEditorTest.photo. The square crop later has to
        // reduce it to 120 x 120.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(SmokePhotoEditorTest.photo("bgs/01.png", 200, 120)));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), name(crop));
        // A cancelled crop also starts nothing.
        shadowOf(home).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        // The cropper runs on the real crop Intent, and whatever result it sets up is fed back to
        // the home screen, as the system would do.
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        shadowOf(home).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SmokePhotoEditorActivity.class.getName(), name(open));
        Bitmap shown = Robolectric.buildActivity(SmokePhotoEditorActivity.class, open).setup().get().gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        // Both sides are 120, the shorter side of the picked photo, which shows that the crop is
        // square.
        assertEquals(120, shown.getWidth());
        assertEquals(120, shown.getHeight());
    }

    @Test
    public void privacyPolicyShowsTheTextAndItsBackArrowCloses() {
        Activity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, click(R.id.btn_privacy_policy)).setup().get();
        assertNotNull(TestSupport.findText(policy.getWindow().getDecorView(), app.getString(R.string.privacy_policy)));
        ViewGroup bar = policy.findViewById(R.id.toolbar);
        // The toolbar's back arrow is an ImageButton child, so clicking every ImageButton presses
        // it.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void rateOpensTheStoreListingOrSaysWhyNot() {
        assertEquals("market://details?id=" + app.getPackageName(), click(R.id.btn_rate).getDataString());
        // With activity checking on, an Intent that nothing resolves makes startActivity throw,
        // which sends the rate button to its store-missing message.
        shadowOf(app).checkActivities(true);
        assertToast(R.id.btn_rate, "Playstore is Not Installed...!");
        // With no active network, the message changes to the connection one.
        offline();
        assertToast(R.id.btn_rate, "No Internet Connection..");
    }

    @Test
    public void moreAppsOpensTheDeveloperPageOrSaysOffline() {
        assertTrue(click(R.id.btn_more_apps).getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
        offline();
        assertToast(R.id.btn_more_apps, "No Internet Connection..");
    }

    @Test
    public void shareAppSendsTheInviteWithTheBanner() {
        // An output stream is registered for this URI, so the banner the app writes there is
        // captured in memory.
        Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(stored, saved);
        // Sharing goes through a chooser, and the real send Intent is wrapped in it as
        // EXTRA_INTENT.
        Intent send = click(R.id.btn_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.tellafriend) + app.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The captured bytes decode to an image as wide as the share_banner drawable, so the
        // banner itself was written.
        assertEquals(BitmapFactory.decodeResource(app.getResources(), R.drawable.share_banner).getWidth(),
                BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size()).getWidth());
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static String name(Intent next) {
        // This needs an explicit Intent. An Intent with no component has nothing to name here.
        return next.getComponent().getClassName();
    }

    private void assertToast(int id, String text) {
        // A toast branch must not start any activity.
        assertNull(click(id));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private void offline() {
        // Setting the active network to null makes the device look offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /**
     * The theme list must hold the photo categories' names followed by the frame categories'
     * names, in that order. The names are returned so they can be compared after a restart.
     */
    private static List<String> designNames() {
        List<String> names = new ArrayList<>(), listed = new ArrayList<>();
        for (SmokeItem d : AppUtils.themeList) names.add(d.getName());
        for (SmokeCategory c : AppUtils.photoItems) listed.addAll(c.getImages());
        for (SmokeCategory c : AppUtils.frameItems) listed.addAll(c.getImages());
        assertEquals(listed, names);
        return names;
    }
}
