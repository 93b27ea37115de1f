/*
 * Lists font asset paths as rows that preview each font by rendering its file name in that
 * typeface. bindFont and FontViewHolder are static and shared with FontListAdapter, so both font
 * lists use item_font and the same naming rule. This adapter adds only the lock badge, chosen by
 * position.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lanvevik.smoke.photo.editor.R;

import java.util.ArrayList;

/**
 * The editor's font strip: each row shows its font's name in that font, with the lock badge
 * (R.id.iv_lock) shown for the positions in lockedFontIds. Taps are handled by the editor.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    public ArrayList<String> fontPaths;
    public ArrayList<Integer> lockedFontIds;

    public FontAdapter(Activity activity, ArrayList<String> fontPaths, ArrayList<Integer> lockedFontIds) {
        this.fontPaths = fontPaths;
        this.lockedFontIds = lockedFontIds;
    }

    /** The font at an asset path. */
    public static Typeface loadFont(Context context, String assetPath) {
        // A new Typeface is created from the asset on every call, so each bind reads the font file
        // again.
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    /** "font/ffont1.ttf" is shown as "ffont1". */
    public static void bindFont(FontViewHolder holder, String assetPath) {
        // lastIndexOf gives -1 when there is no slash, so +1 keeps the whole string from index 0.
        String name = assetPath.substring(assetPath.lastIndexOf('/') + 1);
        // Only the last dot is cut, so "a.b.ttf" shows as "a.b"; a name with no dot is shown
        // whole.
        holder.name.setText(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        holder.name.setTypeface(loadFont(holder.itemView.getContext(), assetPath));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        bindFont(holder, fontPaths.get(position));
        // Rows not in lockedFontIds hide the badge with GONE, so a recycled row does not keep it.
        holder.lock.setVisibility(lockedFontIds.contains(position) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public View lock;

        public FontViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_font);
            lock = view.findViewById(R.id.iv_lock);
        }
    }
}
