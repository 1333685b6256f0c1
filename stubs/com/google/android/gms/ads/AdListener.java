package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener: a class whose callbacks do nothing until overridden.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
