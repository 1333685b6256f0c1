package com.facebook.ads;

/** Stand-in for Audience Network's {@code com.facebook.ads.NativeAdListener}. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
