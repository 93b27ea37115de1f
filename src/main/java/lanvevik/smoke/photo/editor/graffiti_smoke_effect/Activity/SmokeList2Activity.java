/*
 * Builds a screen of eleven horizontal rows of smoke designs. Each row is filled from one category
 * in AppUtils: nine photo categories and two frame categories. onCreate first creates the empty
 * lists, then copies each category's image entries into its own list, and only then calls
 * setupSmokeLists. That method attaches a SmokeAdapter to each RecyclerView and sets each row's
 * heading to its category title. A native ad is loaded into the layout's ad container before the
 * toolbar is set up.
 */
package lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.utils.MyApplication;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.SmokeAdapter;

public class SmokeList2Activity extends BaseActivity {
    /**
     * smokeItems1 to smokeItems9 hold the images of photo categories 0 to 8, in the same order.
     */
    public ArrayList<String> smokeItems1;
    public ArrayList<String> smokeItems2;
    public ArrayList<String> smokeItems3;
    public ArrayList<String> smokeItems4;
    public ArrayList<String> smokeItems5;
    public ArrayList<String> smokeItems6;
    public ArrayList<String> smokeItems7;
    public ArrayList<String> smokeItems8;
    public ArrayList<String> smokeItems9;
    /**
     * themeItems1 and themeItems2 hold the images of frame categories 0 and 1; rows 10 and 11 show
     * them.
     */
    public ArrayList<String> themeItems1;
    public ArrayList<String> themeItems2;
    /**
     * Recycler N shows list N: recyclers 1 to 9 show smokeItems1 to smokeItems9, and recyclers 10
     * and 11 show themeItems1 and themeItems2.
     */
    public RecyclerView smokeRecycler1;
    public RecyclerView smokeRecycler10;
    public RecyclerView smokeRecycler11;
    public RecyclerView smokeRecycler2;
    public RecyclerView smokeRecycler3;
    public RecyclerView smokeRecycler4;
    public RecyclerView smokeRecycler5;
    public RecyclerView smokeRecycler6;
    public RecyclerView smokeRecycler7;
    public RecyclerView smokeRecycler8;
    public RecyclerView smokeRecycler9;
    /**
     * Label N is the heading of recycler N and shows the title of the same category.
     */
    public TextView themeLabel1;
    public TextView themeLabel10;
    public TextView themeLabel11;
    public TextView themeLabel2;
    public TextView themeLabel3;
    public TextView themeLabel4;
    public TextView themeLabel5;
    public TextView themeLabel6;
    public TextView themeLabel7;
    public TextView themeLabel8;
    public TextView themeLabel9;

