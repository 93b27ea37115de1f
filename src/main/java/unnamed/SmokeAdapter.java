/*
 * Binds SmokeItem previews in two modes chosen by the constructor. The Activity constructor takes
 * ready items and sets no click handling, leaving taps to the host. The other resolves design
 * names through AppUtils.findTemplate and keeps the category and a graffiti flag. On a tap it
 * publishes the choice through AppUtils' static fields before starting GraffitiEditorActivity or
 * EditorActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.activities.EditorActivity;
import lanvevik.smoke.photo.editor.graffiti_smoke_effect.Activity.GraffitiEditorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the preview of each smoke design. Built with a category it is a list row: a tap makes the
 * design AppUtils.selectedItem, the category's designs AppUtils.itemList, and opens the editor.
 * Without one it is the editor's chooser, whose taps the editor handles itself.
 */
public class SmokeAdapter extends RecyclerView.Adapter<SmokeAdapter.SmokeViewHolder> {
    public Context context;
    public ArrayList<SmokeItem> items;
    public SmokeCategory category;
    /**
     * Picks GraffitiEditorActivity over EditorActivity on a tap; only the name-based constructor
     * sets it.
     */
    public boolean graffiti;

    public SmokeAdapter(Activity activity, ArrayList<SmokeItem> items) {
        this.context = activity;
        this.items = items;
    }

    public SmokeAdapter(Context context, ArrayList<String> names, SmokeCategory category, boolean graffiti) {
        this.context = context;
        // Names with no matching design are dropped, so positions here can differ from the
        // category's list: names [a, x, b] with no design x give items [a, b].
        this.items = findAll(names);
        this.category = category;
        this.graffiti = graffiti;
    }

    /** The designs with these names, skipping names no design has. */
    public static ArrayList<SmokeItem> findAll(List<String> names) {
        ArrayList<SmokeItem> found = new ArrayList<>();
        for (String name : names) {
            SmokeItem item = AppUtils.findTemplate(name);
            if (item != null) found.add(item);
        }
        return found;
    }

    @Override
    public SmokeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmokeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_smoke, parent, false));
    }

    @Override
    public void onBindViewHolder(SmokeViewHolder holder, int position) {
        final SmokeItem item = items.get(position);
        // The preview file is decoded on every bind.
        holder.preview.setImageBitmap(AppUtils.loadFileBitmap(item.getPreviewPath()));
        // In chooser mode no listener is ever set on the rows.
        if (category == null) return;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.selectedItem = item;
                // The adapter's own list is assigned, not copied, into AppUtils.itemList.
                AppUtils.itemList = items;
                context.startActivity(new Intent(context, graffiti ? GraffitiEditorActivity.class : EditorActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SmokeViewHolder extends RecyclerView.ViewHolder {
        public ImageView preview;

        public SmokeViewHolder(View view) {
            super(view);
            preview = (ImageView) view.findViewById(R.id.iv_preview);
        }
    }
}
