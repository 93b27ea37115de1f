/*
 * Shows a non-cancelable "Loading Font List" dialog, then 1.5 seconds later fills fontPaths by
 * walking the "font" asset folder and shows the result in a three-column grid through
 * FontListAdapter. onCreate, setupFontList and onBackPressed share the handler, the delayed
 * runnable and the dialog, so leaving early both cancels the pending load and closes the dialog.
 */
package lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lanvevik.smoke.photo.editor.R;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.FontListAdapter;

public class FontActivity extends BaseActivity {
    public RecyclerView fontList;
    public ProgressDialog loadingDialog;
    /**
     * These are the asset paths handed to the adapter; setupFontList clears them first so a
     * repeated fill does not duplicate entries.
     */
    public ArrayList<String> fontPaths = new ArrayList<>();

    public Handler handler = new Handler();
    public Runnable loadFontsTask = new Runnable() {
        @Override
        public void run() {
            FontActivity.this.setupFontList();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drops the pending load so setupFontList cannot run after the user has left, and closes
        // the dialog so it is not left showing on a finishing activity.
        handler.removeCallbacks(loadFontsTask);
        dismissLoading();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_font);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setTitle("Please Wait...");
        this.loadingDialog.setMessage("Loading Font List...");
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.show();
        // The list is built only after this 1500 ms delay, on the handler's looper, while the
        // dialog blocks the screen.
        this.handler.postDelayed(this.loadFontsTask, 1500L);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void dismissLoading() {
        // Guards against a call before onCreate has created the dialog, or after it is already
        // gone.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public final void setupFontList() {
        this.fontPaths.clear();
        collectFonts("font");
        this.fontList = (RecyclerView) findViewById(R.id.rv_font_list);
        // Three columns, not reversed.
        this.fontList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        this.fontList.setAdapter(new FontListAdapter(this, this.fontPaths));
        dismissLoading();
    }

    // Walks the asset folder recursively and records each entry name under "font/".
    public final boolean collectFonts(String str) {
        try {
            String[] list = getAssets().list(str);
            // An entry with no children lists as empty, so the recursion stops there and adds
            // nothing for that path.
            if (list.length <= 0) {
                return true;
            }
            for (String entry : list) {
                // Children are recorded before the entry itself: with "font" holding a.ttf, the
                // call on "font/a.ttf" lists empty and returns true, then "font/a.ttf" is added.
                if (!collectFonts(str + "/" + entry)) {
                    return false;
                }
                this.fontPaths.add("font/" + entry);
            }
            return true;
        } catch (IOException e) {
            // A listing failure at any depth aborts the whole walk with false and keeps the paths
            // that were already added.
            return false;
        }
    }
}
