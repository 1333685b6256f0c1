package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * Stand-in for AdMob's AdRequest, built with {@code new AdRequest.Builder().build()}. It also holds
 * the test switch and load logic of the AdMob stand-ins (InterstitialAd, AdView, the app's
 * BannerAdView): a load reports {@link #ERROR_CODE_NO_FILL} unless a test sets {@link #fill}.
 */
public class AdRequest {
    /** AdMob's "no fill" error code: no ad to show for this request. */
    public static final int ERROR_CODE_NO_FILL = 3;
    /** Set only by tests: while true, every AdMob load reports a loaded ad instead of "no fill". */
    public static boolean fill;

    /**
     * Builds a request with no options, lacking AdMob's builder settings such as keywords and test
     * devices.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Listener side of a load, looked up when the result is delivered. */
    public interface Result {
        void deliver(boolean loaded);
    }

    /**
     * Posts the load result to the main looper, since some callers set their listener after
     * calling load.
     */
    public static void load(final Result result) {
        final boolean loaded = fill;
        new Handler(Looper.getMainLooper()).post(() -> result.deliver(loaded));
    }

    /** A load whose result goes to an AdListener, looked up when the result is delivered. */
    static void loadFor(final Supplier<AdListener> listener) {
        load(loaded -> {
            AdListener l = listener.get();
            if (l == null) {
                return;
            }
            if (loaded) {
                l.onAdLoaded();
            } else {
                l.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
