package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's {@code com.facebook.ads.InterstitialAd}. It is loaded only after
 * a load with {@link StandIn#fill} set; show() then shows nothing and reports whether it was loaded.
 */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(this, () -> listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Unlike Audience Network, never calls onInterstitialDisplayed or onInterstitialDismissed.
     */
    public boolean show() {
        return loaded;
    }
}
