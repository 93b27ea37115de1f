/*
 * Runs a photo editor that draws user text inside a chosen smoke image and lets the user place
 * text stickers, image stickers and draggable tags over it, then saves the result as a PNG. The
 * toolbar buttons swap which settings panel is visible. Every seek bar, color picker, font pick or
 * smoke pick updates a field on the activity and then starts an ApplySmokeTask. That task calls
 * renderText off the UI thread and shows the result, which it keeps in backgroundBitmap. Saving
 * clears selection borders and may first show an interstitial ad. SaveImageTask then draws the
 * sticker layer over backgroundBitmap and writes the file. Results from the text editor (request
 * 908) and the sticker picker (request 909) add or update views in stickerLayout.
 */
package lanvevik.smoke.photo.editor.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.gummybutton.GummyButton;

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

import libs.mjn.prettydialog.PrettyDialog;

import unnamed.AnimationHelper;
import unnamed.AppUtils;
import unnamed.ColorFilters;
import unnamed.FontAdapter;
import unnamed.RecyclerItemClickListener;
import unnamed.SmokeAdapter;
import unnamed.SmokeItem;
import unnamed.StickerInfo;
import unnamed.StickerView;
import unnamed.TextInfo;
import unnamed.TextStickerView;
import unnamed.Palette;
import unnamed.BaseActivity;
import unnamed.ContextColors;
import unnamed.DialogClickListener;

/**
 * The activity registers itself as the click listener for every toolbar button and for
 * stickerLayout. It also listens to every text sticker created in onActivityResult and to every
 * image sticker created in addStickerView.
 */
