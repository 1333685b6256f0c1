package com.facebook.ads;

/** Stand-in for Audience Network's {@code com.facebook.ads.AdSize}: only the 50 dp banner the app asks for. */
public enum AdSize {
    BANNER_HEIGHT_50(50);

    /** The banner's height in dp. */
    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
