// Stand-in for the tab strip library's argument builder: fills a fragment's argument Bundle.
package unnamed;

import android.os.Bundle;

public class FragmentArgs {
    private final Bundle bundle = new Bundle();

    public FragmentArgs putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public FragmentArgs putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
