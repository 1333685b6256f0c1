package com.facebook.ads;

/** Stand-in for Audience Network's {@code com.facebook.ads.AdListener}: load results of an ad. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
