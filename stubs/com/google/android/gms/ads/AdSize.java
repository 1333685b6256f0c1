package com.google.android.gms.ads;

/** Stand-in for AdMob's AdSize: only the size the app asks for. */
public enum AdSize {
    /**
     * AdMob's BANNER is also 320 dp wide; only the height is kept here.
     */
    BANNER(50);

    /** The banner's height in dp. */
    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
