/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here): every ad load answers no fill. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

/** A banner slot that stays empty. */
public class MaxAdView extends FrameLayout {
    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    /**
     * Does nothing here; the SDK loads a banner into the view.
     */
    public void loadAd() {
    }

    public void startAutoRefresh() {
    }
}
