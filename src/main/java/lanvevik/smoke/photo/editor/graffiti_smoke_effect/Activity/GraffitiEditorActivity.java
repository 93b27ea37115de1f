/*
 * An Android editing screen where the user types a caption, styles it with a font, size, two-color
 * gradient or solid color and a drop shadow, adds downloaded stickers, and saves the composed
 * layout as a JPEG before opening a share screen. onCreate wires every button, loads background
 * and top-layer images from assets, applies default styling and opens the text dialog. Dialogs
 * write shared fields (startColor, endColor, gradient, shadow values, textColor), and delayed
 * runnables later reapply the gradient from those fields. Stickers follow one chain: a picker
 * activity returns with code 1254, onActivityResult starts DownloadStickerTask, and its
 * onPostExecute calls addStickerOnUi. Saving hides sticker borders, captures rl_addview and writes
 * the file.
 */
package lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.slider.AlphaSlider;
import com.gummybutton.GummyButton;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.activities.ShareActivity;
import lanvevik.smoke.photo.editor.activities.TestActivity;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.View.RoundedImageView;
import lanvevik.smoke.photo.editor.utils.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import unnamed.StickerInfo;
import unnamed.StickerView;
import unnamed.AppUtils;
import unnamed.TextStickerView;
import unnamed.BaseActivity;
import unnamed.GraffitiEffectAdapter;
import unnamed.TextTouchListener;

/**
 * Registers itself as the StickerListener of every sticker it creates; the callbacks below have
 * empty bodies.
 */
public class GraffitiEditorActivity extends BaseActivity implements StickerView.StickerListener {
    public ImageView iv_top, iv_bg, iv_back;
    public GummyButton bt_edit_name, bt_text_style, bt_text_bg, bt_text_size, bt_setting, bt_gradient;
    public RelativeLayout ll_save, rl_addview;
    public String[] topLayerNames, effectThumbNames, backgroundNames;
    public GummyButton btnAddSticker, bt_done;
    public TextView tv, tv_title;
    public SeekBar size_seek;
    public int screenWidth;
    public RecyclerView imlist;
    public GraffitiEffectAdapter effectAdapter;
    public LinearLayoutManager layoutManager;
    /**
     * ARGB text color, used as the start value of the text color picker and replaced when that
     * dialog is confirmed.
     */
    public int textColor = 0xff80ff00;
    /**
     * Shadow radius and offsets are shared by the caption and the settings preview; the settings
     * dialog keeps dx and dy in -10..10 and the radius in 0..25.
     */
    public int shadowRadius = 5;
    public int shadowDx = 5;
    public int shadowDy = 5;
    public AlphaSlider opacitySlider;
    public ColorPickerView colorPicker;
    public int shadowColor = Color.RED;
    /**
     * editingStartColor selects which gradient swatch a palette touch edits; gradient decides
     * whether the delayed runnables reapply the shader to the caption.
     */
    public boolean editingStartColor, gradient;
    public int startColor = 0xfffff000, endColor = 0xff00ff00;
    public Typeface font;
    /**
     * True until the text dialog is first confirmed; while true, cancelling that dialog leaves the
     * activity.
     */
    public boolean confirmText = true;
    /**
     * savedFile holds the path last chosen by saveImage and is read by the done button; dir comes
     * from getStickerDirectory in onCreate.
     */
    public File savedFile, dir;
    /**
     * Written by the download task on its background thread and read in onPostExecute; set to null
     * when the download throws.
     */
    public File downloadedFile;
    /**
     * Last pixel sampled from the gradient palette and its RGB parts; they keep their old values
     * when a touch lands outside the bitmap.
     */
    public int touchPixel;
    public int touchX;
    public int touchY;
    public int touchRed;
    public int touchBlue;
    /**
     * Gradient colors picked in the open gradient dialog, copied into startColor and endColor only
     * on OK.
     */
    public int tempEndColor;
    public int tempStartColor;
    public int touchGreen;