    /**
     * This must run after onCreate has filled the lists, because each adapter is given the list
     * objects as they stand at this call. It reads photo categories 0 to 8 and frame categories 0
     * and 1 by fixed index. AppUtils must therefore hold at least nine photo categories and two
     * frame categories, or get() throws IndexOutOfBoundsException.
     */
    public final void setupSmokeLists() {
        this.smokeRecycler1 = (RecyclerView) findViewById(R.id.rv_smoke_list1);
        this.smokeRecycler1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each adapter receives its image list together with the whole category object at the same
        // index, so list and category always match.
        this.smokeRecycler1.setAdapter(new SmokeAdapter(this, this.smokeItems1, AppUtils.getPhotoItems().get(0), true));
        this.smokeRecycler2 = (RecyclerView) findViewById(R.id.rv_smoke_list2);
        this.smokeRecycler2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.smokeRecycler2.setAdapter(new SmokeAdapter(this, this.smokeItems2, AppUtils.getPhotoItems().get(1), true));
        this.smokeRecycler3 = (RecyclerView) findViewById(R.id.rv_smoke_list3);
        this.smokeRecycler3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.smokeRecycler3.setAdapter(new SmokeAdapter(this, this.smokeItems3, AppUtils.getPhotoItems().get(2), true));
        this.smokeRecycler4 = (RecyclerView) findViewById(R.id.rv_smoke_list4);
        this.smokeRecycler4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.smokeRecycler4.setAdapter(new SmokeAdapter(this, this.smokeItems4, AppUtils.getPhotoItems().get(3), true));
        this.smokeRecycler5 = (RecyclerView) findViewById(R.id.rv_smoke_list5);
        this.smokeRecycler5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.smokeRecycler5.setAdapter(new SmokeAdapter(this, this.smokeItems5, AppUtils.getPhotoItems().get(4), true));
        this.smokeRecycler6 = (RecyclerView) findViewById(R.id.rv_smoke_list6);
        this.smokeRecycler6.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.smokeRecycler6.setAdapter(new SmokeAdapter(this, this.smokeItems6, AppUtils.getPhotoItems().get(5), true));
        this.smokeRecycler7 = (RecyclerView) findViewById(R.id.rv_smoke_list7);
        this.smokeRecycler7.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.smokeRecycler7.setAdapter(new SmokeAdapter(this, this.smokeItems7, AppUtils.getPhotoItems().get(6), true));
        this.smokeRecycler8 = (RecyclerView) findViewById(R.id.rv_smoke_list8);
        this.smokeRecycler8.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.smokeRecycler8.setAdapter(new SmokeAdapter(this, this.smokeItems8, AppUtils.getPhotoItems().get(7), true));
        this.smokeRecycler9 = (RecyclerView) findViewById(R.id.rv_smoke_list9);
        this.smokeRecycler9.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.smokeRecycler9.setAdapter(new SmokeAdapter(this, this.smokeItems9, AppUtils.getPhotoItems().get(8), true));
        this.smokeRecycler10 = (RecyclerView) findViewById(R.id.rv_smoke_list10);
        this.smokeRecycler10.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // From here on, rows draw on getFrameItems rather than getPhotoItems, with frame index 0
        // going to row 10.
        this.smokeRecycler10.setAdapter(new SmokeAdapter(this, this.themeItems1, AppUtils.getFrameItems().get(0), true));
        this.smokeRecycler11 = (RecyclerView) findViewById(R.id.rv_smoke_list11);
        this.smokeRecycler11.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.smokeRecycler11.setAdapter(new SmokeAdapter(this, this.themeItems2, AppUtils.getFrameItems().get(1), true));
        this.themeLabel1 = (TextView) findViewById(R.id.tv_theme_1);
        this.themeLabel2 = (TextView) findViewById(R.id.tv_theme_2);
        this.themeLabel3 = (TextView) findViewById(R.id.tv_theme_3);
        this.themeLabel4 = (TextView) findViewById(R.id.tv_theme_4);
        this.themeLabel5 = (TextView) findViewById(R.id.tv_theme_5);
        this.themeLabel6 = (TextView) findViewById(R.id.tv_theme_6);
        this.themeLabel7 = (TextView) findViewById(R.id.tv_theme_7);
        this.themeLabel8 = (TextView) findViewById(R.id.tv_theme_8);
        this.themeLabel9 = (TextView) findViewById(R.id.tv_theme_9);
        this.themeLabel10 = (TextView) findViewById(R.id.tv_theme_10);
        this.themeLabel11 = (TextView) findViewById(R.id.tv_theme_11);
        // Titles come from the same indices as the adapters, so each heading names the category
        // shown in the row below it.
        this.themeLabel1.setText(AppUtils.getPhotoItems().get(0).getTitle());
        this.themeLabel2.setText(AppUtils.getPhotoItems().get(1).getTitle());
        this.themeLabel3.setText(AppUtils.getPhotoItems().get(2).getTitle());
        this.themeLabel4.setText(AppUtils.getPhotoItems().get(3).getTitle());
        this.themeLabel5.setText(AppUtils.getPhotoItems().get(4).getTitle());
        this.themeLabel6.setText(AppUtils.getPhotoItems().get(5).getTitle());
        this.themeLabel7.setText(AppUtils.getPhotoItems().get(6).getTitle());
        this.themeLabel8.setText(AppUtils.getPhotoItems().get(7).getTitle());
        this.themeLabel9.setText(AppUtils.getPhotoItems().get(8).getTitle());
        this.themeLabel10.setText(AppUtils.getFrameItems().get(0).getTitle());
        this.themeLabel11.setText(AppUtils.getFrameItems().get(1).getTitle());
    }

