// Stand-in for an ad service SDK's start-up entry point.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /** The stand-in has no network session to set up, so this only checks its argument. */
    public static void initialize(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
    }
}
