/*
 * Shows graffiti effect thumbnails loaded by file name from the app's assets, marks the selected
 * one and keeps some positions locked behind an interstitial ad. Tapping an unlocked item tells
 * the hosting GraffitiEditorActivity to load that background and moves the selection. Tapping a
 * locked item opens a dialog whose "Watch Ad" button creates and loads an interstitial. The ad's
 * listener shows the ad once it has loaded, and when it is dismissed every lock is cleared and the
 * list is rebound. The activity passed in must be a GraffitiEditorActivity, because the click
 * handler casts it.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity.GraffitiEditorActivity;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.View.RoundedImageView;

import java.util.ArrayList;

import libs.mjn.prettydialog.PrettyDialog;

public class GraffitiEffectAdapter extends RecyclerView.Adapter<GraffitiEffectAdapter.EffectViewHolder> {
    public Activity activity;
    public String[] fileNames;
    /**
     * Stays null until the user chooses to watch an ad, so loadInterstitialAd is only reached
     * after createInterstitialAd.
     */
    public InterstitialAd interstitialAd;
    /**
     * Position of the highlighted item; it starts at the first item.
     */
    public int selectedPosition = 0;
    /**
     * Holds adapter positions, not file names.
     */
    public ArrayList<Integer> lockedItems = new ArrayList<>();

    public GraffitiEffectAdapter(Activity activity, String[] fileNames) {
        this.activity = activity;
        this.fileNames = fileNames;
        initLockedItems();
    }

    public final void loadInterstitialAd() {
        // Showing the ad happens in the listener set by createInterstitialAd, which calls
        // showAdIfLoaded when loading finishes.
        interstitialAd.loadAd();
    }

    public final void showUnlockDialog() {
        final PrettyDialog prettyDialog = new PrettyDialog(activity);
        prettyDialog.setTitle("Locked Item");
        prettyDialog.setMessage("Watch An Ad to Unlock these locked items...");
        prettyDialog.setCancelable(true);
        prettyDialog.setIcon(R.drawable.pdlg_icon_close);
        prettyDialog.setIconTint(R.color.pdlg_color_black);
        prettyDialog.setIconCallback(new DialogClickListener() {
            @Override
            public void onClick() {
                prettyDialog.dismiss();
            }
        });
        prettyDialog.addButton("Watch Ad", R.color.pdlg_color_white, R.color.pdlg_color_green, new DialogClickListener() {
            @Override
            public void onClick() {
                prettyDialog.dismiss();
                // Audience Network is initialised just before a fresh ad is built, so each press
                // of "Watch Ad" makes a new InterstitialAd.
                AudienceNetworkAds.initialize(activity);
                interstitialAd = createInterstitialAd();
                loadInterstitialAd();
            }
        });
        prettyDialog.addButton("No", R.color.pdlg_color_white, R.color.pdlg_color_red, new DialogClickListener() {
            @Override
            public void onClick() {
                prettyDialog.dismiss();
            }
        });
        prettyDialog.show();
    }

    @Override
    public void onBindViewHolder(final EffectViewHolder effectViewHolder, final int position) {
        // Sizes are scaled from a 1080px-wide layout
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Integer division truncates the result; on a 720px-wide screen the selector is
        // 720*175/1080 = 116, the image is 113 and the corner radius is 6.
        int selectorSize = (screenWidth * 175) / 1080;
        effectViewHolder.topImage.setLayoutParams(new RelativeLayout.LayoutParams(selectorSize, selectorSize));
        int imageSize = (screenWidth * 170) / 1080;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        // The slightly smaller image sits centred under the selector.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        effectViewHolder.effectImage.setLayoutParams(layoutParams);
        effectViewHolder.effectImage.setCornerRadius((screenWidth * 10) / 1080);
        // Rows are recycled, so both branches must set visibility.
        if (lockedItems.contains(position)) {
            effectViewHolder.lockedIcon.setVisibility(View.VISIBLE);
            effectViewHolder.backgroundView.setVisibility(View.VISIBLE);
        } else {
            effectViewHolder.lockedIcon.setVisibility(View.GONE);
            effectViewHolder.backgroundView.setVisibility(View.GONE);
        }
        GlideRequestManager.with(activity).load(Uri.parse("file:///android_asset/sc/" + fileNames[position])).into(effectViewHolder.effectImage);
        // INVISIBLE keeps the selector's space in the layout, unlike GONE.
        if (selectedPosition == position) {
            effectViewHolder.topImage.setVisibility(View.VISIBLE);
        } else {
            effectViewHolder.topImage.setVisibility(View.INVISIBLE);
        }
        effectViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the current lock list at tap time, so a row bound while locked still
                // opens normally once the ad has cleared the locks.
                if (lockedItems.contains(position)) {
                    showUnlockDialog();
                    return;
                }
                ((GraffitiEditorActivity) activity).loadBackground(position);
                selectedPosition = position;
                // Rebinding every row hides the selector on the previously selected row. The
                // direct call below shows the selector on this row straight away.
                GraffitiEffectAdapter.this.notifyDataSetChanged();
                effectViewHolder.topImage.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.graffiti_effect_item, viewGroup, false));
    }

    public final InterstitialAd createInterstitialAd() {
        // The ad placement ID comes from a string resource.
        interstitialAd = new InterstitialAd(activity, activity.getResources().getString(R.string.interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Unlocks every item at once; the locks only return if initLockedItems runs again,
                // as in a new adapter.
                lockedItems.clear();
                GraffitiEffectAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure the items stay locked, and the user can try again from the dialog.
                Toast.makeText(activity, "Ad Load Failed... Try After Sometime...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                GraffitiEffectAdapter.this.showAdIfLoaded();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        });
        return interstitialAd;
    }

    public void showAdIfLoaded() {
        try {
            // The try block catches any exception thrown while showing the ad and logs it instead
            // of letting it propagate.
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            Log.e("MyApplication", e.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // Locked positions at or beyond this count never appear.
        return fileNames.length;
    }


    public static class EffectViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView effectImage;
        public ImageView topImage;
        public ImageView lockedIcon;
        public View backgroundView;

        public EffectViewHolder(View view) {
            super(view);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.main_lay);
            effectImage = (RoundedImageView) view.findViewById(R.id.img);
            topImage = (ImageView) view.findViewById(R.id.top_img);
            lockedIcon = (ImageView) view.findViewById(R.id.iv_locked_item);
            backgroundView = view.findViewById(R.id.view_background_color);
        }
    }

    // Positions of the effects that stay locked until an ad has been watched
    public void initLockedItems() {
        // Clearing first means repeated calls do not add duplicate positions.
        lockedItems.clear();
        lockedItems.add(3);
        lockedItems.add(6);
        lockedItems.add(9);
        lockedItems.add(12);
        lockedItems.add(14);
    }
}
