/*
 * Robolectric tests for the splash screen: with both storage permissions granted it opens
 * Home2Activity 1500 ms later and finishes, otherwise it requests them with code 201 and goes on
 * only if both are allowed. Choreographer frames are paused so only explicit idleFor calls move
 * the looper clock, which keeps these timings exact.
 */
package lanvevik.smoke.photo.editor.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Looper;
import android.os.Process;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    // Else the looping animation's frames move the clock on 4 s in setup().
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void launcherWithPermissionsAllowedOpensHome() {
        SplashActivity splash = granted();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertHomeAfterWait(splash);
    }

    @Test
    public void missingPermissionsAreAskedAndAllowingOpensHome() {
        SplashActivity splash = asked();
        wait(5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 0 is PackageManager.PERMISSION_GRANTED; Home is then due 1500 ms after this result, not
        // after setup.
        splash.onRequestPermissionsResult(201, PERMS, new int[] {0, 0});
        assertHomeAfterWait(splash);
    }

    @Test
    public void denyingEitherPermissionClosesWithoutHome() {
        // -1 is PERMISSION_DENIED; either denial alone must finish the screen without Home.
        for (int[] result : new int[][] {{-1, 0}, {0, -1}}) {
            SplashActivity splash = asked();
            splash.onRequestPermissionsResult(201, PERMS, result);
            wait(2000);
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        }
        // One toast per denied run, so two in total.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDuringTheWaitNeverOpensHome() {
        SplashActivity splash = granted();
        wait(1000);
        // Back at 1000 ms stops the pending start, so passing the 1500 ms mark opens nothing.
        splash.onBackPressed();
        wait(2000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusedAppOpCountsAsMissingPermission() {
        // Permissions are granted yet the storage app op is set to ignored, and the screen must
        // still ask for them.
        shadowOf(app).grantPermissions(PERMS);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.permissionToOp(PERMS[0]),
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        asked();
    }

    private SplashActivity granted() {
        shadowOf(app).grantPermissions(PERMS);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static SplashActivity asked() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(201, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMS, shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        // Drains any intent started during setup, so later checks see only intents started after
        // the request.
        shadowOf(splash).getNextStartedActivity();
        return splash;
    }

    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertHomeAfterWait(SplashActivity splash) {
        // 1499 ms then 1 ms pins the start to exactly 1500 ms: absent at 1499, present at 1500.
        wait(1499);
        assertNull(shadowOf(splash).getNextStartedActivity());
        wait(1);
        assertEquals(Home2Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
