/*
 * Loads the image whose file path arrives in the "saved_path" extra, shows it, and on the share
 * button inserts that bitmap into the media store and offers the resulting URI through a chooser.
 * The decoded bitmap is kept in the image field so the click handler reuses it instead of reading
 * the file again. A missing path leaves the preview empty and makes sharing show a toast.
 */
package lanvevik.smoke.photo.editor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import lanvevik.smoke.photo.editor.R;

import java.io.File;

import unnamed.AppUtils;
import unnamed.BaseActivity;

/**
 * Shows a saved image (extra "saved_path") and shares it.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {
    public String savedPath;
    public Bitmap image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Share Image");
        savedPath = getIntent().getStringExtra("saved_path");
        // A null path skips decoding, so image stays null and onClick takes its failure branch.
        image = savedPath == null ? null : AppUtils.loadFileBitmap(savedPath);
        ((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(image);
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    /**
     * The image is added to the shared media store, whose URI other apps can read.
     */
    @Override
    public void onClick(View view) {
        // insertImage returns null when the insert fails; with a missing bitmap also mapped to
        // null, one check below covers both. The file's name becomes the media title.
        String url = image == null ? null : MediaStore.Images.Media.insertImage(getContentResolver(), image, new File(savedPath).getName(), null);
        if (url == null) {
            Toast.makeText(this, "Cannot share the image", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        // createChooser makes the system list the receiving apps each time instead of using a
        // default.
        startActivity(Intent.createChooser(share, "Share using"));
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
