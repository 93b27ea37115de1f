/*
 * Edits one square photo. The image from AppUtils.cachedUri is shown in a GPUImageView, and a
 * lookup-table filter taken from the "effects" assets can be applied to it. Image stickers, text
 * stickers and draggable text tags are placed in stickerLayout on top of the photo. TextActivity,
 * TestActivity and the gallery picker return through onActivityResult, told apart by request codes
 * 908, 909 and 1000. On save, composeImage draws the filtered bitmap and a snapshot of the overlay
 * into one bitmap, SaveImageTask writes it as a PNG, and ShareActivity opens with its path.
 * Watching an interstitial ad either clears the locked effects or hides the watermark and then
 * saves, depending on the saveAfter flag passed through showLoadingAndLoadAd and
 * createInterstitialAd.
 */
package lanvevik.smoke.photo.editor.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.gummybutton.GummyButton;
import com.yalantis.ucrop.UCrop;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.utils.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import libs.mjn.prettydialog.PrettyDialog;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ContextColors;
import unnamed.DialogClickListener;
import unnamed.EffectAdapter;
import unnamed.FilterGroup;
import unnamed.LookupFilter;
import unnamed.LutFilter;
import unnamed.Palette;
import unnamed.PassThroughFilter;
import unnamed.StickerInfo;
import unnamed.StickerView;
import unnamed.TextInfo;
import unnamed.TextStickerView;

/**
 * Of the sticker and text callbacks further down, onTextEditRequested is the one with a body. The
 * touch, rotate and scale callbacks are empty, so moving a sticker needs no work from this
 * activity.
 */
public class SmokePhotoEditorActivity extends BaseActivity implements TextStickerView.TextStickerListener, StickerView.StickerListener, View.OnClickListener {

    //ui elements
    public GPUImageView gpuImageView;

    /**
     * Each of these five buttons sends its clicks to this activity's onClick, which switches on
     * the view id.
     */
    public ImageView galleryButton;
    public ImageView effectButton;
    public ImageView addTextButton;
    public ImageView addStickerButton;
    public ImageView addTagButton;

    /**
     * onCreate sets all three layouts to AppUtils.targetSize by targetSize. stickerLayout receives
     * every sticker, text view and tag. mainStickerLayout is the view that composeImage snapshots.
     */
    public RelativeLayout mainLayout;
    public RelativeLayout stickerLayout;
    public RelativeLayout mainStickerLayout;

    public RecyclerView effectRecyclerView;

    /**
     * Its background is tinted from the photo's dominant palette color. It is hidden only after
     * the remove-watermark ad is dismissed.
     */
    public TextView watermarkView;

    //current holders
    public Uri imageUri;
    /**
     * Set by composeImage in SaveImageTask.onPreExecute on the UI thread. It is written and then
     * recycled in doInBackground, so it cannot be used again after a save.
     */
    public Bitmap editedBitmap;
    /**
     * Plays on the effect list each time the effect button reloads it.
     */
    public Animation listAnimation;
    public EffectAdapter effectAdapter;

    /**
     * After loadEffects it holds only the thumbnail assets, each prefixed with "effects/".
     */
    public String[] effectNames;
    /**
     * Holds the default thumbnail name, which applyEffect treats as "no filter".
     */
    public String currentEffect = "thumb_effect_00001";

    /**
     * Shared by every tag's touch listener. It holds the distance between the finger's raw Y and
     * the tag's top margin, recorded at ACTION_DOWN.
     */
    public int dragOffset;
    /**
     * The color the next watermark animation starts from. animateBackgroundColor overwrites it
     * with tagColorTarget.
     */
    public int tagColor;
    /**
     * The latest palette color, already scaled to 80% alpha.
     */
    public int tagColorTarget;

    //sticker editing helpers
    public Boolean editingText;

    /**
     * Starting style values that openTextEditor sends to TextActivity for a new text sticker.
     */
    public String fontName = "";
    public int textColor = Color.WHITE;
    public int textAlpha = 100;
    public int shadowColor = Color.BLACK;
    public int bgAlpha = 0;
    public float rotation = 0f;
    public int bgColor = Color.BLACK;
    public String bgDrawable = "0";
    public int shadowProgress = 0;

    /**
     * Written by StickerDownloadTask on its background thread and read in its onPostExecute. It is
     * null when the download failed.
     */
    public File stickerFile;
    /**
     * The blocking dialog shown while an interstitial loads. The ad listener callbacks dismiss it
     * when the ad is displayed, dismissed or fails.
     */
    public ProgressDialog adProgressDialog;

    //arrays
    public ArrayList<ImageView> tagViews = new ArrayList<ImageView>();
    /**
     * Handed to EffectAdapter. It is filled in onCreate and cleared after an unlock ad is
     * dismissed, followed by notifyDataSetChanged.
     */
    public ArrayList<Integer> lockedEffectIds = new ArrayList<Integer>();

    /**
     * Set once the remove-watermark ad is dismissed. It skips the application-wide interstitial
     * after that save.
     */
    public boolean watermarkRemoved = false;

