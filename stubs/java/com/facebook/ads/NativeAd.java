// Stand-in for an ad service SDK's in-layout (native) ad.
package com.facebook.ads;

import android.content.Context;

/** The stand-in's native ad is a fixed placeholder, so loading finishes at once. */
public class NativeAd implements Ad {
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }
}
