package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * Not part of Audience Network: the switch and load logic shared by the stand-ins in this package.
 * A load reports {@link AdError#NO_FILL} unless a test has set {@link #fill}.
 */
public final class StandIn {
    /** Set only by tests: while true, every Facebook ad load reports a loaded ad instead of "no fill". */
    public static boolean fill;

    private StandIn() {
    }

    /**
     * Posts the load result to the main looper. The listener is looked up when the result is
     * delivered, since some callers set it after calling load; onLoaded runs before a loaded result.
     */
    static void load(final Ad ad, final Supplier<AdListener> listener, final Runnable onLoaded) {
        final boolean loaded = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loaded) {
                onLoaded.run();
            }
            AdListener l = listener.get();
            if (l == null) {
                return;
            }
            if (loaded) {
                l.onAdLoaded(ad);
            } else {
                l.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
