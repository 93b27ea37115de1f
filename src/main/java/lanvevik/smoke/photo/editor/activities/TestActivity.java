/*
 * Loads a list of sticker categories and shows one tab page per category in a ViewPager with a tab
 * strip. loadData chooses the source. On the listed days of the month, or when the cache returns
 * null, fetchStickers downloads the categories, saves them with StickerCache and then builds the
 * pages. On other days the cached list is used directly. The shared stickers list carries the
 * categories from whichever path ran into setupPager. The pager and tabs stay hidden behind the
 * progress bar until setupPager makes them visible.
 */
package lanvevik.smoke.photo.editor.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.utils.MyApplication;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.FragmentArgs;
import unnamed.StickerCache;
import unnamed.StickerCategory;
import unnamed.StickerFragment;
import unnamed.TabPage;
import unnamed.TabPageAdapter;
import unnamed.TabPageList;

public class TestActivity extends BaseActivity{

    public ArrayList<StickerCategory> stickers = new ArrayList<>();
    public TabPageList stickerFragments;
    public ViewPager viewPager;
    public TabPageAdapter pagerAdapter;
    public SmartTabLayout tabLayout;
    public ProgressBar progressBar;
    /**
     * Filled only by initDayList and read only by loadData.
     */
    public ArrayList<Integer> specialDays = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.colorAccent));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The pager and tabs stay hidden and the progress bar stays up until setupPager swaps
        // them. If the fetch fails, they are never shown.
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        loadData();

    }
    // Days of the month on which the sticker list is fetched from the server instead of the cache
    public final void initDayList() {
        // Clearing first means repeated loadData calls do not add the same days twice.
        specialDays.clear();
        specialDays.add(1);
        specialDays.add(3);
        specialDays.add(5);
        specialDays.add(9);
        specialDays.add(11);
        specialDays.add(15);
        specialDays.add(19);
        specialDays.add(20);
        specialDays.add(22);
        specialDays.add(25);
        specialDays.add(30);
        specialDays.add(31);
    }

    public final void fetchStickers() {
        // A GET request with no body. The listener parses the top-level "data" array into
        // StickerCategory objects in order.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "http://api.example/api/Image/getStickerCategory", (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // org.json throws JSONException for a missing key or a wrong type. That ends
                    // the loop, leaves any categories parsed before it in stickers, and skips both
                    // the cache save and setupPager.
                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        StickerCategory category = new StickerCategory();
                        JSONObject categoryJson = jsonArray.getJSONObject(i);
                        category.setId(categoryJson.getInt("ID"));
                        category.setName(categoryJson.getString("StickerPackageName"));
                        category.setIconUrl(categoryJson.getString("StickerIconURL"));
                        category.setWhiteSticker(categoryJson.getBoolean("isWhiteSticker"));
                        category.setStickerCount(categoryJson.getInt("StickerCount"));
                        stickers.add(category);
                    }
                    // The save happens before the pages are built. A later loadData on a day that
                    // is not listed reads this saved list back from the cache.
                    StickerCache.saveStickers(TestActivity.this, stickers);
                    setupPager();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setState(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null error message into the text "null" before it is
                // logged.
                Log.e("onErrorResponse", String.valueOf(error.getMessage()));
                setState(View.GONE);
            }
        }) {
            @Override
            public Map getHeaders() throws AuthFailureError {
                HashMap headers = new HashMap();
                headers.put("Content-Type", "application/json");
                headers.put("x-sign", "stickers");
                return headers;
            }
        };
        // The request runs asynchronously on the application's shared queue, so onCreate returns
        // before any categories arrive.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, "json_obj_req_quotes_list");
    }

    public final void loadData() {
        initDayList();
        // The day of the month runs from 1 to 31. On day 9, which is listed, the fetch runs. On
        // day 10 the cache is used, unless it returns null.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Emptied first, so fetched categories are not appended to ones from an earlier load.
        stickers.clear();
        // Because of short-circuit evaluation, the cache is only read here on days that are not
        // listed. A null result means nothing is cached yet, which forces a fetch.
        if (specialDays.contains(day) || StickerCache.getStickers(TestActivity.this) == null) {
            fetchStickers();
            return;
        }
        setState(View.GONE);
        // Replaces the shared list with the cached one before the pages are built from it.
        stickers = StickerCache.getStickers(TestActivity.this);
        setupPager();
    }

    public final void setState(int visibilityState) {
    }

    /**
     * Builds one page per category, in list order. Each page is a StickerFragment titled with the
     * category name and given its id and name as arguments. An empty stickers list gives an
     * adapter with no pages.
     */
    public final void setupPager() {
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        stickerFragments = new TabPageList(this);
        // For example, a first category with id 4 named "Love" becomes a tab titled "Love". Its
        // fragment receives sticker_id 4 and sticker_name "Love".
        for (int i = 0; i < stickers.size(); i++) {
            FragmentArgs bundle = new FragmentArgs();
            bundle.putInt("sticker_id", stickers.get(i).getId());
            bundle.putString("sticker_name", stickers.get(i).getName());
            stickerFragments.add(TabPage.create(stickers.get(i).getName(), StickerFragment.class, bundle.build()));
        }
        pagerAdapter = new TabPageAdapter(getSupportFragmentManager(), stickerFragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setVisibility(View.VISIBLE);
        // The tab strip is linked only after the adapter is set, so it builds one tab for each
        // page the adapter holds.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes back, and the item is still passed on to the superclass
        // handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
