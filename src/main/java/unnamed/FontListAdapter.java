/*
 * Reuses FontAdapter's holder and binding to show fonts in a picker, and turns a tap into the
 * picker's result: the tapped asset path is returned under "font" with RESULT_OK and the hosting
 * activity finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lanvevik.smoke.photo.editor.R;

import java.util.ArrayList;

/**
 * The font picker's grid. A tap returns the font's asset path as the extra "font" and closes the
 * picker.
 */
public class FontListAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
    public Activity activity;
    public ArrayList<String> fontPaths;

    public FontListAdapter(Activity activity, ArrayList<String> fontPaths) {
        this.activity = activity;
        this.fontPaths = fontPaths;
    }

    @Override
    public FontAdapter.FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontAdapter.FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontAdapter.FontViewHolder holder, int position) {
        // Captured as final so the listener set on this bind returns this row's path.
        final String path = fontPaths.get(position);
        FontAdapter.bindFont(holder, path);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("font", path));
                // finish follows setResult at once, so the caller receives the path as soon as the
                // picker closes.
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }
}
