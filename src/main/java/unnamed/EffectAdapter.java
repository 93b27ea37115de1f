/*
 * Binds an array of asset paths to square thumbnail rows, sizing each thumbnail from the rowHeight
 * given at construction, and forwards taps to whatever OnEffectClickListener was registered. Lock
 * badges are chosen by position rather than by name, so lockedEffectIds must follow the order of
 * effectNames.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import lanvevik.smoke.photo.editor.R;

import java.util.ArrayList;

/**
 * The photo editor's filter strip: one square thumbnail (an asset path) per row, as tall as the
 * list, with the lock badge (R.id.iv_lock) shown for the positions in lockedEffectIds. A tap is
 * passed to the OnEffectClickListener with the row and the thumbnail's name.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {
    /**
     * Each entry is both the asset loaded as the thumbnail and the name passed to the listener.
     */
    public String[] effectNames;
    public Activity activity;
    public int rowHeight;
    public ArrayList<Integer> lockedEffectIds;
    public OnEffectClickListener listener;

    public interface OnEffectClickListener {
        /**
         * row is the tapped item view; effectName is the asset path at that position.
         */
        void onEffectClick(View row, String effectName);
    }

    public EffectAdapter(String[] effectNames, Activity activity, int rowHeight, ArrayList<Integer> lockedEffectIds) {
        this.effectNames = effectNames;
        this.activity = activity;
        this.rowHeight = rowHeight;
        this.lockedEffectIds = lockedEffectIds;
    }

    public void setOnEffectClickListener(OnEffectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(EffectViewHolder holder, int position) {
        final String name = effectNames[position];
        // A list that was never laid out reports 0; the row then keeps its layout's size.
        if (rowHeight > 0) {
            // Width is set to the height too, which is what makes the thumbnails square.
            holder.thumb.getLayoutParams().width = rowHeight;
            holder.thumb.getLayoutParams().height = rowHeight;
        }
        // The bitmap is decoded from assets on every bind, rebinds while scrolling included.
        holder.thumb.setImageBitmap(AppUtils.loadAssetBitmap(activity, name));
        // The badge is set on every bind, so a recycled holder never keeps the previous row's
        // badge.
        holder.lock.setVisibility(lockedEffectIds.contains(position) ? View.VISIBLE : View.GONE);
        // A new listener is set on every bind, because a recycled holder would otherwise report
        // the previous row's name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set are ignored.
                if (listener != null) listener.onEffectClick(view, name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return effectNames.length;
    }

    public static class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public View lock;

        public EffectViewHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.iv_effect);
            lock = view.findViewById(R.id.iv_lock);
        }
    }
}