    /**
     * Uses the system display density; at density 3.0, 140 dp gives 420 px, and any fraction is
     * truncated by the int cast.
     */
    public static int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Each call starts a new task; from onActivityResult the id is "res_id" and the bitmap is
     * null, so the sticker is built from the downloaded file path.
     */
    public final void startToDownload(String id, String url, Bitmap bitmap) {
        new DownloadStickerTask(GraffitiEditorActivity.this, url, id, bitmap).execute();
    }

    @Override
    public void onTouchDown(View view) {

    }

    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    @Override
    public void onStickerAction() {

    }

    // Scales the bitmap to fit inside the view while keeping its aspect ratio
    public Bitmap scaleBitmapToView(Bitmap bitmap, View view) {
        // Fits the bitmap inside the view keeping its aspect ratio. View 1000x800 with bitmap
        // 400x200: h = 500, which fits, giving 1000x500. With bitmap 400x400: h = 1000 > 800, so
        // vw = 800, giving 800x800. With bitmap 200x400: w = 400, giving 400x800. The view must
        // already be measured, since a zero size makes createScaledBitmap throw, and a bitmap with
        // zero width or height divides by zero.
        int vw = view.getWidth(), vh = view.getHeight(), bw = bitmap.getWidth(), bh = bitmap.getHeight(), h, w;
        if (bw >= bh) {
            h = (bh * vw) / bw;
            if (h > vh) {
                vw = (vw * vh) / h;
            } else {
                vh = h;
            }
        } else {
            w = (vh * bw) / bh;
            if (w > vw) {
                vh = (vh * vw) / w;
            } else {
                vw = w;
            }
        }
        return Bitmap.createScaledBitmap(bitmap, vw, vh, true);
    }

    /**
     * Inner task that downloads a sticker file, shows progress in a dialog, and on completion adds
     * the sticker through the outer activity's downloadedFile field.
     */
    public class DownloadStickerTask extends AsyncTask {

        public String url, saveDir, fileName, stickerName;
        public Context context;
        public ProgressDialog progressDialog;
        public Bitmap bitmap;

        public DownloadStickerTask(Context context, String url, String stickerName, Bitmap bitmap) {
            this.url = url;
            this.context = context;
            this.stickerName = stickerName;
            this.bitmap = bitmap;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            int count;
            try {
                // The content length is read from one connection and the bytes through openStream;
                // the length only drives the progress display.
                URL url1 = new URL(url);
                URLConnection conection = url1.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url1.openStream(), 8192);
                // The name is the last URL path segment with a millisecond timestamp in front,
                // such as "<millis>_star.png" for a URL ending in "/star.png", so repeated
                // downloads of one URL do not collide.
                fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
                fileName = System.currentTimeMillis() + "_" + fileName;
                // Files go to a "Stickers" folder at the external storage root, created when
                // missing.
                saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stickers/";
                File dir = new File(saveDir);
                if (!dir.exists())
                    dir.mkdirs();
                downloadedFile = new File(saveDir + fileName);
                OutputStream output = new FileOutputStream(downloadedFile.getAbsolutePath());
                byte data[] = new byte[1024];
                long total = 0;
                // Progress is a percentage: 51200 of 204800 bytes gives 25. When the server gives
                // no length, getContentLength returns -1 and no progress is published.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return "Downloaded at: " + saveDir + fileName;
            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                downloadedFile = null;
            }
            return "Something went wrong";
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the main thread; dismisses the dialog that onPreExecute created, so
            // onPreExecute must have run first.
            progressDialog.dismiss();
            // The string returned by doInBackground is not consulted. The sticker path always
            // comes from downloadedFile, which is null when the download failed: then no sticker
            // is added.
            if (downloadedFile != null) {
                addStickerOnUi(stickerName, downloadedFile.getAbsolutePath(), bitmap);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A horizontal ProgressDialog, whose default maximum of 100 matches the percentages
            // published from doInBackground.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            // Progress arrives as a String from publishProgress and is parsed back to an int here.
            progressDialog.setProgress(Integer.parseInt(String.valueOf(values[0])));
            super.onProgressUpdate(values);
        }
    }

