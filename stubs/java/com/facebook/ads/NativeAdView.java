// Stand-in for an ad service SDK's renderer of a native ad: a small labelled placeholder box.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class NativeAdView {
    private NativeAdView() {
    }

    /** A visible box with the word "Ad". */
    public static View render(Context context, NativeAd ad) {
        TextView box = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        box.setGravity(Gravity.CENTER);
        box.setText("Ad");
        box.setTextColor(Color.BLACK);
        box.setBackgroundColor(0xFFFFE082);
        return box;
    }
}
