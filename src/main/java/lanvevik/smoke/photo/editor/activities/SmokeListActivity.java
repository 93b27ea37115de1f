/*
 * Shows eleven horizontal rows of smoke images, each titled from a group of items held by
 * AppUtils. Rows one to nine come from photo groups 0 to 8, and rows ten and eleven come from
 * frame groups 0 and 1. The order of steps matters. onCreate builds the screen, creates empty
 * lists with initLists, copies each group's image strings into the matching list, and then calls
 * initViews. initViews binds every list to its RecyclerView through a SmokeAdapter and sets the
 * row titles. The nine photo groups and two frame groups must exist, because initViews reads each
 * of them by fixed index.
 */
package lanvevik.smoke.photo.editor.activities;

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

public class SmokeListActivity extends BaseActivity {

    /**
     * The three field sets run in parallel: row n uses smokeRecyclerViewN, smokeItemsN and
     * themeTextN. Rows 1 to 9 use photo group n-1, and rows 10 and 11 use frame group n-10. For
     * example, row 10 reads frame group 0.
     */
    public RecyclerView smokeRecyclerView1, smokeRecyclerView2, smokeRecyclerView3, smokeRecyclerView4, smokeRecyclerView5, smokeRecyclerView6, smokeRecyclerView7, smokeRecyclerView8, smokeRecyclerView9, smokeRecyclerView10, smokeRecyclerView11;
    public ArrayList<String> smokeItems1, smokeItems2, smokeItems3, smokeItems4, smokeItems5, smokeItems6, smokeItems7, smokeItems8, smokeItems9, smokeItems10, smokeItems11;
    public TextView themeText1, themeText2, themeText3, themeText4, themeText5, themeText6, themeText7, themeText8, themeText9, themeText10, themeText11;

    /**
     * Called last in onCreate, after the lists are filled. Each row gets a horizontal,
     * non-reversed LinearLayoutManager and a SmokeAdapter built from its list and the group it
     * came from.
     */
    public final void initViews() {

        smokeRecyclerView1 = findViewById(R.id.rv_smoke_list1);
        smokeRecyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets this row's list together with the same photo group (index 0) whose
        // images filled it, so the images and the group stay matched.
        SmokeAdapter smokeViewAdapter1 = new SmokeAdapter(this, smokeItems1, AppUtils.getPhotoItems().get(0), false);
        smokeRecyclerView1.setAdapter(smokeViewAdapter1);
        smokeRecyclerView2 = findViewById(R.id.rv_smoke_list2);
        smokeRecyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SmokeAdapter smokeViewAdapter2 = new SmokeAdapter(this, smokeItems2, AppUtils.getPhotoItems().get(1), false);
        smokeRecyclerView2.setAdapter(smokeViewAdapter2);
        smokeRecyclerView3 = findViewById(R.id.rv_smoke_list3);
        smokeRecyclerView3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SmokeAdapter smokeViewAdapter3 = new SmokeAdapter(this, smokeItems3, AppUtils.getPhotoItems().get(2), false);
        smokeRecyclerView3.setAdapter(smokeViewAdapter3);
        smokeRecyclerView4 = findViewById(R.id.rv_smoke_list4);
        smokeRecyclerView4.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SmokeAdapter smokeViewAdapter4 = new SmokeAdapter(this, smokeItems4, AppUtils.getPhotoItems().get(3), false);
        smokeRecyclerView4.setAdapter(smokeViewAdapter4);
        smokeRecyclerView5 = findViewById(R.id.rv_smoke_list5);
        smokeRecyclerView5.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SmokeAdapter smokeViewAdapter5 = new SmokeAdapter(this, smokeItems5, AppUtils.getPhotoItems().get(4), false);
        smokeRecyclerView5.setAdapter(smokeViewAdapter5);
        smokeRecyclerView6 = findViewById(R.id.rv_smoke_list6);
        smokeRecyclerView6.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SmokeAdapter smokeViewAdapter6 = new SmokeAdapter(this, smokeItems6, AppUtils.getPhotoItems().get(5), false);
        smokeRecyclerView6.setAdapter(smokeViewAdapter6);
        smokeRecyclerView7 = findViewById(R.id.rv_smoke_list7);
        smokeRecyclerView7.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SmokeAdapter smokeViewAdapter7 = new SmokeAdapter(this, smokeItems7, AppUtils.getPhotoItems().get(6), false);
        smokeRecyclerView7.setAdapter(smokeViewAdapter7);
        smokeRecyclerView8 = findViewById(R.id.rv_smoke_list8);
        smokeRecyclerView8.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SmokeAdapter smokeViewAdapter8 = new SmokeAdapter(this, smokeItems8, AppUtils.getPhotoItems().get(7), false);
        smokeRecyclerView8.setAdapter(smokeViewAdapter8);
        smokeRecyclerView9 = findViewById(R.id.rv_smoke_list9);
        smokeRecyclerView9.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SmokeAdapter smokeViewAdapter9 = new SmokeAdapter(this, smokeItems9, AppUtils.getPhotoItems().get(8), false);
        smokeRecyclerView9.setAdapter(smokeViewAdapter9);
        smokeRecyclerView10 = findViewById(R.id.rv_smoke_list10);
        smokeRecyclerView10.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // From this row on, the source changes from photo groups to frame groups: row 10 uses
        // frame group 0 and row 11 uses frame group 1.
        SmokeAdapter smokeViewAdapter10 = new SmokeAdapter(this, smokeItems10, AppUtils.getFrameItems().get(0), false);
        smokeRecyclerView10.setAdapter(smokeViewAdapter10);
        smokeRecyclerView11 = findViewById(R.id.rv_smoke_list11);
        smokeRecyclerView11.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        SmokeAdapter smokeViewAdapter11 = new SmokeAdapter(this, smokeItems11, AppUtils.getFrameItems().get(1), false);
        smokeRecyclerView11.setAdapter(smokeViewAdapter11);

        themeText1 = findViewById(R.id.tv_theme_1);
        themeText2 = findViewById(R.id.tv_theme_2);
        themeText3 = findViewById(R.id.tv_theme_3);
        themeText4 = findViewById(R.id.tv_theme_4);
        themeText5 = findViewById(R.id.tv_theme_5);
        themeText6 = findViewById(R.id.tv_theme_6);
        themeText7 = findViewById(R.id.tv_theme_7);
        themeText8 = findViewById(R.id.tv_theme_8);
        themeText9 = findViewById(R.id.tv_theme_9);
        themeText10 = findViewById(R.id.tv_theme_10);
        themeText11 = findViewById(R.id.tv_theme_11);

        // Each title comes from the same group that fed the row's adapter, so a heading always
        // names the images beneath it.
        themeText1.setText(AppUtils.getPhotoItems().get(0).getTitle());
        themeText2.setText(AppUtils.getPhotoItems().get(1).getTitle());
        themeText3.setText(AppUtils.getPhotoItems().get(2).getTitle());
        themeText4.setText(AppUtils.getPhotoItems().get(3).getTitle());
        themeText5.setText(AppUtils.getPhotoItems().get(4).getTitle());
        themeText6.setText(AppUtils.getPhotoItems().get(5).getTitle());
        themeText7.setText(AppUtils.getPhotoItems().get(6).getTitle());
        themeText8.setText(AppUtils.getPhotoItems().get(7).getTitle());
        themeText9.setText(AppUtils.getPhotoItems().get(8).getTitle());
        themeText10.setText(AppUtils.getFrameItems().get(0).getTitle());
        themeText11.setText(AppUtils.getFrameItems().get(1).getTitle());
    }

