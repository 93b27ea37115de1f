/*
 * Robolectric tests that call the unnamed library classes directly and check the results against
 * real views, resources, typefaces, permission state and collections. Each test builds its own
 * objects from the shared Application, so none depends on the order in which the others run. The
 * card tests read back what the delegate set through the Card wrapper, and the font tests read
 * weights through the weight helper.
 */
package lanvevik.smoke.photo.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.content.res.FontResourcesParserCompat.FontFileResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import unnamed.*;

/** The first commit's library pieces (unnamed.*), each call doing its job. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Robolectric's application, which supplies the context, resources, assets and cache
     * directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A card over a real view: the background is the view's, shadow padding its padding. */
    private final class Card implements CardViewWrapper {
        /**
         * The delegate writes its background and padding to this view, and the asserts read them
         * from it.
         */
        final View view = new View(app);
        /**
         * Both flags start true, the case that adds the most shadow padding; tests turn them off
         * to check the smaller cases.
         */
        boolean compat = true;
        boolean overlap = true;

        public View getCardView() { return view; }
        public void setCardBackground(Drawable d) { view.setBackground(d); }
        public Drawable getCardBackground() { return view.getBackground(); }
        public boolean getUseCompatPadding() { return compat; }
        public boolean getPreventCornerOverlap() { return overlap; }
        public void setShadowPadding(int l, int t, int r, int b) { view.setPadding(l, t, r, b); }
    }

    /** In the default graphics mode a built typeface keeps only its weight (not its slant). */
    private static int weight(Typeface t) {
        // Weights in these tests are 700 for bold and 400 for regular.
        return ((ShadowTypeface) Shadow.extract(t)).getFontDescription().getStyle();
    }

    @Test
    public void cardInitializeMakesRoundedBackgroundWithElevation() {
        CardViewApi21Delegate delegate = new CardViewApi21Delegate();
        Card card = new Card();
        // Colour red, radius 8, elevation 3, maximum elevation 5.
        delegate.initialize(card, app, ColorStateList.valueOf(Color.RED), 8f, 3f, 5f);

        RoundRectDrawable bg = (RoundRectDrawable) card.view.getBackground();
        assertEquals(8f, bg.getRadius(), 0f);
        assertEquals(Color.RED, bg.getColor().getDefaultColor());
        // The view clips its content to the background's outline, so it is cut at the rounded
        // corners.
        assertTrue(card.view.getClipToOutline());
        assertEquals(3f, card.view.getElevation(), 0f);
        assertEquals(5f, delegate.getMaxElevation(card), 0f);

        delegate.setRadius(card, 10f);
        delegate.setBackgroundColor(card, ColorStateList.valueOf(Color.BLUE));
        // bg is the drawable fetched before the call, so setRadius changed it in place rather than
        // replacing it.
        assertEquals(10f, bg.getRadius(), 0f);
        // Minimum width and height are twice the radius: 2 x 10 = 20.
        assertEquals(20f, delegate.getMinWidth(card), 0f);
        assertEquals(20f, delegate.getMinHeight(card), 0f);
        assertEquals(Color.BLUE, delegate.getBackgroundColor(card).getDefaultColor());
    }

    @Test
    public void cardShadowPaddingFollowsCompatPaddingAndCornerOverlap() {
        CardViewApi21Delegate delegate = new CardViewApi21Delegate();
        Card card = new Card();
        delegate.initialize(card, app, ColorStateList.valueOf(Color.RED), 8f, 3f, 5f);
        // 5 + 8 * (1 - cos 45°) = 7.3 -> 8 to the sides; 7.5 + 2.3 = 9.8 -> 10 above and below.
        assertPadding(card, 8, 10);
        Rect drawn = new Rect();
        Outline outline = new Outline();
        card.view.getBackground().setBounds(0, 0, 100, 100);
        card.view.getBackground().getOutline(outline);
        outline.getRect(drawn);
        // The outline is the 100 by 100 bounds inset by the shadow padding: 8 from the sides and
        // 10 from the top and bottom.
        assertEquals(new Rect(8, 10, 92, 90), drawn);

        card.overlap = false;
        // Setting the maximum elevation again is what recomputes the padding after a flag changes.
        delegate.setMaxElevation(card, 6f);
        assertEquals(6f, delegate.getMaxElevation(card), 0f);
        // Without corner overlap the corner term drops out, giving 6 at the sides and 6 x 1.5 = 9
        // above and below.
        assertPadding(card, 6, 9);
        card.compat = false;
        delegate.setMaxElevation(card, 6f);
        // Without compat padding no shadow padding is applied.
        assertPadding(card, 0, 0);
    }

    private static void assertPadding(Card card, int horizontal, int vertical) {
        View v = card.view;
        // Order: left, top, right, bottom.
        assertEquals(Arrays.asList(horizontal, vertical, horizontal, vertical),
                Arrays.asList(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), v.getPaddingBottom()));
    }

    // The app has no font resource: a PNG drawable stands in for a font file (the default graphics
    // mode does not parse font data) and an XML drawable is a file that fails to load as a font.
    @Test
    public void fontFamilyFromResourceEntriesSkipsFontsThatFailToLoad() {
        FontCompatApi29Impl impl = new FontCompatApi29Impl();
        // Each entry is weight 400, not italic, ttc index 0, with no variation settings; btn_bg is
        // the one that fails to load.
        FontFileResourceEntry broken = new FontFileResourceEntry(R.drawable.btn_bg, 400, false, 0, null);
        FontFileResourceEntry regular = new FontFileResourceEntry(R.drawable.color_pallet, 400, false, 0, null);
        FontFileResourceEntry boldItalic = new FontFileResourceEntry(R.drawable.share_banner, 700, true, 0, null);

        // Style 1 asks for bold, and the family resolves to the 700 entry. The entry that cannot
        // load is left out instead of failing the whole family.
        Typeface family = impl.createFromFontFamilyFilesResourceEntry(app, new FontFamilyFilesResourceEntry(new FontFileResourceEntry[]{broken, regular, boldItalic}), app.getResources(), 1);
        assertEquals(700, weight(family));
        // A family whose only entry fails to load gives null.
        assertNull(impl.createFromFontFamilyFilesResourceEntry(app, new FontFamilyFilesResourceEntry(new FontFileResourceEntry[]{broken}), app.getResources(), 1));
    }

    @Test
    public void fontFamilyFromFontInfosOpensTheirUris() throws Exception {
        // The asset is copied to a real file so that a file URI can be opened.
        File ttf = new File(app.getCacheDir(), "f.ttf");
        try (InputStream in = app.getAssets().open("font/ffont1.ttf"); OutputStream out = new FileOutputStream(ttf)) {
            in.transferTo(out);
        }
        // No provider serves this content URI, so opening it fails and the entry is skipped.
        FontInfo missing = new FontInfo(Uri.parse("content://no.provider/font.ttf"), 0, 700, true);
        FontInfo font = new FontInfo(Uri.fromFile(ttf), 0, 400, false);
        FontCompatApi29Impl impl = new FontCompatApi29Impl();

        // Style 2 (italic) is asked for, but only the regular 400 file loads, so the result has
        // weight 400.
        assertEquals(400, weight(impl.createFromFontInfo(app, null, new FontInfo[]{missing, font}, 2)));
        assertNull(impl.createFromFontInfo(app, null, new FontInfo[]{missing}, 2));
    }

    @Test
    public void fontFromOneResource() {
        FontCompatApi29Impl impl = new FontCompatApi29Impl();
        // Style 3 is bold italic; color_pallet loads, and the typeface carries weight 700.
        assertEquals(700, weight(impl.createFromResourcesFontFile(app, app.getResources(), R.drawable.color_pallet, null, 3)));
        // btn_bg fails to load and gives null.
        assertNull(impl.createFromResourcesFontFile(app, app.getResources(), R.drawable.btn_bg, null, 3));
    }

    @Test
    public void fontStreamAndBestMatchAreRefusedOnApi29() {
        FontCompatApi29Impl impl = new FontCompatApi29Impl();
        // Both calls must throw with exactly this message.
        String refused = "Do not use this function in API 29 or later.";
        assertEquals(refused, assertThrows(RuntimeException.class, () -> impl.createFromInputStream(app, null)).getMessage());
        assertEquals(refused, assertThrows(RuntimeException.class, () -> impl.findBestInfo(new FontInfo[0], 0)).getMessage());
    }

    @Test
    public void fragmentHostInstantiatesNamedFragmentWithArguments() {
        // A minimal host with no views that is always ready; only instantiateFragment is used.
        FragmentHost host = new FragmentHost() {
            public View findViewById(int id) { return null; }
            public boolean isHostReady() { return true; }
        };
        Bundle args = new Bundle();
        args.putInt("sticker_id", 3);
        Fragment fragment = host.instantiateFragment(app, StickerFragment.class.getName(), args);
        assertTrue(fragment instanceof StickerFragment);
        // The bundle reaches the fragment as its arguments, under the key that StickerFragment
        // reads in onCreateView.
        assertEquals(3, fragment.getArguments().getInt("sticker_id"));
    }

    @Test
    public void clickableSpanPerformsItsActionWithSpanId() {
        AccessibilityNodeInfo node = new AccessibilityNodeInfo();
        // Span id 7 and action id 0x1000; the click passes a null view and still performs the
        // action.
        new AccessibleClickableSpan(7, new AccessibilityNodeInfoCompat(node), 0x1000).onClick(null);
        android.util.Pair<Integer, Bundle> performed = shadowOf(node).getPerformedActionsWithArgs().get(0);
        assertEquals(0x1000, (int) performed.first);
        // The span id travels in the action's arguments under this key.
        assertEquals(7, performed.second.getInt("ACCESSIBILITY_CLICKABLE_SPAN_ID"));
    }

    @Test
    public void addAllReportsWhetherTheCollectionChanged() {
        Set<Integer> set = new LinkedHashSet<>(List.of(1));
        // A plain Iterable rather than a Collection; it can be iterated again, so it is reused
        // below.
        Iterable<Integer> oneTwo = () -> List.of(1, 2).iterator();
        // Adding 1 and 2 to {1} adds 2, so the call returns true; the same call again adds nothing
        // and returns false.
        assertTrue(MutableCollectionsKt.addAllFromIterable(set, oneTwo));
        assertFalse(MutableCollectionsKt.addAllFromIterable(set, oneTwo));
        assertTrue(MutableCollectionsKt.addAllFromIterable(set, List.of(3)));
        // 1 and 3 are both present already, so the result is false; {3, 4} adds 4 and returns
        // true. The LinkedHashSet keeps insertion order for the final check.
        assertFalse(MutableCollectionsKt.addAllFromArray(set, new Integer[]{1, 3}));
        assertTrue(MutableCollectionsKt.addAllFromArray(set, new Integer[]{3, 4}));
        assertEquals(List.of(1, 2, 3, 4), new ArrayList<>(set));
    }

    @Test
    public void addAllRefusesNullNamingTheParameter() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> MutableCollectionsKt.addAllFromIterable(null, List.of(1)));
        // The message names the parameter that was null: the receiver in the first call and
        // elements in the second.
        assertTrue(e.getMessage(), e.getMessage().contains("$this$addAll"));
        e = assertThrows(NullPointerException.class,
                () -> MutableCollectionsKt.addAllFromArray(new ArrayList<>(), null));
        assertTrue(e.getMessage(), e.getMessage().contains("elements"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reverseComparatorSortsDescendingAndReversedSortsNaturally() {
        List words = new ArrayList<>(List.of("b", "c", "a"));
        // Descending natural order turns b, c, a into c, b, a.
        Collections.sort(words, ReverseComparableComparator.INSTANCE);
        assertEquals(List.of("c", "b", "a"), words);
        // reversed() of the reverse comparator sorts ascending again.
        Collections.sort(words, ReverseComparableComparator.INSTANCE.reversed());
        assertEquals(List.of("a", "b", "c"), words);
    }

    /** The splash covers 0, -1 and -2 for this app; here the op is noted, and the other branches. */
    @Test
    public void permissionCheckNotesTheOpForTheUidsPackage() {
        int pid = Process.myPid(), uid = Process.myUid();
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Both permissions are granted to the app's own process and uid.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, write);
        // Write is granted to uid 4242 as well, but no package is registered for that uid, and the
        // package check returns -1.
        shadowOf(app).grantPermissions(pid, 4242, write);
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // The op is ignored only for other.pkg, which is then made the package for this uid.
        // Checks through the uid therefore return -2, while the app's own checks stay at 0.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE, uid, "other.pkg", AppOpsManager.MODE_IGNORED);
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, "other.pkg");

        assertEquals(0, PermissionChecker.checkSelfPermission(app, Manifest.permission.INTERNET));
        assertEquals(0, PermissionChecker.checkSelfPermission(app, write));
        // No package name is passed, so the package comes from the uid's list, which is other.pkg.
        assertEquals(-2, PermissionChecker.checkPermissionForPackage(app, write, pid, uid, null));
        assertEquals(-1, PermissionChecker.checkPermissionForPackage(app, write, pid, 4242, null));
        for (String pkg : new String[]{app.getPackageName(), "other.pkg"}) {
            // The write op is recorded once for the app's own package and once for other.pkg.
            assertEquals(pkg, 1, ops.getOpsForPackage(uid, pkg, AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE).size());
        }
    }
}