    /**
     * Replaced with a new instance on each showLoadingAndLoadAd call, so the listener always
     * carries that call's saveAfter value.
     */
    public InterstitialAd interstitialAd;

    //utility methods
    public static int dpToPx(Context c, int dp) {
        Resources r = c.getResources();
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Takes its size from the view's layout params, so those must hold real pixel sizes. onCreate
     * sets them to targetSize; a value such as MATCH_PARENT (-1) would make createBitmap throw.
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap ret = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        // Lays the view out again at its current bounds so that draw paints it at the size the
        // bitmap was created with.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return ret;
    }

    /**
     * Scales only the alpha channel and keeps red, green and blue. For an opaque color and ratio
     * 0.8, alpha becomes Math.round(255 * 0.8) = 204.
     */
    public static int withAlpha(int color, float ratio) {
        int newColor = 0;
        int alpha = Math.round(Color.alpha(color) * ratio);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        newColor = Color.argb(alpha, r, g, b);
        return newColor;
    }

    /**
     * Uses ArgbEvaluator to interpolate over 1500 ms between colorFrom and colorTo, painting the
     * view's background on each frame.
     */
    public final void animateBackgroundColor(TextView textView, int colorFrom, int colorTo) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(1500);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                textView.setBackgroundColor((int) animator.getAnimatedValue());
                // Runs on every frame, so right after the first frame tagColor already equals the
                // target. A later palette change then animates from this target.
                tagColor = tagColorTarget;
            }

        });
        colorAnimation.start();
    }

    /**
     * Does nothing when the palette is null or has no swatches, and the watermark keeps its
     * current color.
     */
    public final void animateColorFromPalette(TextView textView, Palette palette) {
        Palette.Swatch swatch = findDominantSwatch(palette);
        if (swatch != null) {
            tagColorTarget = withAlpha(swatch.getRgb(), 0.8f);
            animateBackgroundColor(textView, tagColor, tagColorTarget);
        }
    }

    /**
     * Scans every swatch and keeps the one with the highest getPopulation. On a tie the strict
     * comparison keeps the earlier swatch. A null palette or an empty list returns null.
     */
    public final Palette.Swatch findDominantSwatch(Palette palette) {
        Palette.Swatch result = null;
        if (palette != null) {
            for (Palette.Swatch currentSwatch : palette.getSwatches()) {
                // If we don't have a result yet, or the population for this swatch is greater than our current result, set this swatch
                // as the new result
                if (result == null || currentSwatch.getPopulation() > result.getPopulation()) {
                    result = currentSwatch;
                }
            }
        }
        return result;
    }

    /**
     * Draws the filtered photo first and the overlay on top, on a new ARGB_8888 canvas the size of
     * the filtered bitmap.
     */
    public final Bitmap composeImage() {
        Bitmap gpuImage = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
        Bitmap stickerImage = viewToBitmap(mainStickerLayout);
        // The overlay is captured at the layout's size (targetSize) and stretched to the filtered
        // image's pixel size, so stickers keep their relative placement.
        stickerImage = Bitmap.createScaledBitmap(stickerImage, gpuImage.getWidth(), gpuImage.getHeight(), true);
        Bitmap bitmapOverlay = Bitmap.createBitmap(gpuImage.getWidth(), gpuImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapOverlay);
        canvas.drawBitmap(gpuImage, 0, 0, null);
        canvas.drawBitmap(stickerImage, 0, 0, null);
        return bitmapOverlay;
    }

    /**
     * Builds either a one-filter FilterGroup holding a LutFilter, or a PassThroughFilter for the
     * default effect. Any exception is swallowed before setFilter runs, and then the previous
     * filter stays on screen.
     */
    public final void applyEffect() {
        try {
            Boolean flag = false;
            FilterGroup filterGroup = new FilterGroup();
            // the first effect shows the image without a filter
            if (!currentEffect.contains("thumb_effect_00001")) {
                flag = true;
                LookupFilter lookupFilter = new LutFilter();
                // Derives the lookup image from the thumbnail name.
                // "effects/thumb_effect_00005.jpg" loses "thumb_" to become
                // "effects/effect_00005.jpg", then "jpg" becomes "png", giving
                // "effects/effect_00005.png".
                Bitmap bitmap = AppUtils.loadAssetBitmap(SmokePhotoEditorActivity.this, currentEffect.replace("thumb_", "").replace("jpg", "png"));
                lookupFilter.setLookupBitmap(bitmap);
                filterGroup.addFilter(lookupFilter);
            }

            // True only when a LUT was added, so the group is never set while it is empty.
            if (flag) {
                gpuImageView.setFilter(filterGroup);
                // Asks the view to draw a new frame so the new filter shows at once.
                gpuImageView.requestRender();
            } else {
                gpuImageView.setFilter(new PassThroughFilter());
                gpuImageView.requestRender();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the asset names each time the effect button is pressed, and then builds a new adapter
     * and layout manager for the list.
     */
    public final void loadEffects() {

        try {
            // On IOException effectNames keeps its previous value. If it is null, the block below
            // is skipped and the list does not appear.
            effectNames = this.getAssets().list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (effectNames != null) {
            List<String> list = new ArrayList<>();

            for (String name : effectNames) {
                // Keeps only thumbnails. The "effects/" prefix turns each name into an asset path
                // that applyEffect can load.
                if (name.contains("thumb_")) {
                    list.add("effects/" + name);
                }
            }
            effectNames = list.toArray(new String[list.size()]);

            effectRecyclerView.setVisibility(View.VISIBLE);
            effectRecyclerView.startAnimation(listAnimation);

            // Passes the list's current height so that the adapter can size its items. The list
            // has only just been made visible, so that height may not be final yet.
            effectAdapter = new EffectAdapter(effectNames, SmokePhotoEditorActivity.this, effectRecyclerView.getHeight(), lockedEffectIds);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SmokePhotoEditorActivity.this, RecyclerView.HORIZONTAL, false);
            effectRecyclerView.setLayoutManager(linearLayoutManager);
            effectRecyclerView.setItemAnimator(new DefaultItemAnimator());
            effectRecyclerView.setAdapter(effectAdapter);

            effectAdapter.setOnEffectClickListener(new EffectAdapter.OnEffectClickListener() {
                @Override
                public void onEffectClick(final View view, final String effectName) {
                    // Judges the lock from the lock icon's visibility in the tapped row rather
                    // than from lockedEffectIds. A locked effect opens the unlock dialog and is
                    // not applied.
                    if ((view.findViewById(R.id.iv_lock)).getVisibility() == View.VISIBLE) {
                        final PrettyDialog dialog = new PrettyDialog(SmokePhotoEditorActivity.this);
                        dialog.setIcon(R.drawable.pdlg_icon_info);
                        dialog.setIconTint(R.color.pdlg_color_blue);
                        dialog.setTitle("Unlock All Filters");
                        dialog.setMessage("Please watch an Ad to unlock and use all filters temporary.");
                        dialog.addButton("Watch Ad",
                                R.color.pdlg_color_white,
                                R.color.pdlg_color_green,
                                new DialogClickListener() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                        // With no network the dialog simply closes and no ad is
                                        // requested.
                                        if (AppUtils.isNetworkAvailable(SmokePhotoEditorActivity.this)) {
                                            showLoadingAndLoadAd(false);
                                        }
                                    }
                                });
                        dialog.addButton("Cancel",
                                R.color.pdlg_color_white,
                                R.color.pdlg_color_red,
                                new DialogClickListener() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                });
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    } else {
                        // Ignores any name that is not an effect thumbnail. A valid name becomes
                        // the current effect and is rendered at once.
                        if (effectName.contains("thumb_effect_")) {

                            currentEffect = effectName;
                            applyEffect();

                        }
                    }
                }
            });
        }
    }

    /**
     * Loading finishes asynchronously. createInterstitialAd's onAdLoaded then shows the ad.
     */
    public final void loadAd() {
        interstitialAd.loadAd();
    }

    /**
     * Shows a blocking progress dialog, then creates a new ad whose listener remembers saveAfter.
     * True means hide the watermark and save when the ad closes; false means unlock effects.
     */
    public final void showLoadingAndLoadAd(boolean saveAfter) {
        adProgressDialog = new ProgressDialog(SmokePhotoEditorActivity.this, R.style.MyAlertDialogStyle);
        adProgressDialog.setMessage("Ad is being loaded...");
        adProgressDialog.setTitle("Please wait...");
        // Cannot be cancelled by the user, so only the ad listener callbacks close it.
        adProgressDialog.setCancelable(false);
        adProgressDialog.show();
        interstitialAd = createInterstitialAd(saveAfter);
        loadAd();
    }

    /**
     * Saves the edited picture. onPreExecute composes the bitmap on the UI thread, doInBackground
     * writes the PNG, and onPostExecute opens the share screen.
     */
    public class SaveImageTask extends AsyncTask {

        public ProgressDialog progressDialog;
        public File savedFile;

        public SaveImageTask() {
        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // Saves inside the app's private files directory, in a subfolder named by
                // AppUtils.TAG, creating the folder on first use.
                File folder = new File(getFilesDir().getAbsolutePath() + "/" + AppUtils.TAG + "/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // Names the file from the current day, month, year, 12-hour clock hour, minute and
                // second, followed by ".png".
                String timeStamp = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss").format(System.currentTimeMillis());
                savedFile = new File(folder, timeStamp + ".png");
                savedFile.createNewFile();
                OutputStream fOut = new FileOutputStream(savedFile);
                // PNG is lossless, so the quality value of 100 has no effect. compress returns
                // false when it could not encode the image, and the check below turns that into an
                // IOException.
                boolean written = editedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                // Frees the pixel memory right after encoding. editedBitmap is unusable from here
                // on, and the next save composes a fresh one.
                editedBitmap.recycle();
                fOut.flush();
                fOut.close();
                if (!written) {
                    throw new IOException("The image could not be written");
                }

                // Tells the media scanner about the new file. Both client callbacks are empty, so
                // nothing waits for the scan to finish.
                MediaScannerConnection.scanFile(SmokePhotoEditorActivity.this,
                        new String[]{savedFile.getAbsolutePath()}, null,
                        new MediaScannerConnection.MediaScannerConnectionClient() {
                            public void onMediaScannerConnected() {
                            }

                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } catch (Exception e) {
                // Any failure clears savedFile, and onPostExecute then shows the error toast
                // instead of opening the share screen.
                Log.e("saveToExternalStorage()", String.valueOf(e.getMessage()));
                savedFile = null;
            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground and uses savedFile to decide between the
         * error and success paths.
         */
        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            if (savedFile == null) {
                Toast.makeText(SmokePhotoEditorActivity.this, "Error in Image Saved", Toast.LENGTH_SHORT).show();
                return;
            }

            MediaScannerConnection.scanFile(SmokePhotoEditorActivity.this,
                    new String[]{savedFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        public void onMediaScannerConnected() {
                        }

                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            Toast.makeText(SmokePhotoEditorActivity.this, "Image Saved Successfully", Toast.LENGTH_SHORT).show();
            AppUtils.debugFlag = true;

            // Passes the absolute path under "saved_path" and then finishes the editor, so Back
            // from the share screen does not come back here.
            Intent i = new Intent(SmokePhotoEditorActivity.this, ShareActivity.class);
            i.putExtra("saved_path", savedFile.getAbsolutePath());
            startActivity(i);
            finish();

            // After a remove-watermark ad no second interstitial is shown for this save.
            if(!watermarkRemoved)
            {
                MyApplication.getInstance().showInterstitialAd();
            }
        }

        /**
         * Composing here runs before doInBackground starts, so the bitmap it reads is already set.
         * Drawing the overlay layout also needs the UI thread.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SmokePhotoEditorActivity.this, R.style.MyAlertDialogStyle);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Saving Image");
            progressDialog.setCancelable(false);
            progressDialog.show();
            editedBitmap = composeImage();

        }
    }

    /**
     * Downloads a sticker image to external storage and, on success, adds it to the editing area
     * with addSticker.
     */
    public class StickerDownloadTask extends AsyncTask {

        public String folderPath;
        public String fileName;

        public String url;
        public String stickerId;
        public Context context;
        public ProgressDialog progressDialog;
        public Bitmap bitmap;

        public StickerDownloadTask(Context context, String requestURL, String stickerId, Bitmap bitmap) {
            this.url = requestURL;
            this.context = context;
            this.stickerId = stickerId;
            this.bitmap = bitmap;

        }

        @Override
        public Object doInBackground(Object[] objects) {
            try {
                // The first connection gives only the content length, used for progress. The bytes
                // themselves are read through a second stream from openStream.
                URL sURL = new URL(url);
                URLConnection fileConnection = sURL.openConnection();
                fileConnection.connect();
                // getContentLength returns -1 when the server sends no length, and then no
                // progress is published.
                int fileLength = fileConnection.getContentLength();
                InputStream input = new BufferedInputStream(sURL.openStream(), 8192);
                // Takes the text after the last '/' and prefixes the current milliseconds. A URL
                // ending in "/star.png" gives a name such as "<millis>_star.png", so repeated
                // downloads do not collide.
                fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
                fileName = System.currentTimeMillis() + "_" + fileName;
                // Files go to a "Stickers" folder at the root of external storage, created when
                // missing.
                folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Stickers/";
                File newFolder = new File(folderPath);
                if (!newFolder.exists()) {
                    newFolder.mkdirs();
                }
                stickerFile = new File(folderPath + fileName);
                OutputStream output = new FileOutputStream(stickerFile.getAbsolutePath());
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Publishes a whole-number percent as a string. With 512 of 2048 bytes read,
                    // 512 * 100 / 2048 = 25.
                    if (fileLength > 0) publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                return "Downloaded at: " + folderPath + fileName;

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // Clearing the shared field tells onPostExecute that no sticker should be added.
                stickerFile = null;
            }
            return "Something went wrong";
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // stickerFile is the activity field set on the background thread in doInBackground. It
            // is null when the download failed, and then no sticker is added.
            if (stickerFile != null) {
                addSticker(stickerId, stickerFile.getAbsolutePath(), bitmap);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Uses a horizontal bar so the percentages from onProgressUpdate show as progress.
            // Unlike the save dialog, this one can be cancelled.
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public void onProgressUpdate(Object[] objects) {
            super.onProgressUpdate(objects);
            progressDialog.setProgress(Integer.parseInt(String.valueOf(objects[0])));
        }
    }

    /**
     * Opens TextActivity for a new text sticker at 100 dp, 100 dp with a 200 dp box, seeded from
     * the style fields. The result comes back under request code 908.
     */
    public final void openTextEditor() {
        // False makes onActivityResult add a new TextStickerView instead of changing the last
        // child.
        editingText = false;

        Intent intent = new Intent(SmokePhotoEditorActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putFloat("X", dpToPx(SmokePhotoEditorActivity.this, 100));
        bundle.putFloat("Y", dpToPx(SmokePhotoEditorActivity.this, 100));
        bundle.putInt("wi", dpToPx(SmokePhotoEditorActivity.this, 200));
        bundle.putInt("he", dpToPx(SmokePhotoEditorActivity.this, 200));
        bundle.putString("text", "");
        bundle.putString("fontName", fontName);
        bundle.putInt("tColor", textColor);
        bundle.putInt("tAlpha", textAlpha);
        bundle.putInt("shadowColor", shadowColor);
        bundle.putInt("shadowProg", shadowProgress);
        bundle.putString("bgDrawable", bgDrawable);
        bundle.putInt("bgColor", bgColor);
        bundle.putInt("bgAlpha", bgAlpha);
        bundle.putFloat("rotation", rotation);
        bundle.putString("view", "mosaic");
        intent.putExtras(bundle);
        startActivityForResult(intent, 908);
    }

    /**
     * Goes through the direct children of stickerLayout and hides the border on each
     * TextStickerView and StickerView. Tags are left untouched.
     */
    public void hideAllBorders() {
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            View v = stickerLayout.getChildAt(i);
            if (v instanceof TextStickerView) {
                TextStickerView ts = ((TextStickerView) v);
                ts.setBorderVisibility(false);
            }
            if (v instanceof StickerView) {
                StickerView ss = ((StickerView) v);
                ss.setBorderVisibility(false);
            }
        }
    }

    /**
     * Wraps the sticker in a StickerInfo placed at 100 dp, 100 dp with a 140 dp square size, no
     * rotation, full opacity and zero hue. It then adds a bordered StickerView on top of the other
     * children.
     */
    public final void addSticker(String id, String path, Bitmap b) {

        StickerInfo si = new StickerInfo();
        si.setPosX(dpToPx(SmokePhotoEditorActivity.this, 100));
        si.setPosY(dpToPx(SmokePhotoEditorActivity.this, 100));
        si.setWidth(dpToPx(SmokePhotoEditorActivity.this, 140));
        si.setHeight(dpToPx(SmokePhotoEditorActivity.this, 140));
        si.setRotation(0f);
        si.setResourceId(id);
        si.setBitmap(b);
        si.setColorType("white");
        si.setType("STICKER");
        si.setOpacity(100);
        si.setColor(0);
        si.setFilePath(path);
        si.setHue(0);
        si.setOffset("0,0");

        StickerView stickerView = new StickerView(SmokePhotoEditorActivity.this);
        // Gives the view the screen's width and height from the default display.
        stickerView.setScreenSize(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        stickerView.setComponentInfo(si);
        // A generated id keeps this view apart from its siblings in the layout.
        stickerView.setId(View.generateViewId());
        stickerLayout.addView(stickerView);
        // The view is added before the listener and border are set. The new sticker starts with
        // its border shown, marking it as the active one.
        stickerView.setStickerListener(SmokePhotoEditorActivity.this);
        stickerView.setBorderVisibility(true);
    }

    /**
     * Opens a dialog that asks for tag text. Each confirmed entry inflates a new tag view that can
     * be dragged up and down and removed with its own cancel icon.
     */
    public final void showAddTagDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.add_tag_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        final EditText ettag = (EditText) dialog.findViewById(R.id.et_add_tag);
        GummyButton gbtag = (GummyButton) dialog.findViewById(R.id.gb_add_tag);
        gbtag.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                // Text made of only spaces counts as empty, and the dialog stays open with a
                // toast.
                if (ettag.getText().toString().trim().equals("")) {
                    Toast.makeText(SmokePhotoEditorActivity.this, "Please Enter Some Text First", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    // Inflated with no parent. It is added to stickerLayout at the end of this
                    // handler.
                    final View v = LayoutInflater.from(SmokePhotoEditorActivity.this).inflate(R.layout.tag_view, null);
                    final RelativeLayout tagLayout = (RelativeLayout) v.findViewById(R.id.rl_tag_view);
                    final TextView tagView = (TextView) v.findViewById(R.id.tv_tag_view);
                    tagView.setText(ettag.getText().toString().trim());
                    final ImageView cancelTag = (ImageView) v.findViewById(R.id.iv_remove_tag);
                    tagViews.add(cancelTag);
                    cancelTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes only this tag's root view. Its cancel icon stays in
                            // tagViews.
                            stickerLayout.removeView(v);
                        }
                    });

                    // drags the tag vertically, keeping it inside the editing area
                    tagView.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            int _yDelta;

                            // Raw screen Y is used so the value does not move with the tag while
                            // it is being dragged.
                            final int Y = (int) event.getRawY();
                            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_DOWN:
                                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
                                    // Stores the gap between the finger and the tag's top margin.
                                    // With the finger at Y = 500 and topMargin = 200, dragOffset
                                    // becomes 300.
                                    _yDelta = Y - lParams.topMargin;
                                    dragOffset = _yDelta;
                                    break;
                                // Moves the top margin to Y - dragOffset. Continuing the example,
                                // a finger at 550 gives a top of 250.
                                case MotionEvent.ACTION_MOVE:
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
                                    // A move is accepted only when the new top stays above 0 and
                                    // the top plus 40 dp stays below targetSize. Otherwise the tag
                                    // stays where it was.
                                    if (Y - dragOffset > 0) {
                                        if (Y - dragOffset + dpToPx(SmokePhotoEditorActivity.this, 40) < AppUtils.targetSize) {
                                            layoutParams.topMargin = Y - dragOffset;
                                            tagLayout.setLayoutParams(layoutParams);
                                        }
                                    }
                                    break;
                            }
                            tagLayout.invalidate();
                            // Consuming every event keeps the gesture on this view through
                            // ACTION_MOVE.
                            return true;
                        }
                    });
                    stickerLayout.addView(v);
                }
            }
        });

        GummyButton cancelTag = (GummyButton) dialog.findViewById(R.id.gb_cancel_tag);
        cancelTag.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent motionEvent) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks before leaving. Cancel closes the dialog, and Exit goes back.
     */
    public final void showExitDialog() {
        final PrettyDialog dialog = new PrettyDialog(this);
        dialog.setCancelable(true);
        dialog.setTitle("Exit?");
        dialog.setMessage("All your progress will be lost. Do you want to continue?");
        dialog.setIcon(R.drawable.pdlg_icon_info);
        dialog.setIconTint(R.color.pdlg_color_blue);

        dialog.addButton("Exit",
                R.color.pdlg_color_white,
                R.color.pdlg_color_red,
                new DialogClickListener() {
                    @Override
                    public void onClick() {
                        // Calls the superclass directly, because this class's own onBackPressed
                        // would only open this dialog again.
                        SmokePhotoEditorActivity.super.onBackPressed();
                    }
                });

        dialog.addButton("Cancel",
                R.color.pdlg_color_white,
                R.color.pdlg_color_green,
                new DialogClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Creates the ad and stores it in the interstitialAd field as well as returning it, with a
     * listener that acts on saveAfter when the ad closes.
     */
    public final InterstitialAd createInterstitialAd(final boolean saveAfter) {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The dialog is closed once the ad covers the screen. The null and isShowing
                // checks keep a later callback from dismissing it twice.
                if (adProgressDialog != null && adProgressDialog.isShowing()) {
                    adProgressDialog.dismiss();
                }
            }

            // Runs when the user closes the ad, which finishes the reward flow.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (adProgressDialog != null && adProgressDialog.isShowing()) {
                    adProgressDialog.dismiss();
                }
                // True comes from the save menu: the watermark is hidden, and then the image is
                // composed and saved in a new task.
                if (saveAfter) {
                    watermarkRemoved = true;
                    // INVISIBLE keeps the watermark's space in the layout, but a hidden view is
                    // not drawn, so it is missing from the snapshot.
                    watermarkView.setVisibility(View.INVISIBLE);
                    new SaveImageTask().execute();
                } else {

                    // watching the ad unlocks all effects
                    if (!saveAfter) {
                        for (int i = 0; i < 10; ++i) {
                            // Emptying the list removes every lock. notifyDataSetChanged then
                            // makes the adapter rebind its rows.
                            lockedEffectIds.clear();
                        }
                        effectAdapter.notifyDataSetChanged();
                        Toast.makeText(SmokePhotoEditorActivity.this, "Fonts Unlocked Successfully!", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            // A failed load closes the progress dialog and shows a toast. No effects are unlocked
            // and nothing is saved.
            @Override
            public void onError(Ad ad, AdError adError) {
                if (adProgressDialog != null && adProgressDialog.isShowing()) {
                    adProgressDialog.dismiss();
                }
                Toast.makeText(SmokePhotoEditorActivity.this, "Ad loading failed...", Toast.LENGTH_SHORT).show();
            }

            // Shows the ad as soon as it has loaded, which leads on to onInterstitialDisplayed.
            @Override
            public void onAdLoaded(Ad ad) {
                showInterstitialIfLoaded(SmokePhotoEditorActivity.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        return interstitialAd;

    }

    /**
     * Shows the ad only when one exists and has finished loading. Any exception from show is
     * logged and not rethrown.
     */
    public void showInterstitialIfLoaded(Activity activity) {
        try {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            Log.e("MyApplication", e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_photo_editor);

        // Loads a native ad into this screen's container through the application object.
        MyApplication.getInstance().loadNativeAd((NativeAdLayout) findViewById(R.id.native_ad_container));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Smoke Photo Editor");

        listAnimation = AnimationUtils.loadAnimation(SmokePhotoEditorActivity.this, R.anim.item_animation_fall_down);

        tagViews.clear();
        // The starting watermark color, used as the "from" color of the first palette animation.
        tagColor = ContextColors.getColor(SmokePhotoEditorActivity.this, R.color.colorTag);

        // Cleared first so a recreated activity does not hold duplicate ids.
        lockedEffectIds.clear();

        // effects that stay locked until an ad is watched
        lockedEffectIds.add(1);
        lockedEffectIds.add(3);
        lockedEffectIds.add(6);
        lockedEffectIds.add(7);
        lockedEffectIds.add(11);
        lockedEffectIds.add(14);
        lockedEffectIds.add(15);
        lockedEffectIds.add(16);
        lockedEffectIds.add(22);
        lockedEffectIds.add(24);

        mainLayout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
        stickerLayout = (RelativeLayout) findViewById(R.id.stickerLayout);
        mainStickerLayout =(RelativeLayout) findViewById(R.id.mainStickerLayout);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuview);

        galleryButton = (ImageView) findViewById(R.id.btnGallery);
        galleryButton.setOnClickListener(SmokePhotoEditorActivity.this);

        effectRecyclerView = (RecyclerView) findViewById(R.id.effectRecyclerView);
        effectButton = (ImageView) findViewById(R.id.btnEffect);
        effectButton.setOnClickListener(SmokePhotoEditorActivity.this);
        addTextButton = (ImageView) findViewById(R.id.btnAddText);
        addTextButton.setOnClickListener(SmokePhotoEditorActivity.this);
        addStickerButton = (ImageView) findViewById(R.id.btnAddSticker);
        addStickerButton.setOnClickListener(SmokePhotoEditorActivity.this);
        addTagButton = (ImageView) findViewById(R.id.btnAddTag);
        addTagButton.setOnClickListener(SmokePhotoEditorActivity.this);
        watermarkView = (TextView) findViewById(R.id.waterMark);

        // Makes the photo and both overlay layouts squares of the same size. viewToBitmap relies
        // on this, and the tag dragging is bounded by it.
        mainLayout.getLayoutParams().width = AppUtils.targetSize;
        mainLayout.getLayoutParams().height = AppUtils.targetSize;
        stickerLayout.getLayoutParams().width = AppUtils.targetSize;
        stickerLayout.getLayoutParams().height = AppUtils.targetSize;
        mainStickerLayout.getLayoutParams().width = AppUtils.targetSize;
        mainStickerLayout.getLayoutParams().height = AppUtils.targetSize;
        gpuImageView.getLayoutParams().width = AppUtils.targetSize;
        gpuImageView.getLayoutParams().height = AppUtils.targetSize;

        // Takes the image chosen before this screen opened.
        imageUri = AppUtils.cachedUri;
        gpuImageView.setImage(imageUri);

        // Builds a palette from a scaled copy of the image and animates the watermark toward its
        // dominant color.
        animateColorFromPalette(watermarkView, Palette.from(AppUtils.loadScaledBitmap(SmokePhotoEditorActivity.this, imageUri)).generate());

        // Tapping empty space in the overlay hides every sticker border.
        stickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllBorders();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editor_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.btnSave) {
            hideAllBorders();
            // Null entries are skipped. Icons of removed tags stay hidden in their own views.
            for (int i = 0; i < tagViews.size(); ++i) {
                if (tagViews.get(i) != null) {
                    tagViews.get(i).setVisibility(View.INVISIBLE);
                }
            }
            final PrettyDialog dialog = new PrettyDialog(this);
            dialog.setIcon(R.drawable.pdlg_icon_info);
            dialog.setIconTint(R.color.pdlg_color_blue);
            dialog.setTitle("Remove Watermark?");
            dialog.setMessage("Please watch an Ad to remove watermark\nOR\nSave with watermark.");
            dialog.addButton("Remove Watermark",
                    R.color.pdlg_color_white,
                    R.color.pdlg_color_green,
                    new DialogClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            // With no network the dialog closes and nothing is saved.
                            if (AppUtils.isNetworkAvailable(SmokePhotoEditorActivity.this)) {
                                showLoadingAndLoadAd(true);
                            }
                        }
                    });
            dialog.addButton("Save",
                    R.color.pdlg_color_white,
                    R.color.pdlg_color_green,
                    new DialogClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                            // Saves straight away, with the watermark still visible.
                            new SaveImageTask().execute();
                        }
                    });
            dialog.show();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                final Uri uri = data.getData();

                if (uri != null) {
                    // Crops to a 1:1 aspect ratio so the result fits the square editing area. The
                    // output goes to a fixed file in the cache directory, overwritten on each
                    // crop.
                    UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage")))
                            .withAspectRatio(1, 1)
                            .start(SmokePhotoEditorActivity.this);

                } else {
                    Toast.makeText(SmokePhotoEditorActivity.this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Reaching this branch means the cropper returned RESULT_OK, and getOutput gives
                // the new image's URI.
                Uri resultUri = UCrop.getOutput(data);

                if (resultUri == null) {
                    Toast.makeText(SmokePhotoEditorActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                } else {
                    if (resultUri != null) {
                        // Replaces the photo and animates the watermark from the current tag color
                        // to the new image's dominant color.
                        imageUri = resultUri;
                        gpuImageView.setImage(imageUri);
                        animateColorFromPalette(watermarkView, Palette.from(AppUtils.loadScaledBitmap(SmokePhotoEditorActivity.this, imageUri)).generate());
                    }
                }
            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 908) {
                // Rebuilds a TextInfo from the returned extras. The defaults apply to any key
                // TextActivity did not send back.
                Bundle bundle = data.getExtras();
                TextInfo textInfo = new TextInfo();
                textInfo.setPosX(bundle.getInt("X", 0));
                textInfo.setPosY(bundle.getInt("Y", 0));
                textInfo.setWidth(bundle.getInt("wi", dpToPx(SmokePhotoEditorActivity.this, 200)));
                textInfo.setHeight(bundle.getInt("he", dpToPx(SmokePhotoEditorActivity.this, 200)));
                textInfo.setText(bundle.getString("text", ""));
                textInfo.setFontName(bundle.getString("fontName", ""));
                textInfo.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
                textInfo.setTextAlpha(bundle.getInt("tAlpha", 100));
                textInfo.setShadowColor(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
                textInfo.setShadowProgress(bundle.getInt("shadowProg", 5));
                textInfo.setBgColor(bundle.getInt("bgColor", 0));
                textInfo.setBgDrawable(bundle.getString("bgDrawable", "0"));
                textInfo.setBgAlpha(bundle.getInt("bgAlpha", 255));
                textInfo.setRotation(bundle.getFloat("rotation", 0f));

                // On an edit, the changed text goes into the last child of stickerLayout, the same
                // view that onTextEditRequested read from. The flag is reset so the next result
                // creates a new sticker.
                if (editingText) {
                    TextStickerView ts = (TextStickerView) stickerLayout.getChildAt(stickerLayout.getChildCount() - 1);
                    ts.setTextInfo(textInfo);
                    editingText = false;
                } else {
                    // Borders on older stickers are hidden so only the new text sticker shows one.
                    hideAllBorders();
                    TextStickerView textView = new TextStickerView(SmokePhotoEditorActivity.this);
                    stickerLayout.addView(textView);
                    textView.setTextInfo(textInfo);
                    textView.setOnTextStickerListener(SmokePhotoEditorActivity.this);
                    textView.setBorderVisibility(true);
                }
            } else if (requestCode == 909) {
                // The "sticker_id" extra is used as the download URL, with the fixed id "res_id"
                // and no bitmap.
                downloadSticker("res_id",
                        data.getStringExtra("sticker_id"), null);
            }
        }
    }
    /**
     * Starts an asynchronous download; the sticker appears later in the task's onPostExecute.
     */
    public final void downloadSticker(String stickerId, String url, Bitmap bitmap) {
        new StickerDownloadTask(SmokePhotoEditorActivity.this, url, stickerId, bitmap).execute();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnGallery:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                        .setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE);
                // On KitKat and later, the picker is limited to JPEG and PNG. Older versions
                // accept any image type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String[] mimeTypes = {"image/jpeg", "image/png"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                }
                // Request code 1000 sends the picked image to the crop step in onActivityResult.
                startActivityForResult(Intent.createChooser(intent, "Select Image"), 1000);
                break;
            case R.id.btnEffect:
                // Each press reloads the asset list and replays the list animation.
                loadEffects();
                break;
            case R.id.btnAddText:
                openTextEditor();
                break;
            case R.id.btnAddSticker:
                AppUtils.enabledFlag = true;
                Intent i = new Intent(SmokePhotoEditorActivity.this, TestActivity.class);
                // Request code 909 brings back the chosen sticker's id, which onActivityResult
                // downloads.
                startActivityForResult(i, 909);
                break;
            case R.id.btnAddTag:
                showAddTagDialog();
                break;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onTouchMove(View view) {
    }

    @Override
    public void onTouchUp(View view) {
    }

    @Override
    public void onTouchDown(View view) {
    }

    /**
     * Sends the current TextInfo of the last child in stickerLayout to TextActivity, under request
     * code 908.
     */
    @Override
    public void onTextEditRequested() {
        // Set before launching so that onActivityResult updates this sticker instead of adding a
        // new one.
        editingText = true;
        TextStickerView ts = (TextStickerView) stickerLayout.getChildAt(stickerLayout.getChildCount() - 1);
        TextInfo textInfo = ts.getTextInfo();
        Intent intent = new Intent(SmokePhotoEditorActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putFloat("X", textInfo.getPosX());
        bundle.putFloat("Y", textInfo.getPosY());
        bundle.putInt("wi", textInfo.getWidth());
        bundle.putInt("he", textInfo.getHeight());
        bundle.putString("text", textInfo.getText());
        bundle.putString("fontName", textInfo.getFontName());
        bundle.putInt("tColor", textInfo.getTextColor());
        bundle.putInt("tAlpha", textInfo.getTextAlpha());
        bundle.putInt("shadowColor", textInfo.getShadowColor());
        bundle.putInt("shadowProg", textInfo.getShadowProgress());
        bundle.putString("bgDrawable", textInfo.getBgDrawable());
        bundle.putInt("bgColor", textInfo.getBgColor());
        bundle.putInt("bgAlpha", textInfo.getBgAlpha());
        bundle.putFloat("rotation", textInfo.getRotation());
        intent.putExtras(bundle);
        startActivityForResult(intent, 908);
    }

    @Override
    public void onTextTapped() {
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
    public void onScaleDown(View view) {
    }

    @Override
    public void onScaleMove(View view) {
    }

    @Override
    public void onScaleUp(View view) {
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

}