    /**
     * Gives every row a new empty list. The copy loops in onCreate need these to exist, and
     * calling this again would drop anything already added.
     */
    public final void initLists() {
        smokeItems1 = new ArrayList<>();
        smokeItems2 = new ArrayList<>();
        smokeItems3 = new ArrayList<>();
        smokeItems4 = new ArrayList<>();
        smokeItems5 = new ArrayList<>();
        smokeItems6 = new ArrayList<>();
        smokeItems7 = new ArrayList<>();
        smokeItems8 = new ArrayList<>();
        smokeItems9 = new ArrayList<>();
        smokeItems10 = new ArrayList<>();
        smokeItems11 = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_smoke_list);

        // Loads an ad into the container view from the layout just set.
        MyApplication.getInstance().loadNativeAd((NativeAdLayout) findViewById(R.id.native_ad_container));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // The support action bar is only available after setSupportActionBar. The two
        // getSupportActionBar calls below therefore have to come after this line.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Smoke Design List");
        // Lists are created before the copy loops run, because those loops add to them.
        initLists();
        // Walks every photo group and sends each image string to the list for that group's index.
        // Only indexes 0 to 8 have a case, so a tenth group (index 9) or any later one matches
        // nothing and its images are skipped.
        for (int i = 0; i < AppUtils.getPhotoItems().size(); i++) {
            for (int j = 0; j < AppUtils.getPhotoItems().get(i).getImages().size(); j++) {
                switch (i) {
                    case 0:
                        smokeItems1.add(AppUtils.getPhotoItems().get(i).getImages().get(j));
                        break;
                    case 1:
                        smokeItems2.add(AppUtils.getPhotoItems().get(i).getImages().get(j));
                        break;
                    case 2:
                        smokeItems3.add(AppUtils.getPhotoItems().get(i).getImages().get(j));
                        break;
                    case 3:
                        smokeItems4.add(AppUtils.getPhotoItems().get(i).getImages().get(j));
                        break;
                    case 4:
                        smokeItems5.add(AppUtils.getPhotoItems().get(i).getImages().get(j));
                        break;
                    case 5:
                        smokeItems6.add(AppUtils.getPhotoItems().get(i).getImages().get(j));
                        break;
                    case 6:
                        smokeItems7.add(AppUtils.getPhotoItems().get(i).getImages().get(j));
                        break;
                    case 7:
                        smokeItems8.add(AppUtils.getPhotoItems().get(i).getImages().get(j));
                        break;
                    case 8:
                        smokeItems9.add(AppUtils.getPhotoItems().get(i).getImages().get(j));
                        break;
                }
            }
        }
        // Same idea for frame groups: index 0 fills row 10 and index 1 fills row 11. Any frame
        // group at index 2 or higher is ignored.
        for (int i = 0; i < AppUtils.getFrameItems().size(); i++) {
            for (int j = 0; j < AppUtils.getFrameItems().get(i).getImages().size(); j++) {
                if (i == 0) {
                    smokeItems10.add(AppUtils.getFrameItems().get(i).getImages().get(j));
                } else if (i == 1) {
                    smokeItems11.add(AppUtils.getFrameItems().get(i).getImages().get(j));
                }
            }
        }
        // Runs after the lists are filled, so every adapter is built from a complete list.
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts like the back button. The method returns true for every
        // item, so no item is passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
