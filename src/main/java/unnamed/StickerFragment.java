/*
 * Shows one category's stickers in a three-column grid and hands the chosen one back to the
 * hosting activity. onCreateView builds the grid with an empty adapter, then loadStickers sends a
 * Volley GET through the application's shared queue. Its callbacks refill stickerUrls, which the
 * adapter reads directly, and they hide the progress view whether the request succeeds or fails.
 * Each bound cell queues its own image download, and a tap sets the activity result to that cell's
 * URL and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import lanvevik.smoke.photo.editor.R;
import lanvevik.smoke.photo.editor.utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sticker category's tab (arguments "sticker_id" = category id, "sticker_name"). It lists the
 * category's stickers from the server in a grid; a tap returns the sticker's URL to the picker's
 * caller as the extra "sticker_id" and closes the picker.
 */
public class StickerFragment extends Fragment {
    public ArrayList<String> stickerUrls = new ArrayList<>();
    public RecyclerView grid;
    public View progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        grid = (RecyclerView) view.findViewById(R.id.rv_stickers);
        // Three columns, scrolling vertically, not reversed.
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3, RecyclerView.VERTICAL, false));
        grid.setAdapter(new StickerAdapter());
        // The arguments must be set before the view is created. When the bundle has no
        // "sticker_id", getInt returns 0 and category 0 is requested.
        loadStickers(getArguments().getInt("sticker_id"));
        return view;
    }

    public final void loadStickers(int categoryId) {
        // Volley delivers both listeners on the main thread, so they can change stickerUrls and
        // the views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "http://api.example/api/Image/getStickerList?categoryId=" + categoryId,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The list is expected under "data", with each entry carrying
                            // "StickerURL". A missing key throws, and the exception is only
                            // logged.
                            JSONArray data = response.getJSONArray("data");
                            // The list is cleared only after "data" has parsed, so a reply without
                            // it keeps the previous list. An entry without its key stops the loop,
                            // and the entries added before it stay in the list.
                            stickerUrls.clear();
                            for (int i = 0; i < data.length(); i++) {
                                stickerUrls.add(data.getJSONObject(i).getString("StickerURL"));
                            }
                            grid.getAdapter().notifyDataSetChanged();
                        } catch (JSONException e) {
                            Log.e("StickerFragment", "Unexpected sticker list", e);
                        }
                        // Runs after both a good parse and a parse failure, so every response
                        // hides the spinner.
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("StickerFragment", "Sticker list failed: " + error);
                        progressBar.setVisibility(View.GONE);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("x-sign", "stickers");
                return headers;
            }
        };
        MyApplication.getInstance().addToRequestQueue(request, "sticker_list_" + categoryId);
    }

    public class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {
        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false));
        }

        @Override
        public void onBindViewHolder(final StickerViewHolder holder, int position) {
            // The URL is captured for each bind, so the click below returns the sticker that this
            // cell showed when it was bound.
            final String url = stickerUrls.get(position);
            // Each bind queues a new download. The bitmap is decoded to fit within 256 by 256
            // pixels, keeping its aspect ratio (CENTER_INSIDE).
            MyApplication.getInstance().addToRequestQueue(new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    holder.image.setImageBitmap(bitmap);
                }
            }, 256, 256, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed image is only logged, and the cell keeps whatever bitmap its
                    // ImageView already had.
                    Log.e("StickerFragment", "Sticker image failed: " + url);
                }
            }), "sticker_image");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = getActivity();
                    // A click that arrives after the fragment has been detached has no activity to
                    // answer and is dropped.
                    if (activity == null) return;
                    // The extra named "sticker_id" carries the sticker's URL string, not a number.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("sticker_id", url));
                    activity.finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerUrls.size();
        }
    }

    /**
     * Holds the cell's ImageView so that binding does not look it up again each time.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public StickerViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_sticker);
        }
    }
}
