/*
 * Runs once per process start to publish itself as a static instance, record the screen width as
 * AppUtils.targetSize and unpack the bundled smoke designs. Design loading reads a JSON index from
 * assets and walks its "photo" and "frame" arrays through readCategories, which calls copyDesign
 * for each name. copyDesign copies the asset folder to disk and builds a SmokeItem of absolute
 * paths, while readCategories gathers the names into SmokeCategory objects; the results land in
 * AppUtils' shared lists. The class also owns one lazily made Volley queue and helpers that load
 * native and interstitial ads.
 */
package lanvevik.smoke.photo.editor.utils;

import android.app.Application;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdView;

import lanvevik.smoke.photo.editor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.SmokeCategory;
import unnamed.SmokeItem;

/**
 * Loads the shipped smoke designs at start-up and holds the app-wide request queue and ad helpers.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until onCreate has run.
     */
    public static MyApplication instance;
    public RequestQueue requestQueue;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The display width in pixels becomes the shared target size for images.
        AppUtils.targetSize = getResources().getDisplayMetrics().widthPixels;
        loadDesigns();
    }

    /**
     * Reads assets/themes/themes.json, copies each design's files into AppUtils.getThemesDirectory
     * (files already there are kept) and fills the category lists and the theme list.
     */
    public final void loadDesigns() {
        try {
            // The whole index is read into memory and decoded as UTF-8 before parsing.
            JSONObject themes = new JSONObject(new String(readAsset("themes/themes.json"), "UTF-8"));
            String dir = AppUtils.getThemesDirectory(this);
            ArrayList<SmokeItem> designs = new ArrayList<>();
            // Both sections append to the same designs list, so the theme list holds photo designs
            // first, then frame designs, with a name repeated if it appears in both.
            ArrayList<SmokeCategory> photo = readCategories(themes.getJSONArray("photo"), dir, designs);
            ArrayList<SmokeCategory> frame = readCategories(themes.getJSONArray("frame"), dir, designs);
            // Filled in place, so lists already handed out stay current.
            AppUtils.photoItems.clear();
            AppUtils.photoItems.addAll(photo);
            AppUtils.frameItems.clear();
            AppUtils.frameItems.addAll(frame);
            AppUtils.setThemeList(designs);
        } catch (IOException | JSONException e) {
            Log.e("MyApplication", "Cannot load the smoke designs", e);
        }
    }

    /**
     * Each element needs a "title" string and a "designs" array, or JSONException is thrown; each
     * name is kept in its category and also copied to disk as a SmokeItem appended to designs.
     */
    public final ArrayList<SmokeCategory> readCategories(JSONArray array, String dir, ArrayList<SmokeItem> designs) throws JSONException, IOException {
        ArrayList<SmokeCategory> categories = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject category = array.getJSONObject(i);
            JSONArray names = category.getJSONArray("designs");
            ArrayList<String> images = new ArrayList<>();
            for (int j = 0; j < names.length(); j++) {
                images.add(names.getString(j));
                designs.add(copyDesign(names.getString(j), dir));
            }
            categories.add(new SmokeCategory(category.getString("title"), images));
        }
        return categories;
    }

    /**
     * Copies assets/themes/name/* to dir/name/ unless a file is already there. Layers are the
     * back_* and front_* files in name order.
     */
    public final SmokeItem copyDesign(String name, String dir) throws IOException {
        File folder = new File(dir, name);
        // mkdirs does nothing when the folder exists, so later starts keep earlier copies.
        folder.mkdirs();
        String[] files = getAssets().list("themes/" + name);
        // Sorting makes the layer lists follow name order, e.g. back_1.png before back_2.png.
        Arrays.sort(files);
        ArrayList<String> back = new ArrayList<>();
        ArrayList<String> front = new ArrayList<>();
        for (String file : files) {
            File target = new File(folder, file);
            // An existing file is left untouched, so on later starts only missing files are
            // copied.
            if (!target.exists()) {
                try (OutputStream out = new FileOutputStream(target)) {
                    out.write(readAsset("themes/" + name + "/" + file));
                }
            }
            // Files with neither prefix, such as preview.png, are copied but join no layer list.
            if (file.startsWith("back_")) back.add(target.getAbsolutePath());
            if (file.startsWith("front_")) front.add(target.getAbsolutePath());
        }
        // The paths point at smoke.png and preview.png in the copied folder whether or not those
        // files exist.
        return new SmokeItem(name, new File(folder, "smoke.png").getAbsolutePath(), new File(folder, "preview.png").getAbsolutePath(), back, front);
    }

    public final byte[] readAsset(String path) throws IOException {
        try (InputStream in = getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8192-byte chunks until read returns -1 at the end of the asset.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * All requests share one queue, created on first use.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // Created on the first request; the Application itself is the context, so the queue lives
        // as long as the process.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // The tag lets a caller cancel its requests as a group through the queue.
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * Replaces the container's content with a freshly loaded native ad.
     */
    public void loadNativeAd(NativeAdLayout container) {
        // A new NativeAd is made on each call, with its id from R.string.native_ad.
        NativeAd ad = new NativeAd(this, getString(R.string.native_ad));
        ad.loadAd();
        container.removeAllViews();
        container.addView(NativeAdView.render(container.getContext(), ad));
    }

    /**
     * Loads a new interstitial and shows it as soon as it has loaded.
     */
    public void showInterstitialAd() {
        final InterstitialAd ad = new InterstitialAd(this, getString(R.string.interstitial));
        // The ad is shown from onAdLoaded, so a failed load shows nothing and onError only logs.
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad a) {
                if (ad.isAdLoaded()) ad.show();
            }

            @Override
            public void onError(Ad a, AdError error) {
                Log.e("MyApplication", "Interstitial failed");
            }

            @Override
            public void onInterstitialDisplayed(Ad a) {
            }

            @Override
            public void onInterstitialDismissed(Ad a) {
            }

            @Override
            public void onAdClicked(Ad a) {
            }

            @Override
            public void onLoggingImpression(Ad a) {
            }
        });
        ad.loadAd();
    }
}