    /**
     * This must run before the fill loops in onCreate, since they call add() on these fields, and
     * unset fields would throw NullPointerException.
     */
    public final void initLists() {
        this.smokeItems1 = new ArrayList<>();
        this.smokeItems2 = new ArrayList<>();
        this.smokeItems3 = new ArrayList<>();
        this.smokeItems4 = new ArrayList<>();
        this.smokeItems5 = new ArrayList<>();
        this.smokeItems6 = new ArrayList<>();
        this.smokeItems7 = new ArrayList<>();
        this.smokeItems8 = new ArrayList<>();
        this.smokeItems9 = new ArrayList<>();
        this.themeItems1 = new ArrayList<>();
        this.themeItems2 = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_smoke_list);
        // The ad container is looked up right after setContentView, so the layout must contain
        // native_ad_container.
        MyApplication.getInstance().loadNativeAd((NativeAdLayout) findViewById(R.id.native_ad_container));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Smoke Design List");
        initLists();
        // Each photo category index selects one target list: for i = 3, every entry of category
        // 3's getImages() goes into smokeItems4 in its original order.
        for (int i = 0; i < AppUtils.getPhotoItems().size(); i++) {
            for (int i2 = 0; i2 < AppUtils.getPhotoItems().get(i).getImages().size(); i2++) {
                // Indices 9 and above match no case, so their images are skipped and appear in no
                // row.
                switch (i) {
                    case 0:
                        this.smokeItems1.add(AppUtils.getPhotoItems().get(i).getImages().get(i2));
                        break;
                    case 1:
                        this.smokeItems2.add(AppUtils.getPhotoItems().get(i).getImages().get(i2));
                        break;
                    case 2:
                        this.smokeItems3.add(AppUtils.getPhotoItems().get(i).getImages().get(i2));
                        break;
                    case 3:
                        this.smokeItems4.add(AppUtils.getPhotoItems().get(i).getImages().get(i2));
                        break;
                    case 4:
                        this.smokeItems5.add(AppUtils.getPhotoItems().get(i).getImages().get(i2));
                        break;
                    case 5:
                        this.smokeItems6.add(AppUtils.getPhotoItems().get(i).getImages().get(i2));
                        break;
                    case 6:
                        this.smokeItems7.add(AppUtils.getPhotoItems().get(i).getImages().get(i2));
                        break;
                    case 7:
                        this.smokeItems8.add(AppUtils.getPhotoItems().get(i).getImages().get(i2));
                        break;
                    case 8:
                        this.smokeItems9.add(AppUtils.getPhotoItems().get(i).getImages().get(i2));
                        break;
                }
            }
        }
        // Frame categories follow the same pattern with only two targets: i3 = 0 fills
        // themeItems1, i3 = 1 fills themeItems2, and i3 = 2 or higher matches neither branch and
        // is ignored.
        for (int i3 = 0; i3 < AppUtils.getFrameItems().size(); i3++) {
            for (int i4 = 0; i4 < AppUtils.getFrameItems().get(i3).getImages().size(); i4++) {
                if (i3 != 0) {
                    if (i3 == 1) {
                        this.themeItems2.add(AppUtils.getFrameItems().get(i3).getImages().get(i4));
                    }
                } else {
                    this.themeItems1.add(AppUtils.getFrameItems().get(i3).getImages().get(i4));
                }
            }
        }
        // Called last, after every list is filled, so each adapter starts with its complete data.
        setupSmokeLists();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so all menu selections are marked as handled here and never
        // reach the base class; only the home button does anything.
        return true;
    }
}
