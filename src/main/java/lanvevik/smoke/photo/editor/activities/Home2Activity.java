package lanvevik.smoke.photo.editor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity.SmokeList2Activity;

import unnamed.AppUtils;
import unnamed.BaseActivity;

/**
 * The home screen the splash opens: the three editors and the app's links.
 */
public class Home2Activity extends BaseActivity implements View.OnClickListener {

    public static final int PICK_IMAGE = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        int[] buttons = {R.id.btn_smoke_name_art, R.id.btn_graffiti, R.id.btn_smoke_photo, R.id.btn_privacy_policy,
                R.id.btn_rate, R.id.btn_share_app, R.id.btn_more_apps};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_smoke_name_art:
                startActivity(new Intent(this, SmokeListActivity.class));
                break;
            case R.id.btn_graffiti:
                startActivity(new Intent(this, SmokeList2Activity.class));
                break;
            case R.id.btn_smoke_photo:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE), PICK_IMAGE);
                break;
            case R.id.btn_privacy_policy:
                AppUtils.openPrivacyPolicy(this);
                break;
            case R.id.btn_rate:
                AppUtils.openPlayStoreListing(this);
                break;
            case R.id.btn_share_app:
                AppUtils.shareApp(this);
                break;
            case R.id.btn_more_apps:
                AppUtils.openDeveloperPage(this);
                break;
        }
    }

    /**
     * A picked image opens the photo editor on it; a cancelled pick opens nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            AppUtils.cachedUri = data.getData();
            startActivity(new Intent(this, SmokePhotoEditorActivity.class));
        }
    }
}
