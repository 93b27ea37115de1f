/*
 * Runs the sticker picker activity in Robolectric against a local sticker server, with a recording
 * HTTP proxy between them so each test can check which requests were made. setUp starts the server
 * and the proxy, then points the JVM's HTTP proxy properties at the proxy. handle logs every
 * request into seen and can hold it on gate. It then answers from status and reply, or forwards
 * the request to the server. Tests launch TestActivity, wait for the pager to show a loaded grid,
 * and then read the tabs, the views, the activity result and StickerCache.
 */
package lanvevik.smoke.photo.editor.activities;

import static lanvevik.smoke.photo.editor.TestSupport.findText;
import static lanvevik.smoke.photo.editor.TestSupport.tapItem;
import static lanvevik.smoke.photo.editor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import lanvevik.smoke.photo.editor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stickerserver.StickerServer;
import unnamed.StickerCache;
import unnamed.StickerCategory;

/** The sticker picker against the server stand-in, seen through a proxy that records each request. */
@RunWith(RobolectricTestRunner.class)
public class StickerPickerTest {
    /**
     * One entry of seen as handle builds it: the request URI, the Content-Type header and the
     * x-sign header, joined by single spaces. The URI is absolute because a proxied request
     * carries the full URL.
     */
    static final String CATEGORIES = "http://api.example/api/Image/getStickerCategory application/json stickers";
    StickerServer server;
    HttpServer proxy;
    /**
     * The proxy's handler thread writes this list and the test thread reads it, hence a concurrent
     * list.
     */
    final List<String> seen = new CopyOnWriteArrayList<>();
    /**
     * A count of zero lets handle go on at once. A test that sets a count of one holds every
     * request until it counts down.
     */
    volatile CountDownLatch gate = new CountDownLatch(0);
    /** When set, the proxy answers with this status and body instead of asking the server. */
    volatile int status;
    /**
     * Only reply decides. While it is null the request is forwarded and status is replaced by the
     * server's code, so setting status alone changes nothing.
     */
    volatile String reply;

    @Before
    public void setUp() throws IOException {
        server = StickerServer.start(Paths.get("stubs/server/stickers"));
        // Port 0 binds a free port, which is read back below for the proxy property. The context
        // for "/" catches every path.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", this::handle);
        proxy.start();
        // The JDK's HttpURLConnection reads these properties for plain HTTP, so requests made
        // through it reach the recording proxy instead of the named host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + proxy.getAddress().getPort());
    }

    @After
    public void tearDown() {
        StickerServer.clearProxy();
        proxy.stop(0);
        server.stop();
    }

    private void handle(HttpExchange ex) throws IOException {
        // The request is recorded before waiting on gate, so a held request already shows in seen.
        seen.add(ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " "
                + ex.getRequestHeaders().getFirst("x-sign"));
        try {
            gate.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        int code = status;
        byte[] body = reply == null ? null : reply.getBytes();
        if (body == null) {
            // Only the URL is passed on. The server serves as an HTTP proxy for the same absolute
            // URI, using HttpURLConnection's default GET and none of the incoming headers or body.
            HttpURLConnection c = (HttpURLConnection) ex.getRequestURI().toURL()
                    .openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
            code = c.getResponseCode();
            body = c.getInputStream().readAllBytes();
        }
        // A length of zero makes HttpServer send a chunked response, so an empty reply still
        // arrives as an empty body.
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private TestActivity start() {
        return Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    private static String tabs(TestActivity a) {
        List<String> titles = new ArrayList<>();
        // The tab strip is the TabLayout's first child, and each tab view in it is read as a
        // TextView. The titles come back as a list string such as "[Hearts, Stars]".
        ViewGroup strip = (ViewGroup) a.tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles.toString();
    }

    /** The sticker grid of the page the pager shows, once it lists three loaded stickers. */
    private static RecyclerView shownGrid(TestActivity a) {
        // A one-element array lets the lambda hand back what it found. The last visible pager
        // child wins.
        RecyclerView[] grid = new RecyclerView[1];
        waitFor(() -> {
            for (int i = 0; i < a.viewPager.getChildCount(); i++) {
                View page = a.viewPager.getChildAt(i);
                if (page.getVisibility() == View.VISIBLE) grid[0] = page.findViewById(R.id.rv_stickers);
            }
            // Three rows whose images all hold drawables means the page's stickers finished
            // loading, not just that its rows exist.
            if (grid[0] == null || grid[0].getChildCount() != 3) return false;
            for (int i = 0; i < 3; i++) {
                if (((ImageView) grid[0].getChildAt(i).findViewById(R.id.iv_sticker)).getDrawable() == null) return false;
            }
            return true;
        });
        return grid[0];
    }

    private static void assertLoading(TestActivity a) {
        assertEquals(View.VISIBLE, a.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.viewpagertab).getVisibility());
    }

    @Test
    public void withoutCacheFetchesCategoriesSavesThemAndShowsOneTabEach() {
        // Holds the category request in the proxy so the loading state can be checked before any
        // answer arrives.
        gate = new CountDownLatch(1);
        TestActivity a = start();
        assertLoading(a);
        gate.countDown();
        shownGrid(a);
        assertEquals(CATEGORIES, seen.get(0));
        assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewpagertab).getVisibility());
        assertEquals("[Hearts, Stars, White Shapes]", tabs(a));
        assertEquals("White Shapes", StickerCache.getStickers(a).get(2).getName());
    }