public class EditorActivity extends BaseActivity implements
        TextStickerView.TextStickerListener, StickerView.StickerListener, View.OnClickListener {

    /**
     * Holds this activity so that anonymous listeners and inner tasks can use it as the Context
     * for dialogs, toasts and bitmap loading.
     */
    public Activity activity;
    public ImageView mainImageView, smokeButton, nameButton, smokeColorButton,
            fontButton, textColorButton, addTextButton, addStickerButton, addTagButton, textSizeButton, textShadowButton, shadowColorButton;

    public LinearLayout textSizeLayout, smokeColorLayout, textShadowLayout;

    public SeekBar seekBarTextSize, seekBarSmokeColor, seekBarOffsetX, seekBarOffsetY, seekBarShadowRadius;
    /**
     * paletteColor is the dominant swatch of the current smoke preview at 80% of its alpha.
     * highlightColor is the color the next watermark background animation starts from; it begins
     * as R.color.colorTag.
     */
    public int paletteColor, highlightColor;
    /**
     * Shared by every tag. It is set on ACTION_DOWN to the distance between the finger's raw Y and
     * the tag's top margin, and it is read on ACTION_MOVE so the tag keeps that distance to the
     * finger.
     */
    public int tagOffsetY;
    /**
     * Holds the remove icon of each tag ever added. Removing a tag takes its view out of
     * stickerLayout but leaves its icon in this list, which is why the save loop checks each entry
     * for null and hides it.
     */
    public ArrayList<ImageView> tagViews;
    /**
     * Becomes true only when an interstitial shown with save=true is dismissed. SaveImageTask
     * reads it to decide whether to show the application-level interstitial after saving.
     */
    public boolean watermarkRemoved;
    /**
     * Shadow blur radius for the rendered text. It starts at 0 or 5 depending on
     * AppUtils.defaultEnabled, and the shadow seek bar sets it from progress / 12, using 1.0 when
     * progress is 0.
     */
    public float shadowRadius;


    public int textColor = Color.parseColor("#ffffff");
    public int shadowColor = Color.parseColor("#000000");
    /**
     * Pixel text size for renderText. The size seek bar maps progress p to 100 + p, so this
     * default of 400 matches progress 300.
     */
    public int textSize = 400;

    /**
     * Hue shift handed to ColorFilters.adjustHue for every smoke layer. The seek bar maps progress
     * p to p - 180, and picking a new smoke resets it to 0.
     */
    public float smokeHue = 0.0f;
    public RecyclerView smokeRecyclerView, fontRecyclerView;
    public ArrayList<SmokeItem> smokeList;
    /**
     * The smoke every render uses. It starts as AppUtils.selectedItem and is replaced when a row
     * in the smoke list is tapped.
     */
    public SmokeItem selectedSmoke;
    public SmokeAdapter smokeAdapter;
    public FontAdapter fontAdapter;
    public Animation fallDownAnimation;
    public InterstitialAd interstitialAd;
    /**
     * Written by DownloadStickerTask in the background and read in its onPostExecute. It is null
     * after a failed download.
     */
    public File stickerFile;
    /**
     * Null until a font row is tapped. While null, renderText leaves the paint's default typeface
     * in place.
     */
    public Typeface typeface = null;
    /**
     * The string drawn in the centre of the smoke image. The OK button of the text dialog replaces
     * it only when the input is not empty.
     */
    public String defaultText = "Love";
    /**
     * Lets the first cancel of the startup text dialog trigger a render even when something was
     * typed. Later cancels of that dialog then do nothing.
     */
    public Boolean firstEdit = true;
    public ProgressDialog progressDialog;
    /**
     * backgroundBitmap is the latest output of renderText and sits under the sticker layer when
     * saving. foregroundBitmap is the combined capture made for saving; it is recycled once it has
     * been written.
     */
    public Bitmap backgroundBitmap, foregroundBitmap;
    /**
     * Shadow offsets handed to Paint.setShadowLayer. The X and Y seek bars set them to progress /
     * 12, so progress 120 gives an offset of 10.0 pixels.
     */
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;

    public RelativeLayout mainRelativeLayout, stickerLayout, mainStickerLayout;
    public TextView watermarkView;

    /**
     * Font positions handed to FontAdapter together with the font paths. The same list instance is
     * cleared after an unlock ad, and fontAdapter is then notified of the change.
     */
    public ArrayList<Integer> lockedFontIds = new ArrayList();
    /**
     * Asset-relative font paths, indexed by font list position when a row is tapped.
     */
    public ArrayList<String> fontPaths = new ArrayList();

    // Defaults handed to the text editor for a new text
    public String selectedFontName = "";
    /**
     * These text-sticker defaults are separate from textColor and shadowColor, which only affect
     * the text drawn by renderText.
     */
    public int textColorValue = Color.WHITE;
    public int textAlpha = 100;
    public int shadowColorValue = Color.BLACK;
    public int bgAlpha = 0;
    public float rotation = 0.0f;
    public int bgColor = Color.BLACK;
    public String bgDrawable = "0";
    public int shadowProgress = 0;


    /**
     * Rebuilds fontPaths from the asset folder listing. The list is cleared first, so calling this
     * again does not duplicate entries. An empty folder, or an IOException that only gets logged,
     * leaves fontPaths empty.
     */
    public final void loadFonts(String folderName) {
        fontPaths.clear();
        try {
            String[] list = getAssets().list(folderName);
            if (list.length > 0) {
                // This is a folder
                for (String file : list) {
                    // Each entry is prefixed with "font/", and Typeface.createFromAsset later uses
                    // it as an asset path.
                    fontPaths.add("font/" + file);
                }
            }
        } catch (IOException ignored) {
            Log.e("Exception : ", ignored.getMessage());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        activity = EditorActivity.this;
        // Loads the native ad into the container in this activity's layout, using the application
        // singleton.
        MyApplication.getInstance().loadNativeAd((NativeAdLayout) findViewById(R.id.native_ad_container));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Smoke Effect Editor");

        // Init Variables
        watermarkRemoved = false;
        // AppUtils.defaultEnabled chooses between no text shadow at all and a radius of 5 with
        // both offsets at 10 pixels.
        if (AppUtils.defaultEnabled) {
            shadowRadius = 0f;
            offsetX = 0.0f;
            offsetY = 0.0f;
        } else {
            shadowRadius = 5f;
            offsetX = 10.0f;
            offsetY = 10.0f;
        }

        // Cleared before filling, so the list holds exactly these twelve positions.
        lockedFontIds.clear();
        lockedFontIds.add(2);
        lockedFontIds.add(8);
        lockedFontIds.add(10);
        lockedFontIds.add(12);
        lockedFontIds.add(17);
        lockedFontIds.add(18);
        lockedFontIds.add(19);
        lockedFontIds.add(21);
        lockedFontIds.add(29);
        lockedFontIds.add(30);
        lockedFontIds.add(32);
        lockedFontIds.add(33);

        // Both come from static fields on AppUtils, so they must be set before this activity
        // starts. Without selectedSmoke, the first render has no smoke to draw.
        smokeList = AppUtils.itemList;
        selectedSmoke = AppUtils.selectedItem;
        tagViews = new ArrayList<>();
        // The list was just created, so this clear has no effect on its contents.
        tagViews.clear();
        highlightColor = ContextColors.getColor(activity, R.color.colorTag);

        mainRelativeLayout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
        mainImageView = (ImageView) findViewById(R.id.mainImageView);
        smokeButton = (ImageView) findViewById(R.id.btnSmoke);
        smokeButton.setOnClickListener(this);
        nameButton = (ImageView) findViewById(R.id.btnChangeName);
        nameButton.setOnClickListener(this);
        textSizeButton = (ImageView) findViewById(R.id.btnChangeTextSize);
        textSizeButton.setOnClickListener(this);
        smokeColorButton = (ImageView) findViewById(R.id.btnSmokeColor);
        smokeColorButton.setOnClickListener(this);
        fontButton = (ImageView) findViewById(R.id.btnChangeFontStyle);
        fontButton.setOnClickListener(this);
        textColorButton = (ImageView) findViewById(R.id.btnChangeTextColor);
        textColorButton.setOnClickListener(this);
        addTextButton = (ImageView) findViewById(R.id.btnAddText);
        addTextButton.setOnClickListener(this);

        addStickerButton = (ImageView) findViewById(R.id.btnAddSticker);
        addStickerButton.setOnClickListener(this);

        addTagButton = (ImageView) findViewById(R.id.btnAddTag);
        addTagButton.setOnClickListener(this);

        textShadowButton = (ImageView) findViewById(R.id.btnChangeTextShadow);
        textShadowButton.setOnClickListener(this);

        shadowColorButton = (ImageView) findViewById(R.id.btnShadowColor);
        shadowColorButton.setOnClickListener(this);

        smokeRecyclerView = (RecyclerView) findViewById(R.id.smokeRecyclerView);
        fontRecyclerView = (RecyclerView) findViewById(R.id.fontRecyclerView);
        textSizeLayout = (LinearLayout) findViewById(R.id.layoutChangeTextSize);
        smokeColorLayout = (LinearLayout) findViewById(R.id.layoutChangeSmokeColor);
        textShadowLayout = (LinearLayout) findViewById(R.id.textShadowLayout);

        seekBarTextSize = (SeekBar) findViewById(R.id.seekBarChangeTextSize);
        seekBarSmokeColor = (SeekBar) findViewById(R.id.seekBarChangeSmokeColor);

        seekBarOffsetX = (SeekBar) findViewById(R.id.seekBarX);
        seekBarOffsetY = (SeekBar) findViewById(R.id.seekBarY);
        seekBarShadowRadius = (SeekBar) findViewById(R.id.seekBarShadowRadius);

        stickerLayout = (RelativeLayout) findViewById(R.id.stickerLayout);
        stickerLayout.setOnClickListener(this);
        mainStickerLayout = (RelativeLayout) findViewById(R.id.mainStickerLayout);

        watermarkView = (TextView) findViewById(R.id.waterMark);


        // The three layers are forced to the same square of AppUtils.targetSize pixels.
        // captureView sizes its bitmap from these layout params, and tag dragging is bounded by
        // the same value.
        mainRelativeLayout.getLayoutParams().width = AppUtils.targetSize;
        mainRelativeLayout.getLayoutParams().height = AppUtils.targetSize;

        stickerLayout.getLayoutParams().width = AppUtils.targetSize;
        stickerLayout.getLayoutParams().height = AppUtils.targetSize;

        mainStickerLayout.getLayoutParams().width = AppUtils.targetSize;
        mainStickerLayout.getLayoutParams().height = AppUtils.targetSize;

        // Init Variables;
        fallDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.item_animation_fall_down);

        // Shown as non-cancelable at startup. The first render only starts from this dialog's OK
        // or Cancel action, so mainImageView stays empty until one of them is tapped.
        showTextInputDialog(false);

        // Fills fontPaths before the font list listener can index into it.
        loadFonts("font");
        fontRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, fontRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // A row counts as locked when its iv_lock icon is visible. Locked rows show the
                // unlock prompt instead of changing the font.
                if (view.findViewById(R.id.iv_lock).getVisibility() == View.VISIBLE) {
                    PrettyDialog dialog = new PrettyDialog(activity);
                    dialog.setIcon(R.drawable.pdlg_icon_info);
                    dialog.setIconTint(R.color.pdlg_color_blue);
                    dialog.setTitle("Unlock All Fonts");
                    dialog.setMessage("Please watch an Ad to unlock and use all fonts temporary.");
                    dialog.addButton("Watch Ad", R.color.pdlg_color_white, R.color.pdlg_color_green,
                            new  DialogClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                    // Without a network, the prompt is simply dismissed and
                                    // nothing is unlocked.
                                    if (AppUtils.isNetworkAvailable(activity)) {
                                        showAdThenUnlock(false);
                                    }
                                }
                            });

                    dialog.addButton("Cancel", R.color.pdlg_color_white, R.color.pdlg_color_red,
                            new  DialogClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            });
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    // A new Typeface is created from the asset on every unlocked tap. It stays in
                    // the field for all later renders until another font is picked.
                    typeface = Typeface.createFromAsset(activity.getAssets(), fontPaths.get(pos));
                    new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
                }
            }

            @Override
            public void onLongItemClick(View view, int pos) {
            }
        }));

        seekBarShadowRadius.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 maps to 1.0 rather than 0. Any other value is divided by 12, so
                // progress 60 gives a radius of 5.0.
                if (seekBar.getProgress() == 0) {
                    shadowRadius = 1.0f;
                } else {
                    shadowRadius = seekBar.getProgress() / 12f;
                }
                new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
            }
        });

        seekBarOffsetY.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // All seek bars apply their value only in onStopTrackingTouch, so a drag triggers
                // a single render when the finger lifts rather than one per step.
                offsetY = seekBar.getProgress() / 12f;
                new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
            }
        });

        seekBarOffsetX.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                offsetX = seekBar.getProgress() / 12f;
                new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
            }
        });

        seekBarTextSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is added to a floor of 100 pixels: progress 0 gives size 100 and
                // progress 250 gives 350.
                textSize = 100 + seekBar.getProgress();
                new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
            }
        });

        seekBarSmokeColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The hue is centred on progress 180, which gives 0. Progress 30 gives -150 and
                // progress 200 gives 20.
                smokeHue = seekBar.getProgress() - 180.0f;
                new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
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
        // The home arrow goes through onBackPressed, so it shows the same exit confirmation as the
        // back key.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.btnSave) {
                // Before the capture, selection borders are cleared and the remove icon of every
                // tag is hidden. The icons are not made visible again on this path.
                this.clearBorders();
                for (int z = 0; z < tagViews.size(); z++) {
                    if (tagViews.get(z) != null) {
                        tagViews.get(z).setVisibility(View.INVISIBLE);
                    }
                }
                PrettyDialog dialog = new PrettyDialog(this);
                dialog.setTitle("Remove Watermark?");
                dialog.setMessage("Save photo with watermark\nOR\nRemove Watermark.");
                dialog.setCancelable(true);
                dialog.setIcon(R.drawable.pdlg_icon_close);
                dialog.setIconTint(R.color.pdlg_color_black);

                dialog.addButton("Remove Watermark", R.color.pdlg_color_white, R.color.pdlg_color_green,
                        new DialogClickListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                // With this choice, saving happens only from
                                // onInterstitialDismissed after the ad has been shown and closed.
                                // If loading fails, nothing is saved.
                                showAdThenUnlock(true);
                            }
                        }
                );
                dialog.addButton("Save", R.color.pdlg_color_white, R.color.pdlg_color_green,
                        new DialogClickListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                                // Saves with the watermark left visible. After a successful save,
                                // SaveImageTask also shows the application-level interstitial
                                // because watermarkRemoved is still false.
                                new SaveImageTask().execute();
                            }
                        }
                );


                dialog.show();
        }
        // Returns true for every item, including those this method does not handle.
        return true;
    }

    // -----------------------------------------------------------------------
    // Text Feature
    @Override
    public void onTouchDown(View view) {

    }

    /**
     * These touch, rotate and scale callbacks take no action here, so gestures on stickers change
     * no state held by this activity.
     */
    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {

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
    public void onTextTapped() {

    }

    /**
     * Set before TextActivity starts and read when its result arrives: true updates the existing
     * text sticker, false adds a new one. It stays null until one of the two launch paths runs.
     */
    public Boolean editingExistingText;

    @Override
    public void onTextEditRequested() {
        editingExistingText = true;
        RelativeLayout childLayout = stickerLayout;
        // Relies on the sticker being edited being the last child of stickerLayout. The child at
        // that index is cast to TextStickerView.
        TextStickerView textStickerView = (TextStickerView) childLayout.getChildAt(childLayout.getChildCount() - 1);
        TextInfo textInfo = textStickerView.getTextInfo();
        Intent startIntent = new Intent(EditorActivity.this, TextActivity.class);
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
        startIntent.putExtras(bundle);
        // Request code 908 routes the result to the text branch of onActivityResult, which uses
        // the same bundle keys.
        startActivityForResult(startIntent, 908);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Called after each text result, but it has an empty body.
     */
    public void refreshLayers() {

    }

    /**
     * Cross-fades the view's background over 1500 ms. Each frame copies paletteColor into
     * highlightColor, so the next animation starts from the color this one is heading to.
     */
    public final void animateBackgroundColor(final TextView v, int fromColor, int toColor) {
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimation.setDuration(1500);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                v.setBackgroundColor((Integer) animator.getAnimatedValue());
                highlightColor = paletteColor;
            }
        });
        colorAnimation.start();
    }

    /**
     * Scales only the alpha channel and keeps the RGB values. An opaque color with alpha 255 and a
     * factor of 0.8 gives round(204.0) = 204.
     */
    public static int adjustAlpha(int color, float alpha) {
        int alpha2 = Math.round(Color.alpha(color) * alpha);
        return Color.argb(alpha2, Color.red(color), Color.green(color), Color.blue(color));
    }

    // Picks the swatch with the highest population
    public final Palette.Swatch findDominantSwatch(Palette palette) {
        // Only a strictly larger population replaces the current pick, so on a tie the earlier
        // swatch wins. A null palette, or one with no swatches, returns null.
        Palette.Swatch dominantSwatch = null;
        if (palette != null) {
            for (Palette.Swatch swatch : palette.getSwatches()) {
                if (dominantSwatch == null || swatch.getPopulation() > dominantSwatch.getPopulation()) {
                    dominantSwatch = swatch;
                }
            }
        }
        return dominantSwatch;
    }

    /**
     * When no swatch is found, the watermark background and both color fields are left unchanged.
     */
    public final void applyPaletteToView(final TextView v, Palette palette) {
        Palette.Swatch swatch = findDominantSwatch(palette);
        if (swatch == null) {
            return;
        }
        // Keeps the swatch RGB at 80% of its alpha, so an opaque swatch becomes alpha 204 before
        // the animation starts.
        paletteColor = adjustAlpha(swatch.getRgb(), 0.8f);
        animateBackgroundColor(v, highlightColor, paletteColor);
    }

    /**
     * Saves in two phases. onPreExecute captures the views on the UI thread, where drawing them is
     * allowed. The background phase writes the PNG into the app's files directory under
     * AppUtils.TAG.
     */
    public class SaveImageTask extends AsyncTask {

        /**
         * This field shadows the activity's progressDialog, so the save dialog and the ad-loading
         * dialog are tracked separately.
         */
        public ProgressDialog progressDialog;
        /**
         * Stays null, or is reset to null, when any step of the write fails. onPostExecute uses
         * that to choose between the error toast and the success path.
         */
        public File savedFile;

        @Override
        public Object doInBackground(Object[] params) {
            File path = null;
            try {
                // The image goes into the app's private files directory, in a subfolder named by
                // AppUtils.TAG. mkdirs creates any missing parents.
                path = new File(getFilesDir().getAbsolutePath() + "/" + AppUtils.TAG + "/");
                if (!path.exists()) {
                    path.mkdirs();
                }
                // The name follows the pattern dd_MM_yyyy_hh_mm_ss with a .png extension. hh is
                // the 12-hour clock hour.
                String timestamp = new SimpleDateFormat("dd_MM_yyyy_hh_mm_ss").format(System.currentTimeMillis());
                savedFile = new File(path, timestamp + ".png");
                savedFile.createNewFile();
                OutputStream fOut = new FileOutputStream(savedFile);
                // The bitmap is compressed before it is recycled. After this line foregroundBitmap
                // can no longer be drawn, and the next save captures a new one.
                boolean written = foregroundBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                foregroundBitmap.recycle();
                fOut.flush();
                fOut.close();
                // A false result from compress is turned into an IOException. The catch block then
                // clears savedFile, so the user sees the error toast.
                if (!written) {
                    throw new IOException("The capture could not be written");
                }
                // PNG is a lossless format, the compression factor (100) is ignored
                MediaScannerConnection.scanFile(activity, new String[]{savedFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception e) {
                // String.valueOf guards against a null exception message being passed to Log.e.
                Log.e("saveToExternalStorage()", String.valueOf(e.getMessage()));
                savedFile = null;
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Saving Image");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The capture runs here on the UI thread, after the progress dialog is shown, because
            // doInBackground only writes the bitmap it receives.
            foregroundBitmap = captureBitmap();
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // On failure the activity stays open, and the remove icons hidden before saving stay
            // hidden.
            if (savedFile == null) {
                Toast.makeText(activity, "Error in Image Saved", Toast.LENGTH_SHORT).show();
                return;
            }
            MediaScannerConnection.scanFile(activity, new String[]{savedFile.getAbsolutePath()}, null, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });

            Toast.makeText(activity, "Image Saved Successfully", Toast.LENGTH_SHORT).show();

            AppUtils.debugFlag = true;
            // ShareActivity receives the absolute path of the saved PNG in the "saved_path" extra.
            startActivity(new Intent(activity, ShareActivity.class).putExtra("saved_path", savedFile.getAbsolutePath()));
            // The extra ad is skipped when the watermark was removed, since that path already
            // showed an interstitial before saving.
            if(!watermarkRemoved) {
                MyApplication.getInstance().showInterstitialAd();
            }
            // Finishing means that leaving ShareActivity does not return to this editor.
            finish();
        }
    }

    /**
     * Shows a non-cancelable loading dialog, builds a new interstitial that replaces any earlier
     * one in the field, and starts loading it. The listener then shows it, and the follow-up
     * action depends on save.
     */
    public final void showAdThenUnlock(boolean save) {

        progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        progressDialog.setMessage("Ad is being loaded...");
        progressDialog.setTitle("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        interstitialAd = createInterstitialAd(save);
        loadAd();
    }

    public final void loadAd() {
        interstitialAd.loadAd();
    }

    /**
     * Assigns the new ad to the field and also returns it, and showAdThenUnlock stores the same
     * object again. The listener captures save, so each ad remembers which action it was created
     * for.
     */
    public final InterstitialAd createInterstitialAd(final boolean save) {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.interstitial));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The loading dialog is dismissed once the ad is on screen. The null and isShowing
                // checks let later callbacks call dismiss again without harm.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (save) {
                    // The watermark view is hidden before SaveImageTask starts, so its
                    // onPreExecute capture runs after the watermark is gone.
                    watermarkRemoved = true;
                    watermarkView.setVisibility(View.INVISIBLE);
                    new SaveImageTask().execute();
                } else {
                    if (!save) {
                        for (int i = 0; i <= 9; i++) {
                            // Empties the same list instance fontAdapter was built with, so the
                            // next bind shows no position as locked. fontAdapter is set by this
                            // point because the unlock prompt only comes from font rows, which
                            // exist after btnChangeFontStyle creates the adapter.
                            lockedFontIds.clear();
                        }
                        fontAdapter.notifyDataSetChanged();
                        Toast.makeText(activity, "Fonts Unlocked Successfully!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(EditorActivity.this, "Ad loading failed...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it finishes loading, which leads to the displayed and
                // dismissed callbacks above.
                showInterstitialAd(EditorActivity.this);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        return interstitialAd;
    }

    /**
     * Shows the ad held in the field, and only if it reports as loaded. Any exception from showing
     * it is logged and otherwise ignored.
     */
    public void showInterstitialAd(Activity activity) {
        try {
            InterstitialAd loadedAd = interstitialAd;
            if (loadedAd != null && loadedAd.isAdLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            Log.e("MyApplication", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnChangeName:
                AnimationHelper.animate(findViewById(R.id.btnChangeName), Techniques.RubberBand, 500, 0, false);
                showTextInputDialog(true);
                break;
            case R.id.btnChangeTextSize:
                AnimationHelper.animate(findViewById(R.id.btnChangeTextSize), Techniques.RubberBand, 500, 0, false);
                // Each panel button hides the other four panels (smoke list, font list, text size,
                // smoke color, text shadow) and shows its own. At most one panel is open after any
                // of these clicks.
                smokeRecyclerView.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                smokeColorLayout.setVisibility(View.GONE);
                fontRecyclerView.setVisibility(View.GONE);
                textSizeLayout.setVisibility(View.VISIBLE);
                textSizeLayout.startAnimation(fallDownAnimation);
                break;
            case R.id.btnSmokeColor:
                AnimationHelper.animate(findViewById(R.id.btnSmokeColor), Techniques.RubberBand, 500, 0, false);
                smokeRecyclerView.setVisibility(View.GONE);
                textSizeLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                fontRecyclerView.setVisibility(View.GONE);
                smokeColorLayout.setVisibility(View.VISIBLE);
                smokeColorLayout.startAnimation(fallDownAnimation);
                break;
            case R.id.btnChangeFontStyle:
                AnimationHelper.animate(findViewById(R.id.btnChangeFontStyle), Techniques.RubberBand, 500, 0, false);
                textSizeLayout.setVisibility(View.GONE);
                smokeColorLayout.setVisibility(View.GONE);
                smokeRecyclerView.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                fontRecyclerView.setVisibility(View.VISIBLE);
                fontRecyclerView.startAnimation(fallDownAnimation);

                // A new adapter is built on each click. It shares lockedFontIds by reference,
                // which lets the unlock path clear the list and notify it.
                fontAdapter = new FontAdapter(activity, fontPaths, lockedFontIds);
                fontRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                fontRecyclerView.setItemAnimator(new DefaultItemAnimator());
                fontRecyclerView.setAdapter(fontAdapter);
                break;
            case R.id.btnChangeTextColor:
                AnimationHelper.animate(findViewById(R.id.btnChangeTextColor), Techniques.RubberBand, 500, 0, false);
                showTextColorPicker();
                break;
            case R.id.btnShadowColor:
                showShadowColorPicker();
                break;
            case R.id.btnSmoke:
                AnimationHelper.animate(findViewById(R.id.btnSmoke), Techniques.RubberBand, 500, 0, false);
                textSizeLayout.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.GONE);
                smokeColorLayout.setVisibility(View.GONE);
                fontRecyclerView.setVisibility(View.GONE);
                smokeRecyclerView.setVisibility(View.VISIBLE);
                smokeRecyclerView.startAnimation(fallDownAnimation);

                // A new adapter and a new item touch listener are attached each time the smoke
                // panel opens.
                smokeAdapter = new SmokeAdapter(activity, smokeList);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                smokeRecyclerView.setLayoutManager(mLayoutManager);
                smokeRecyclerView.setItemAnimator(new DefaultItemAnimator());
                smokeRecyclerView.setAdapter(smokeAdapter);
                smokeRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(activity, smokeRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        selectedSmoke = smokeList.get(pos);
                        // A new smoke starts from its own colors: the hue shift goes back to 0,
                        // although the hue seek bar keeps its position.
                        smokeHue = 0.0f;
                        new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
                    }

                    @Override
                    public void onLongItemClick(View view, int pos) {
                    }
                }));
                break;
            case R.id.btnChangeTextShadow:
                AnimationHelper.animate(findViewById(R.id.btnChangeTextShadow), Techniques.RubberBand, 500, 0, false);
                textSizeLayout.setVisibility(View.GONE);
                smokeRecyclerView.setVisibility(View.GONE);
                smokeColorLayout.setVisibility(View.GONE);
                fontRecyclerView.setVisibility(View.GONE);
                textShadowLayout.setVisibility(View.VISIBLE);
                textShadowLayout.startAnimation(fallDownAnimation);
                break;
            case R.id.btnAddText:
                AnimationHelper.animate(findViewById(R.id.btnAddText), Techniques.RubberBand, 500, 0, false);
                openNewTextEditor();
                break;
            case R.id.btnAddSticker:
                AnimationHelper.animate(findViewById(R.id.btnAddSticker), Techniques.RubberBand, 500, 0, false);
                // AppUtils.enabledFlag is cleared before the sticker picker starts. Its result
                // comes back under request code 909.
                AppUtils.enabledFlag = false;
                startActivityForResult(new Intent(activity, TestActivity.class), 909);
                break;
            case R.id.btnAddTag:
                AnimationHelper.animate(findViewById(R.id.btnAddTag), Techniques.RubberBand, 500, 0, false);
                showTagDialog();
                break;

            // A tap on an empty part of the sticker area hides the borders of every text and image
            // sticker.
            case R.id.stickerLayout:
                this.clearBorders();
                break;
        }
    }

    /**
     * Starts TextActivity for a new text placed at 100dp by 100dp with a 200dp square size and
     * empty text, using the default fields above. Only this path adds the "view" extra.
     */
    public final void openNewTextEditor() {
        editingExistingText = false;
        Intent intent = new Intent(EditorActivity.this, TextActivity.class);
        Bundle bundle = new Bundle();
        bundle.putFloat("X", dpToPx(this, 100));
        bundle.putFloat("Y", dpToPx(this, 100));
        bundle.putInt("wi", dpToPx(this, 200));
        bundle.putInt("he", dpToPx(this, 200));
        bundle.putString("text", "");
        bundle.putString("fontName", selectedFontName);
        bundle.putInt("tColor", textColorValue);
        bundle.putInt("tAlpha", textAlpha);
        bundle.putInt("shadowColor", shadowColorValue);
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
     * Asks for the text to draw. With setDefault true the field is prefilled with defaultText;
     * with false it is the startup dialog, and its cancel button can trigger the first render.
     */
    public final void showTextInputDialog(final Boolean setDefault) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.text_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);

        final EditText textInput = (EditText) dialog.findViewById(R.id.et_enter_text);
        final GummyButton cancelButton = (GummyButton) dialog.findViewById(R.id.gb_cancel);
        GummyButton okButton = (GummyButton) dialog.findViewById(R.id.gb_ok);

        if (setDefault) {
            textInput.setText(defaultText);
        }

        cancelButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent ev) {
                dialog.dismiss();
                // On the startup dialog, cancel renders defaultText when the input is empty. When
                // text was typed, cancel still renders defaultText, and only the first time,
                // because firstEdit is then cleared. Typed text is never applied by cancel.
                if (!setDefault) {
                    if (textInput.getText().toString() == null || textInput.getText().toString().length() <= 0) {
                        new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
                    } else {
                        if (firstEdit) {
                            new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
                            firstEdit = false;
                        }
                    }
                }
            }
        });

        okButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent ev) {
                dialog.dismiss();
                // OK with empty input re-renders the current defaultText. Otherwise the
                // trimmed-free input becomes defaultText and is rendered. It is kept for every
                // later render.
                if (textInput.getText().toString() == null || textInput.getText().toString().length() <= 0) {
                    new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
                } else {
                    defaultText = textInput.getText().toString();
                    new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
                }
            }
        });

        dialog.show();

    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; it always shows the exit confirmation.
        showExitDialog();
    }

    public final void showExitDialog() {

        PrettyDialog dialog = new PrettyDialog(activity);
        dialog.setCancelable(true);
        dialog.setTitle("Exit?");
        dialog.setMessage("All your progress will be lost. Do you want to continue?");
        dialog.setIcon(R.drawable.pdlg_icon_info);
        dialog.setIconTint(R.color.pdlg_color_blue);
        dialog.addButton("Exit", R.color.pdlg_color_white, R.color.pdlg_color_red,
                new DialogClickListener() {
                    @Override
                    public void onClick() {
                        // Calls the superclass method directly, because calling onBackPressed here
                        // would open this dialog again.
                        EditorActivity.super.onBackPressed();
                    }
                });
        dialog.addButton("Cancel", R.color.pdlg_color_white, R.color.pdlg_color_green,
                new DialogClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }


    /**
     * Opens a flower-style wheel seeded with the current text color. Only the positive button
     * stores the new color and re-renders; Cancel keeps the old color.
     */
    public final void showTextColorPicker() {
        ColorPickerDialogBuilder colorPickerBuilder = ColorPickerDialogBuilder.with(EditorActivity.this, R.style.MyColorPickerAlertDialogStyle);
        colorPickerBuilder.initialColor(textColor);
        colorPickerBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorPickerBuilder.density(12);
        colorPickerBuilder.setPositiveButton("Ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                textColor = selectedColor;
                new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
            }
        });
        colorPickerBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final Dialog colorPickerDialog = colorPickerBuilder.build();
        colorPickerDialog.show();
    }

    /**
     * Works like the text color picker, but it stores and re-renders the shadow color passed to
     * setShadowLayer.
     */
    public final void showShadowColorPicker() {
        ColorPickerDialogBuilder colorPickerBuilder = ColorPickerDialogBuilder.with(EditorActivity.this, R.style.MyColorPickerAlertDialogStyle);
        colorPickerBuilder.initialColor(shadowColor);
        colorPickerBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorPickerBuilder.density(12);
        colorPickerBuilder.setPositiveButton("Ok", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                shadowColor = selectedColor;
                new ApplySmokeTask(selectedSmoke, defaultText, textSize, textColor, smokeHue, shadowColor, offsetX, offsetY, shadowRadius, typeface).execute();
            }
        });
        colorPickerBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final Dialog colorPickerDialog = colorPickerBuilder.build();
        colorPickerDialog.show();
    }

    /**
     * Copies every render parameter in its constructor. Later changes to the activity fields do
     * not affect a task that is already queued or running.
     */
    public class ApplySmokeTask extends AsyncTask<Void, Void, Void> {

        public SmokeItem smoke;
        public String text;
        public int textSize, textColor, shadowColor;
        public ProgressDialog progressDialog;
        public float offsetX, offsetY, shadowRadius, hue;
        public Typeface typeface;

        public ApplySmokeTask(SmokeItem smokeItem, String text, int textSize, int textColor, float hue, int shadowColor, float offsetX, float offsetY, float shadowRadius, Typeface typeface) {
            this.smoke = smokeItem;
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
            this.hue = hue;
            this.shadowColor = shadowColor;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.shadowRadius = shadowRadius;
            this.typeface = typeface;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Applying Smoke Effect");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Writes the activity-level backgroundBitmap from the background thread. onPostExecute
            // then shows it, and captureBitmap later draws it under the sticker layer.
            backgroundBitmap = renderText(smoke, text, textSize, textColor, hue, shadowColor, offsetX, offsetY, shadowRadius, typeface);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            progressDialog.dismiss();
            mainImageView.setImageBitmap(backgroundBitmap);
            // Loads the smoke's preview image on the UI thread and builds a palette from it, which
            // recolors the watermark background to match the smoke.
            applyPaletteToView(watermarkView, Palette.from(AppUtils.loadFileBitmapWithContext(activity, smoke.getPreviewPath())).generate());
            super.onPostExecute(result);
        }
    }

    /**
     * Draws onto a square ARGB canvas of AppUtils.maxBitmapSize pixels. The layers go in order:
     * the smoke image, its back layers, the centred text, then its front layers. Every image is
     * stretched to the full canvas, so images that are not square get distorted.
     */
    public final Bitmap renderText(SmokeItem smoke, String text, int tSize, int tColor, float sHue, int sColor, float oX, float oY, float sRadius, Typeface typeface) {

        Bitmap output = Bitmap.createBitmap(AppUtils.maxBitmapSize, AppUtils.maxBitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // One paint with the hue filter is reused for the smoke and all its layers. The text uses
        // its own paint, so the hue shift does not change the text color.
        paint.setColorFilter(ColorFilters.adjustHue(sHue));

        Bitmap smokeBitmap = AppUtils.loadFileBitmapWithContext(activity, smoke.getSmokePath());
        canvas.drawBitmap(Bitmap.createScaledBitmap(smokeBitmap, AppUtils.maxBitmapSize, AppUtils.maxBitmapSize, true), 0, 0, paint);

        // Layers drawn below the text
        for (int i = 0; i < smoke.getBackLayers().size(); i++) {
            Bitmap source = AppUtils.loadFileBitmapWithContext(activity, smoke.getBackLayers().get(i));
            canvas.drawBitmap(Bitmap.createScaledBitmap(source, AppUtils.maxBitmapSize, AppUtils.maxBitmapSize, true), 0, 0, paint);
        }


        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(tColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(tSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Radius, X offset, Y offset and color come straight from the arguments. With a radius of
        // 0 and both offsets at 0, no shadow shows.
        textPaint.setShadowLayer(sRadius, oX, oY, sColor);

        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
        // Paint.Align.CENTER makes x the horizontal centre of the text rather than its left edge.
        int x = canvas.getWidth() / 2;
        // Ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // until the glyph box is vertically centred. For a 1000-pixel canvas with ascent -300 and
        // descent 80: (80 - 300) / 2 = -110, so y = 500 + 110 = 610.
        int y = (int) ((canvas.getHeight() / 2) - ((textPaint.descent() + textPaint.ascent()) / 2));
        canvas.drawText(text, x, y, textPaint);


        // Layers drawn above the text
        for (int i = 0; i < smoke.getFrontLayers().size(); i++) {
            Bitmap source = AppUtils.loadFileBitmapWithContext(activity, smoke.getFrontLayers().get(i));
            canvas.drawBitmap(Bitmap.createScaledBitmap(source, AppUtils.maxBitmapSize, AppUtils.maxBitmapSize, true), 0, 0, paint);
        }

        return output;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 909:
                    // The picker's "sticker_id" extra is used as the download URL, and the literal
                    // "res_id" becomes the sticker's resource id.
                    downloadSticker("res_id", resultData.getStringExtra("sticker_id"), null);
                    break;
                case 908:
                    Bundle bundle = resultData.getExtras();
                    TextInfo textInfo = new TextInfo();
                    // Each key falls back to a default when it is missing from the returned
                    // bundle. For example, the width and height fall back to 200dp and the
                    // background alpha to 255.
                    textInfo.setPosX(bundle.getInt("X", 0));
                    textInfo.setPosY(bundle.getInt("Y", 0));
                    textInfo.setWidth(bundle.getInt("wi", dpToPx(this, 200)));
                    textInfo.setHeight(bundle.getInt("he", dpToPx(this, 200)));
                    textInfo.setText(bundle.getString("text", ""));
                    textInfo.setFontName(bundle.getString("fontName", ""));
                    textInfo.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
                    textInfo.setTextAlpha(bundle.getInt("tAlpha", 100));
                    textInfo.setShadowColor(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
                    textInfo.setShadowProgress(bundle.getInt("shadowProg", 5));
                    textInfo.setBgColor(bundle.getInt("bgColor", 0));
                    textInfo.setBgDrawable(bundle.getString("bgDrawable", "0"));
                    textInfo.setBgAlpha(bundle.getInt("bgAlpha", 255));
                    textInfo.setRotation(bundle.getFloat("rotation", 0));
                    // The flag chooses between updating the last child of stickerLayout and adding
                    // a new text sticker. Resetting it to false makes the next result add a new
                    // sticker unless another edit request sets it again.
                    if (editingExistingText) {
                        RelativeLayout childLayout = stickerLayout;
                        TextStickerView existingText = (TextStickerView) childLayout.getChildAt(childLayout.getChildCount() - 1);
                        existingText.setTextInfo(textInfo);
                        editingExistingText = false;
                    } else {
                        // All borders are cleared before the new sticker is added with its own
                        // border on, so only the newest sticker shows as selected.
                        this.clearBorders();
                        TextStickerView emojiTextView = new TextStickerView(this);
                        stickerLayout.addView(emojiTextView);
                        emojiTextView.setTextInfo(textInfo);
                        emojiTextView.setOnTextStickerListener(EditorActivity.this);
                        emojiTextView.setBorderVisibility(true);
                    }
                    refreshLayers();
                    break;
            }
        }
    }

    /**
     * Only TextStickerView and StickerView children are changed. Tag views are neither, so they
     * are left as they are.
     */
    public void clearBorders() {
        int count = stickerLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View childTextView = stickerLayout.getChildAt(i);
            if (childTextView instanceof TextStickerView) {
                ((TextStickerView) childTextView).setBorderVisibility(false);
            }
            if (childTextView instanceof StickerView) {
                ((StickerView) childTextView).setBorderVisibility(false);
            }
        }
    }

    /**
     * The arguments go in url-then-id order, which is the order the task constructor expects. The
     * bitmap is passed through unchanged to addStickerView.
     */
    public final void downloadSticker(String resourceId, String url, Bitmap bitmap) {
        new DownloadStickerTask(this, url, resourceId, bitmap).execute();
    }

    /**
     * Downloads a sticker image into the app's Stickers folder and shows a horizontal progress
     * dialog while it runs. If the download succeeds, onPostExecute adds a StickerView for the
     * saved file.
     */
    public class DownloadStickerTask extends AsyncTask {
        public String url;
        public String fileName, stickerDir, stickerId;
        public ProgressDialog progressDialog;
        public Context context;
        public Bitmap stickerBitmap;

        public DownloadStickerTask(Context context, String url, String stickerId, Bitmap stickerBitmap) {
            this.url = url;
            this.context = context;
            this.stickerId = stickerId;
            this.stickerBitmap = stickerBitmap;
        }

        @Override
        public Object doInBackground(Object[] params) {
            try {
                URL url = new URL(this.url);
                URLConnection connection = url.openConnection();
                connection.connect();

                // The content length is -1 when the server does not send it. In that case the loop
                // below never publishes progress, and the dialog stays at 0.
                int fileLength = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // The local name is the current time in milliseconds, an underscore, and the last
                // segment of the URL. This keeps repeated downloads of the same URL from
                // overwriting each other.
                fileName = this.url.substring(this.url.lastIndexOf('/') + 1, this.url.length());
                fileName = System.currentTimeMillis() + "_" + fileName;
                stickerDir = context.getFilesDir().getAbsolutePath() + "/Stickers/";
                File dir = new File(stickerDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                stickerFile = new File(stickerDir + fileName);
                OutputStream output = new FileOutputStream(stickerFile.getAbsolutePath());
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) publishProgress("" + (int) ((total * 100) / fileLength));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", String.valueOf(e.getMessage()));
                // Clearing the shared field on any exception makes onPostExecute skip adding a
                // sticker.
                stickerFile = null;
                return "Something went wrong";
            }
            return "Downloaded at: " + stickerDir + fileName;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            progressDialog.setProgress(Integer.parseInt(String.valueOf(values[0])));
            super.onProgressUpdate(values);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            progressDialog.dismiss();
            // stickerFile is null when the download failed: no sticker is added.
            if (stickerFile != null) {
                addStickerView(stickerId, stickerFile.getAbsolutePath(), stickerBitmap);
            }
        }
    }

    /**
     * Adds an image sticker at 100dp by 100dp with a 140dp square size and no rotation, pointing
     * at the downloaded file. It gets a new view id and becomes the selected sticker.
     */
    public final void addStickerView(String resourceId, String filepath, Bitmap bitmap) {
        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setPosX(dpToPx(this, 100));
        stickerInfo.setPosY(dpToPx(this, 100));
        stickerInfo.setWidth(dpToPx(this, 140));
        stickerInfo.setHeight(dpToPx(this, 140));
        stickerInfo.setRotation(0);
        stickerInfo.setResourceId(resourceId);
        stickerInfo.setBitmap(bitmap);
        stickerInfo.setColorType("white");
        stickerInfo.setType("STICKER");
        stickerInfo.setOpacity(100);
        stickerInfo.setColor(0);
        stickerInfo.setFilePath(filepath);
        stickerInfo.setHue(0);
        stickerInfo.setOffset("0,0");

        StickerView stickerView = new StickerView(this);
        // The full display size is passed to the sticker view through setScreenSize.
        int deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
        int deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
        stickerView.setScreenSize(deviceWidth, deviceHeight);
        stickerView.setComponentInfo(stickerInfo);
        // View.generateViewId gives each sticker an id that does not clash with the ids in the
        // layout.
        int id = View.generateViewId();
        stickerView.setId(id);


        stickerLayout.addView(stickerView);
        stickerView.setStickerListener(EditorActivity.this);
        stickerView.setBorderVisibility(true);

    }

    /**
     * Collects a tag string and adds an inflated tag view to stickerLayout. The tag can only be
     * dragged up and down and is removed with its own icon.
     */
    public final void showTagDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.add_tag_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);

        final EditText tagInput = (EditText) dialog.findViewById(R.id.et_add_tag);
        GummyButton addButton = (GummyButton) dialog.findViewById(R.id.gb_add_tag);
        GummyButton cancelButton = (GummyButton) dialog.findViewById(R.id.gb_cancel_tag);

        addButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent ev) {
                // Blank or whitespace-only input shows a toast and leaves the dialog open. Only
                // valid input dismisses it.
                if(tagInput.getText().toString().trim().equals("")){
                    Toast.makeText(activity, "Please Enter Some Text First", Toast.LENGTH_SHORT).show();
                }else {
                    dialog.dismiss();
                    final View view = LayoutInflater.from(activity).inflate(R.layout.tag_view, null);
                    final RelativeLayout layout = view.findViewById(R.id.rl_tag_view);
                    final TextView textView = view.findViewById(R.id.tv_tag_view);
                    textView.setText(tagInput.getText().toString().trim());
                    final ImageView remove = view.findViewById(R.id.iv_remove_tag);
                    tagViews.add(remove);
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the whole inflated tag view from the layout. Its remove icon
                            // stays in tagViews.
                            stickerLayout.removeView(view);
                        }
                    });

                    // Drags the tag vertically inside the sticker area
                    textView.setOnTouchListener(new View.OnTouchListener() {
                        public boolean onTouch(View v, MotionEvent event) {
                            // Raw screen Y is used, so the drag follows the finger even while the
                            // tag itself moves under it.
                            int y = (int) event.getRawY();
                            final int action = event.getAction();
                            switch (action & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_DOWN: {
                                    RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) layout
                                            .getLayoutParams();
                                    // Stores how far the finger is below the tag's top margin. For
                                    // example, a touch at raw Y 500 on a tag with top margin 200
                                    // stores 300.
                                    tagOffsetY = y - lParams.topMargin;
                                    break;
                                }

                                case MotionEvent.ACTION_MOVE:

                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout
                                            .getLayoutParams();

                                    // A move is applied only while the new top margin stays above
                                    // 0 and the 40dp tag height still fits inside targetSize.
                                    // Continuing the example, raw Y 650 gives a margin of 350,
                                    // which is applied if 350 + 40dp < targetSize.
                                    if ((y - tagOffsetY) > 0 && (y - tagOffsetY + EditorActivity.dpToPx(activity, 40) < AppUtils.targetSize)) {
                                        layoutParams.topMargin = y - tagOffsetY;
                                        layout.setLayoutParams(layoutParams);
                                    }
                                    break;
                            }
                            layout.invalidate();
                            // Returning true consumes every event on the tag text, so the sticker
                            // area below does not receive the touch.
                            return true;
                        }
                    });

                    stickerLayout.addView(view);
                }
            }
        });

        cancelButton.setAction(new GummyButton.Action() {
            @Override
            public void onAction(MotionEvent ev) {
                dialog.dismiss();
            }
        });

        dialog.show();



    }


    /**
     * Draws mainStickerLayout, scales it to the render size, and paints it over backgroundBitmap.
     * backgroundBitmap must already exist, which means at least one render has finished.
     */
    public final Bitmap captureBitmap() {
        Bitmap viewBitmap = captureView(mainStickerLayout);

        // Convert to Requirement;
        Bitmap overlay = Bitmap.createScaledBitmap(viewBitmap, AppUtils.maxBitmapSize, AppUtils.maxBitmapSize, true);
        Bitmap finalBitmap = Bitmap.createBitmap(AppUtils.maxBitmapSize, AppUtils.maxBitmapSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        canvas.drawBitmap(overlay, 0, 0, null);

        return finalBitmap;
    }

    /**
     * Uses the system display density, whatever Context is passed. With density 2.0, 100dp becomes
     * 200 pixels; with 1.5, 25dp gives 37.5, which the cast truncates to 37.
     */
    public static int dpToPx(Context context, int dp) {
        context.getResources();
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * The bitmap size comes from the view's layout params, not from its measured size. Those
     * params must hold positive pixel values, which onCreate ensures by setting them to targetSize
     * for mainStickerLayout.
     */
    public static Bitmap captureView(View view) {

        Bitmap right = Bitmap.createBitmap(
                view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(right);
        // Re-applies the view's current bounds before drawing, so draw uses its existing layout on
        // the offscreen canvas.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        return right;
    }

}
