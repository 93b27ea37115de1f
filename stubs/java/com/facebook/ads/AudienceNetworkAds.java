// Stand-in for an ad service SDK's start-up entry point.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /** The stand-in has no network session to set up, so this does nothing. */
    public static void initialize(Context context) {
    }
}
