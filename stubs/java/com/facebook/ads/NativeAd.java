// Stand-in for an ad service SDK's in-layout (native) ad.
package com.facebook.ads;

import android.content.Context;

/** The stand-in's native ad is a fixed placeholder, so loading has nothing to do. */
public class NativeAd implements Ad {
    public NativeAd(Context context, String placementId) {
    }

    public void loadAd() {
    }
}
