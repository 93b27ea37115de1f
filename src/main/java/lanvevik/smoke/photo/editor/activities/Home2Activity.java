/*
 * Serves as the hub screen: seven buttons share one click handler that starts one of the two
 * design lists, opens the system image picker, or hands off to AppUtils for the policy, rating,
 * sharing and developer page. Picking a photo is a two-step result flow. The pick returns with
 * PICK_IMAGE and starts a square UCrop crop. UCrop's own REQUEST_CROP result then stores the
 * cropped URI in AppUtils.cachedUri before the photo editor opens, so the image travels through
 * that shared field rather than an intent extra.
 */
package lanvevik.smoke.photo.editor.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.yalantis.ucrop.UCrop;

import java.io.File;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity.SmokeList2Activity;

import unnamed.AppUtils;
import unnamed.BaseActivity;

/**
 * The home screen the splash opens: the three editors and the app's links.
 */
public class Home2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the picker; it must differ from UCrop.REQUEST_CROP, because
     * onActivityResult tells the two results apart only by this number.
     */
    public static final int PICK_IMAGE = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        // Every id here must exist in activity_home2, or findViewById returns null and
        // setOnClickListener throws.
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
                // Asks for any image that can be opened as a stream; the answer comes back to
                // onActivityResult under PICK_IMAGE.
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
     * A picked image is cropped 1:1, as the editor's Gallery does, then the photo editor opens on the
     * crop; a cancelled pick or crop opens nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_IMAGE && data.getData() != null) {
            // The crop is written to one fixed cache file, so each new crop overwrites the
            // previous one.
            UCrop.of(data.getData(), Uri.fromFile(new File(getCacheDir(), "SampleCropImage")))
                    .withAspectRatio(1, 1)
                    .start(this);
        } else if (requestCode == UCrop.REQUEST_CROP && UCrop.getOutput(data) != null) {
            // The editor is started without extras, so this field must be set before
            // startActivity.
            AppUtils.cachedUri = UCrop.getOutput(data);
            startActivity(new Intent(this, SmokePhotoEditorActivity.class));
        }
    }
}
