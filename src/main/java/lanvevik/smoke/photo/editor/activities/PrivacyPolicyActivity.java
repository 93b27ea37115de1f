/*
 * Displays a static policy screen under a toolbar whose own title is blanked and replaced by the
 * text in R.id.toolbar_title; the toolbar's up arrow just closes the activity.
 */
package lanvevik.smoke.photo.editor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import lanvevik.smoke.photo.editor.R;

import unnamed.BaseActivity;

/**
 * Shows the privacy policy (string privacy_policy).
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // getSupportActionBar is read only after setSupportActionBar installs the toolbar, so
        // these calls have a bar to configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Privacy Policy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
