package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Audience Network's {@code com.facebook.ads.NativeAdBase}: what a native ad and a
 * native banner ad share. A loaded ad has fixed plain texts.
 */
public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never calls onMediaDownloaded, which Audience Network calls once the ad's media has
     * downloaded.
     */
    public void loadAd() {
        StandIn.load(this, () -> listener, () -> { });
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return "Test advertiser";
    }

    public String getAdBodyText() {
        return "Test ad body";
    }

    public String getAdSocialContext() {
        return "Test social context";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }
}