    @Test
    public void cachedListShowsWithoutRequestExceptOnFetchDays() {
        StickerCategory cached = new StickerCategory();
        cached.setId(2);
        cached.setName("Cached");
        ArrayList<StickerCategory> list = new ArrayList<>();
        list.add(cached);
        StickerCache.saveStickers(RuntimeEnvironment.getApplication(), list);
        TestActivity a = start();
        // Whether today's day of month is in specialDays decides the expected outcome. If the list
        // holds 1 and the test runs on the 1st, the categories are fetched and replace the cached
        // entry.
        boolean fetchDay = a.specialDays.contains(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        shownGrid(a);
        assertEquals(fetchDay, seen.contains(CATEGORIES));
        assertEquals(fetchDay ? "[Hearts, Stars, White Shapes]" : "[Cached]", tabs(a));
        assertEquals(fetchDay ? "Hearts" : "Cached", StickerCache.getStickers(a).get(0).getName());
    }

    @Test
    public void tabListsItsCategoryAndTappedStickerIsReturned() {
        TestActivity a = start();
        waitFor(() -> findText(a.tabLayout, "Stars") != null);
        findText(a.tabLayout, "Stars").performClick();
        // Taps the second sticker of the Stars page. Its URL comes back in the sticker_id extra
        // and the activity finishes.
        tapItem(shownGrid(a), 1);
        assertTrue(seen.contains("http://api.example/api/Image/getStickerList?categoryId=2 application/json stickers"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("http://api.example/stickers/2/star_orange.png",
                shadowOf(a).getResultIntent().getStringExtra("sticker_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backArrowClosesWithoutResult() {
        TestActivity a = start();
        ViewGroup toolbar = a.findViewById(R.id.toolbar);
        // The toolbar's navigation arrow is its ImageButton child, so every such child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
    }

    @Test
    public void serverErrorIsLoggedAndUnexpectedJsonKeepsProgress() {
        // Every request now gets 500 with "{}" without reaching the server. The failure shows only
        // through the log tag.
        status = 500;
        reply = "{}";
        TestActivity a = start();
        waitFor(() -> !ShadowLog.getLogsForTag("onErrorResponse").isEmpty());
        assertLoading(a);
        status = 200;
        // The second entry holds only ID. One parsed category, the loading state and an empty
        // cache show that a partly bad list is neither displayed nor saved.
        reply = "{\"data\":[{\"ID\":1,\"StickerPackageName\":\"A\",\"StickerIconURL\":\"\",\"isWhiteSticker\":false,"
                + "\"StickerCount\":0},{\"ID\":2}]}";
        TestActivity b = start();
        waitFor(() -> b.stickers.size() == 1);
        assertLoading(b);
        assertNull(StickerCache.getStickers(b));
    }
}