    /**
     * Returns a folder named AppUtils.TAG at the external storage root, creating it if needed, and
     * falls back to the root itself when it neither exists nor can be made.
     */
    public final File getStickerDirectory() {
        File directory = Environment.getExternalStorageDirectory();
        File dir = new File(directory, AppUtils.TAG);
        if (dir.exists() || dir.mkdirs()) {
            return dir;
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Edit dialog for the caption. It prefills from tv without the padding spaces, writes the new
     * text back padded, and reapplies the gradient after layout.
     */
    public void showTextDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.add_tag_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        TextView dialog_title = (TextView) dialog.findViewById(R.id.dialog_title);
        dialog_title.setText("Center Text");
        final EditText et_add_tag = (EditText) dialog.findViewById(R.id.et_add_tag);
        et_add_tag.setTypeface(font);
        String s = tv.getText().toString();
        try {
            // strip the padding spaces added around the text
            StringBuilder sb = new StringBuilder(s);
            // The trailing space is removed first, so index 0 is still valid for the leading one:
            // " hello " becomes "hello". For a lone " ", the second delete hits an empty builder
            // and throws, the catch keeps s as " ".
            if (s.endsWith(" ")) {
                sb.deleteCharAt(s.length() - 1);
            }
            if (s.startsWith(" ")) {
                sb.deleteCharAt(0);
            }
            s = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        et_add_tag.setText(s);
        et_add_tag.setSelection(et_add_tag.getText().length());
        GummyButton bt_done = (GummyButton) dialog.findViewById(R.id.gb_add_tag);
        bt_done.setAction(new GummyButton.Action() {

            @Override
            public void onAction(MotionEvent motionEvent) {
                // Text that is blank after trimming shows a toast and keeps the dialog open.
                if (!et_add_tag.getText().toString().trim().equals("")) {
                    dialog.dismiss();
                    String tag = et_add_tag.getEditableText().toString();
                    if (tag.equals("")) {
                        et_add_tag.setError("Enter Value");
                    } else {
                        // One space on each side is added here and is stripped again by the
                        // prefill above the next time the dialog opens.
                        tv.setText(" " + tag + " ");
                        dialog.dismiss();
                        // After the first confirmation, cancelling only closes the dialog instead
                        // of leaving the screen.
                        confirmText = false;
                        // applyGradient reads the view height and line count, so it waits 100 ms
                        // for the new text to be laid out.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (gradient)
                                    applyGradient(tv, startColor, endColor);
                            }
                        }, 100);
                    }
                } else {
                    Toast.makeText(GraffitiEditorActivity.this, "Please Enter Some Text First", Toast.LENGTH_SHORT).show();
                }
            }
        });
        GummyButton dialog_cancel = (GummyButton) dialog.findViewById(R.id.gb_cancel_tag);
        dialog_cancel.setAction(new GummyButton.Action() {

            @Override
            public void onAction(MotionEvent motionEvent) {
                // While confirmText is still true, as on the dialog shown from onCreate,
                // cancelling also leaves the activity.
                dialog.dismiss();
                if (confirmText)
                    onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * Renders rl_addview with all stickers into a new bitmap; the copy is made before
     * destroyDrawingCache releases the cache.
     */
    public Bitmap captureBitmap() {
        rl_addview.postInvalidate();
        rl_addview.setDrawingCacheEnabled(true);
        rl_addview.buildDrawingCache();
        Bitmap b = Bitmap.createBitmap(rl_addview.getDrawingCache());
        rl_addview.destroyDrawingCache();
        return b;
    }

    /**
     * Looks only at direct children of rl_addview and hides the border of each text or image
     * sticker so it is not captured in the saved image.
     */
    public void hideBorders() {
        int tCount = rl_addview.getChildCount();
        for (int i = 0; i < tCount; i++) {
            View child = rl_addview.getChildAt(i);
            if (child instanceof TextStickerView) {
                TextStickerView tv = (TextStickerView) child;
                tv.setBorderVisibility(false);
            }
            if (child instanceof StickerView) {
                StickerView tv = (StickerView) child;
                tv.setBorderVisibility(false);
            }
        }
    }

    /**
     * Returns true only after the JPEG (quality 100) has been written and handed to the media
     * scanner. Any exception returns false. The name combines a timestamp with the current text, in
     * which each '/' becomes '_'.
     */
    public boolean saveImage() {

        savedFile = null;

        if (dir != null && dir.exists()) {
            savedFile = new File(dir, "img_" + System.currentTimeMillis() + "_" + tv.getText().toString().replace('/', '_') + ".jpg");
        }
        // The file goes to a folder named AppUtils.TAG under the app's internal files directory,
        // created by mkdirs below. Text " Hi/There " gives "img_<millis>_ Hi_There .jpg".
        savedFile = new File(getFilesDir().getAbsolutePath() + "/" + AppUtils.TAG + "/img_" + System.currentTimeMillis() + "_" + tv.getText().toString().replace('/', '_') + ".jpg");
        savedFile.getParentFile().mkdirs();
        try {
            Bitmap bitmap = captureBitmap();
            FileOutputStream out = new FileOutputStream(savedFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // Scanning runs asynchronously with no callback, so true is returned without waiting
            // for it.
            MediaScannerConnection.scanFile(GraffitiEditorActivity.this, new String[]{savedFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Palette image scaled to the gradient dialog's layout and sampled by its touch listener; null
     * until the delayed load in showGradientDialog has run.
     */
    public Bitmap paletteBitmap;

    @SuppressLint("ClickableViewAccessibility")
    public void showGradientDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.graffiti_gradient_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        TextView title = dialog.findViewById(R.id.title), cancel, ok;
        TextView temp = dialog.findViewById(R.id.temp_text), start_txt = dialog.findViewById(R.id.start_color_txt);
        TextView end_txt = dialog.findViewById(R.id.end_color_txt);
        final ImageView start_color_img, end_color_img;
        start_color_img = dialog.findViewById(R.id.start_sel);
        end_color_img = dialog.findViewById(R.id.end_sel);
        final RoundedImageView end_color = dialog.findViewById(R.id.end_color);
        final RoundedImageView start_color = dialog.findViewById(R.id.start_color);
        final ImageView iv_color = dialog.findViewById(R.id.colorlay);
        final RelativeLayout ll = dialog.findViewById(R.id.lay);
        // load the palette once the layout has been measured
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                paletteBitmap = BitmapFactory.decodeResource(GraffitiEditorActivity.this.getResources(), R.drawable.color_pallet);
                paletteBitmap = scaleBitmapToView(paletteBitmap, ll);
                iv_color.setImageBitmap(paletteBitmap);
            }
        }, 500);
        cancel = dialog.findViewById(R.id.cancel);
        ok = dialog.findViewById(R.id.ok);
        title.setTypeface(font);
        start_txt.setTypeface(font);
        end_txt.setTypeface(font);
        start_color.setColorFilter(startColor);
        end_color.setColorFilter(endColor);
        // Corner radius scales with screen width: 90 px on a 1080 px wide screen, 60 px on a 720
        // px one.
        end_color.setCornerRadius((screenWidth * 90) / 1080);
        start_color.setCornerRadius((screenWidth * 90) / 1080);
        // Resets the temporary colors to the committed ones, so cancelling leaves startColor and
        // endColor unchanged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyGradient(temp, startColor, endColor);
                tempStartColor = startColor;
                tempEndColor = endColor;
            }
        }, 100);
        // The start swatch is edited first until the end swatch is tapped.
        editingStartColor = true;
        start_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingStartColor = true;
                start_color_img.setVisibility(View.VISIBLE);
                end_color_img.setVisibility(View.GONE);
            }
        });

        end_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editingStartColor = false;
                start_color_img.setVisibility(View.GONE);
                end_color_img.setVisibility(View.VISIBLE);
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Commits the picked colors and applies them to the caption; gradient = true lets later
        // delayed reapplications use them.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                startColor = tempStartColor;
                endColor = tempEndColor;
                applyGradient(tv, startColor, endColor);
                gradient = true;
            }
        });

        // picks the color under the finger from the palette bitmap
        iv_color.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {

                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            touchX = (int) motionEvent.getX();
                            touchY = (int) motionEvent.getY();
                            touchPixel = paletteBitmap.getPixel(touchX, touchY);
                            touchRed = Color.red(touchPixel);
                            touchBlue = Color.blue(touchPixel);
                            touchGreen = Color.green(touchPixel);
                        } catch (Exception e) {
                            e.toString();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        try {
                            touchX = (int) motionEvent.getX();
                            touchY = (int) motionEvent.getY();
                            touchPixel = paletteBitmap.getPixel(touchX, touchY);
                            touchRed = Color.red(touchPixel);
                            touchBlue = Color.blue(touchPixel);
                            touchGreen = Color.green(touchPixel);
                        } catch (Exception e) {
                            e.toString();
                        }
                        break;
                }

                try {
                    int b = 255;
                    // Alpha is forced to 255: red 255, green 128, blue 0 gives "#ffff8000", an
                    // opaque orange.
                    String macolor = String.format("#%02x%02x%02x%02x", b, touchRed, touchGreen, touchBlue);
                    if (editingStartColor) {
                        tempStartColor = Color.parseColor(macolor);
                        start_color.setColorFilter(tempStartColor);
                    } else {
                        tempEndColor = Color.parseColor(macolor);
                        end_color.setColorFilter(tempEndColor);
                    }
                    applyGradient(temp, tempStartColor, tempEndColor);
                } catch (Exception e) {
                    e.toString();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * The same index picks from both background and top-layer lists, so they must hold matching
     * entries at each position. An index out of range throws and is caught, possibly after the
     * background has already changed.
     */
    public void loadBackground(int pos) {
        try {
            Drawable d = Drawable.createFromStream(getAssets().open("bgs/" + backgroundNames[pos]), null);
            iv_bg.setBackground(d);
            d = Drawable.createFromStream(getAssets().open("top_lays/" + topLayerNames[pos]), null);
            iv_top.setBackground(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an image sticker 140 dp square, 100 dp from the left and top of rl_addview, with its
     * border shown; the stickerId argument is stored as the sticker's file path.
     */
    public final void addStickerOnUi(String stickerName, String stickerId, Bitmap b) {
        StickerInfo addInfo = new StickerInfo();
        addInfo.setPosX(dpToPx(this, 100));
        addInfo.setPosY(dpToPx(this, 100));
        addInfo.setWidth(dpToPx(this, 140));
        addInfo.setHeight(dpToPx(this, 140));
        addInfo.setRotation(0.0f);
        addInfo.setResourceId(stickerName);
        addInfo.setBitmap(b);
        addInfo.setColorType("white");
        addInfo.setType("STICKER");
        addInfo.setOpacity(100);
        addInfo.setColor(0);
        addInfo.setFilePath(stickerId);
        addInfo.setHue(0);
        addInfo.setOffset("0,0");
        StickerView ms = new StickerView(this);
        ms.setScreenSize(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());

        ms.setComponentInfo(addInfo);
        ms.setId(View.generateViewId());
        rl_addview.addView(ms);
        ms.setStickerListener(GraffitiEditorActivity.this);
        ms.setBorderVisibility(true);
    }

    /**
     * Code 3000 returns a font asset path from FontActivity; code 1254 returns a sticker URL in
     * "sticker_id", which is downloaded before the sticker is added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 3000) {
                String font = data.getStringExtra("font");
                Typeface face = Typeface.createFromAsset(getAssets(), font);
                setFont(face);
            } else if (requestCode == 1254) {
                String resourceId = data.getStringExtra("sticker_id");
                startToDownload("res_id", resourceId, null);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Used by the back arrow, the toolbar home button and the cancel of the first text dialog;
        // finish is called after the default handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_graffiti_editor);
        MyApplication.getInstance().loadNativeAd(findViewById(R.id.native_ad_container));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        // Screen width in pixels, used to scale corner radii in the gradient dialog.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        startColor = getResources().getColor(R.color.first_color);
        endColor = getResources().getColor(R.color.second_color);
        // This font styles the title and dialog texts; the caption itself is switched to ffont40
        // by setFont further down.
        font = Typeface.createFromAsset(getAssets(), "font/ffont1.ttf");
        confirmText = true;

        dir = getStickerDirectory();
        iv_top = (ImageView) findViewById(R.id.img_top);
        iv_bg = (ImageView) findViewById(R.id.bg);
        bt_edit_name = findViewById(R.id.edit_name);
        bt_text_style = (GummyButton) findViewById(R.id.text_style);
        bt_text_size = findViewById(R.id.text_size);
        bt_text_bg = findViewById(R.id.text_bg);
        bt_setting = findViewById(R.id.setting);
        bt_gradient = findViewById(R.id.gradient);
        iv_back = (ImageView) findViewById(R.id.back);
        bt_done = findViewById(R.id.done);
        ll_save = findViewById(R.id.save_lay);
        rl_addview = (RelativeLayout) findViewById(R.id.rl_text_sticker);
        size_seek = (SeekBar) findViewById(R.id.size_seek);
        // Seek range 0..110 maps to text sizes 10..120 sp; progress 65 means 75 sp. It is set
        // before the listener is attached, so it fires no callback.
        size_seek.setMax(110);
        size_seek.setProgress(65);

        tv = (TextView) findViewById(R.id.text);
        tv_title = findViewById(R.id.title);
        tv.setTypeface(font);
        tv_title.setTypeface(font);
        imlist = (RecyclerView) findViewById(R.id.effect_list);

        btnAddSticker = (GummyButton) findViewById(R.id.btnAddSticker);
        btnAddSticker.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                startActivityForResult(new Intent(GraffitiEditorActivity.this, TestActivity.class), 1254);
            }
        });
        // Listing failures are caught, leaving the name arrays null for the adapter and the
        // background loading below.
        tv.setOnTouchListener(new TextTouchListener());

        try {
            getAssets().list("font");
            effectThumbNames = getAssets().list("sc");
            backgroundNames = getAssets().list("bgs");
            topLayerNames = getAssets().list("top_lays");

        } catch (Exception e) {
            e.printStackTrace();
        }

        effectAdapter = new GraffitiEffectAdapter(this, effectThumbNames);
        imlist.setAdapter(effectAdapter);
        layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        imlist.setLayoutManager(layoutManager);
        size_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // setTextSize with a plain float uses sp units, so progress 0 gives 10 sp.
                tv.setTextSize(i + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Text size changes the view height, so the gradient is reapplied 100 ms after the
                // drag ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gradient)
                            applyGradient(tv, startColor, endColor);
                    }
                }, 100);

            }
        });

        bt_edit_name.setAction(new GummyButton.Action() {

            @Override
            public void onAction(MotionEvent motionEvent) {
                showTextDialog();
            }
        });
        bt_text_size.setAction(new GummyButton.Action() {

            @Override
            public void onAction(MotionEvent motionEvent) {
                // The size bar and effect list are exclusive: opening one hides the other.
                imlist.setVisibility(View.GONE);
                if (size_seek.getVisibility() == View.GONE)
                    size_seek.setVisibility(View.VISIBLE);
                else
                    size_seek.setVisibility(View.GONE);
            }
        });

        bt_text_bg.setAction(new GummyButton.Action() {

            @Override
            public void onAction(MotionEvent motionEvent) {
                size_seek.setVisibility(View.GONE);
                if (imlist.getVisibility() == View.GONE)
                    imlist.setVisibility(View.VISIBLE);
                else
                    imlist.setVisibility(View.GONE);
            }
        });
        bt_text_style.setAction(new GummyButton.Action() {

            @Override
            public void onAction(MotionEvent motionEvent) {
                size_seek.setVisibility(View.GONE);
                imlist.setVisibility(View.GONE);
                Intent i = new Intent(GraffitiEditorActivity.this, FontActivity.class);
                startActivityForResult(i, 3000);
            }
        });

        bt_setting.setAction(new GummyButton.Action() {

            @Override
            public void onAction(MotionEvent motionEvent) {
                size_seek.setVisibility(View.GONE);
                imlist.setVisibility(View.GONE);
                showTextSettingDialog();
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bt_done.setAction(new GummyButton.Action() {

            @Override
            public void onAction(MotionEvent motionEvent) {
                ll_save.performClick();
                // Borders are hidden before capture so they do not appear in the saved image.
                hideBorders();
                // On success the saved path is handed to ShareActivity and this screen finishes;
                // on failure a toast is shown and the editor stays open.
                if (saveImage()) {
                    Intent i = new Intent(GraffitiEditorActivity.this, ShareActivity.class);
                    i.putExtra("saved_path", savedFile.getAbsolutePath());
                    startActivity(i);
                    MyApplication.getInstance().showInterstitialAd();
                    finish();
                } else {
                    Toast.makeText(GraffitiEditorActivity.this, "Error in Image Saved ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        bt_gradient.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                showGradientDialog();
            }
        });
        try {
            // Starts with the fourth background and top layer; with fewer than four entries the
            // index throws and is caught.
            Drawable d = Drawable.createFromStream(getAssets().open("bgs/" + backgroundNames[3]), null);
            iv_bg.setBackground(d);
            d = Drawable.createFromStream(getAssets().open("top_lays/" + topLayerNames[3]), null);
            iv_top.setBackground(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The initial gradient waits 500 ms for the caption to be laid out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                applyGradient(tv, startColor, endColor);
            }
        }, 500);
        // setFont posts its gradient check, which reads gradient only when it runs, so setting it
        // true on the next line still takes effect.
        setFont(Typeface.createFromAsset(getAssets(), "font/ffont40.ttf"));
        gradient = true;
        tv.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        // Opens the text dialog at once; since confirmText is true, cancelling it leaves the
        // screen.
        showTextDialog();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    // Vertical gradient repeated for every line of the text
    public void applyGradient(TextView v, int startColor, int endColor) {
        Shader textShader = new LinearGradient(0, 0, 0, v.getHeight() / v.getLineCount(),
                new int[]{startColor, endColor},
                new float[]{0, 1}, Shader.TileMode.REPEAT);
        v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        v.getPaint().setShader(textShader);
    }

    /**
     * The typeface changes at once; the gradient is reapplied 500 ms later, reading gradient and
     * the colors at that time.
     */
    public void setFont(Typeface tf) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gradient)
                    applyGradient(tv, startColor, endColor);
            }
        }, 500);
        tv.setTypeface(tf);
    }

    /**
     * Shadow and color settings dialog with a preview copy of the caption. Seek bars write
     * shadowRadius, shadowDx and shadowDy live, so changes stay in the fields even on cancel. OK
     * turns the gradient off, removes the shader and applies the shadow to the caption.
     */
    public void showTextSettingDialog() {
        final Dialog dialog = new Dialog(GraffitiEditorActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_setting_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        TextView title = dialog.findViewById(R.id.title);
        title.setTypeface(font);
        TextView f_color, s_color, cancel, ok;
        final TextView tv_other;
        f_color = dialog.findViewById(R.id.font_color);
        s_color = dialog.findViewById(R.id.shadow_color);
        tv_other = dialog.findViewById(R.id.temp_text);
        TextView shadow = dialog.findViewById(R.id.txt_shadow), x = dialog.findViewById(R.id.txt_x), y = dialog.findViewById(R.id.txt_y);
        tv_other.setTypeface(font);
        shadow.setTypeface(font);
        x.setTypeface(font);
        y.setTypeface(font);
        tv_other.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        tv_other.setTextColor(tv.getCurrentTextColor());
        tv_other.setText(tv.getText().toString());
        SeekBar _shadow, _x, _y;
        _shadow = dialog.findViewById(R.id.shadow);
        _x = dialog.findViewById(R.id.x);
        _y = dialog.findViewById(R.id.y);
        // Radius runs 0..25; the offset bars run 0..20 for offsets -10..10.
        _shadow.setMax(25);
        _x.setMax(20);
        _y.setMax(20);
        // offsets range from -10 to 10, stored with a +10 shift on the seek bars
        _shadow.setProgress(shadowRadius);
        _x.setProgress((shadowDx + 10));
        _y.setProgress((shadowDy + 10));
        cancel = dialog.findViewById(R.id.cancel);
        ok = dialog.findViewById(R.id.done);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing solid settings ends gradient mode, so later delayed reapplications skip
                // the caption.
                gradient = false;
                tv.setLayerType(View.LAYER_TYPE_NONE, null);
                tv.getPaint().setShader(null);
                tv.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                dialog.dismiss();
            }
        });
        s_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShadowColorDialog(tv_other);
            }
        });
        f_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextColorDialog(tv_other);
            }
        });
        _y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress 3 gives an offset of -7; 10 gives 0.
                shadowDy = i - 10;
                tv_other.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        _x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                shadowDx = i - 10;
                tv_other.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        _shadow.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The radius equals the bar value, 0..25, with no shift.
                shadowRadius = seekBar.getProgress();
                tv_other.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        dialog.show();
    }

    /**
     * Text color picker: OK stores the color in textColor and applies it to both the caption and
     * the preview passed in; cancel changes nothing.
     */
    public void showTextColorDialog(final TextView v) {
        final Dialog dialog = new Dialog(GraffitiEditorActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.graffiti_pop_color);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        TextView title, cancel, ok;
        title = dialog.findViewById(R.id.title);
        cancel = dialog.findViewById(R.id.cancel);
        ok = dialog.findViewById(R.id.ok);
        title.setTypeface(font);
        title.setText("Text Color");
        // colorPicker and opacitySlider are shared fields, replaced each time a color dialog
        // opens.
        colorPicker = dialog.findViewById(R.id.picker);
        opacitySlider = dialog.findViewById(R.id.opacitybar);
        colorPicker.setColor(textColor, false);
        opacitySlider.setColor(textColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored color comes from the picker alone; the opacity slider is only given
                // the start color.
                textColor = colorPicker.getSelectedColor();
                tv.setTextColor(textColor);
                v.setTextColor(textColor);
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Shadow color picker: OK stores shadowColor and applies it with the current radius and
     * offsets to both the caption and the preview passed in.
     */
    public void showShadowColorDialog(final TextView v) {
        final Dialog dialog = new Dialog(GraffitiEditorActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.graffiti_pop_color);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        TextView title, cancel, ok;
        title = dialog.findViewById(R.id.title);
        cancel = dialog.findViewById(R.id.cancel);
        ok = dialog.findViewById(R.id.ok);

        title.setTypeface(font);
        title.setText("Shadow Color");
        colorPicker = dialog.findViewById(R.id.picker);
        opacitySlider = dialog.findViewById(R.id.opacitybar);
        colorPicker.setColor(shadowColor, false);
        opacitySlider.setColor(shadowColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shadowColor = colorPicker.getSelectedColor();
                tv.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                v.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                dialog.dismiss();

            }
        });
        dialog.show();
    }

}
