/*
 * Stores sticker categories as a JSON array under the key "categories" in the private
 * "sticker_cache" preferences and rebuilds them from it. saveStickers overwrites the whole stored
 * list on each call. getStickers parses it back into newly built StickerCategory objects, so
 * callers never get the instances that were saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the last sticker category list on the device, as JSON in SharedPreferences.
 */
public class StickerCache {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sticker_cache", Context.MODE_PRIVATE);
    }

    public static void saveStickers(Context context, ArrayList<StickerCategory> categories) {
        JSONArray array = new JSONArray();
        try {
            for (StickerCategory c : categories) {
                // Each category becomes one object with the keys id, name, icon, white and count.
                // getStickers reads the same keys, so renaming one here stops it from being read
                // back.
                array.put(new JSONObject().put("id", c.getId()).put("name", c.getName()).put("icon", c.getIconUrl())
                        .put("white", c.isWhiteSticker()).put("count", c.getStickerCount()));
            }
        } catch (JSONException e) {
            // A failed put drops the whole save, and whatever list was stored before stays in
            // place.
            return;
        }
        // apply() writes to disk in the background, but the in-memory preferences already hold the
        // new string, so a getStickers right after sees it.
        prefs(context).edit().putString("categories", array.toString()).apply();
    }

    /**
     * Returns null when nothing (or an empty or unreadable list) is stored.
     */
    public static ArrayList<StickerCategory> getStickers(Context context) {
        String json = prefs(context).getString("categories", null);
        if (json == null) return null;
        ArrayList<StickerCategory> categories = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                StickerCategory c = new StickerCategory();
                // id and name are required: getInt and getString throw when they are missing, and
                // the whole read then returns null. icon, white and count fall back to empty text,
                // false and 0.
                c.setId(o.getInt("id"));
                c.setName(o.getString("name"));
                c.setIconUrl(o.optString("icon"));
                c.setWhiteSticker(o.optBoolean("white"));
                c.setStickerCount(o.optInt("count"));
                categories.add(c);
            }
        } catch (JSONException e) {
            return null;
        }
        // A stored empty array also yields null, so callers treat it the same as having no cache.
        return categories.isEmpty() ? null : categories;
    }
}
