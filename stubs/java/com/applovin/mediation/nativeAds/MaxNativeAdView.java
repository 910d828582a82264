/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): every ad load answers no fill. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
