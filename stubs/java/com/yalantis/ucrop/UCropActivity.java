// Stand-in for the image-cropping library's crop screen: crops the centre to the asked aspect ratio.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the source, keeps the largest centred region of the asked aspect ratio, writes it to the
 * destination (PNG when its name ends in .png, else JPEG) and returns RESULT_OK with that Uri.
 * On any failure it returns RESULT_CANCELED.
 */
public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        Uri src = in.getParcelableExtra(UCrop.EXTRA_INPUT), dst = in.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            // Crops at once with no screen for the user, while the library's activity lets the
            // user move, zoom and rotate the image before saving.
            crop(src, dst, in.getIntExtra(UCrop.EXTRA_RATIO_X, 0), in.getIntExtra(UCrop.EXTRA_RATIO_Y, 0));
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, dst));
        } catch (Exception e) {
            Log.e("UCropActivity", "Crop failed: " + src, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void crop(Uri src, Uri dst, int ratioX, int ratioY) throws IOException {
        Bitmap image;
        try (InputStream is = getContentResolver().openInputStream(src)) {
            image = BitmapFactory.decodeStream(is);
        }
        if (image == null) throw new IOException("cannot decode " + src);
        int w = image.getWidth(), h = image.getHeight(), cw = w, ch = h;
        if (ratioX > 0 && ratioY > 0) {
            if ((long) w * ratioY > (long) h * ratioX) {
                cw = (int) ((long) h * ratioX / ratioY);
            } else {
                ch = (int) ((long) w * ratioY / ratioX);
            }
        }
        int[] px = new int[cw * ch];
        image.getPixels(px, 0, cw, (w - cw) / 2, (h - ch) / 2, cw, ch);
        Bitmap out = Bitmap.createBitmap(cw, ch, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, cw, 0, 0, cw, ch);
        boolean png = String.valueOf(dst.getLastPathSegment()).toLowerCase().endsWith(".png");
        try (OutputStream os = getContentResolver().openOutputStream(dst)) {
            if (os == null || !out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os)) {
                throw new IOException("cannot write " + dst);
            }
        }
    }
}
