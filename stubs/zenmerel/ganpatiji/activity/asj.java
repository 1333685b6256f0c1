package zenmerel.ganpatiji.activity;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

/**
 * Stand-in for AdMob's ad request (AdRequest, named asj in the shrunk app), built with
 * {@code new asj.a().a()}. It also holds the test switch and load logic of the AdMob stand-ins
 * (aso, asl, BannerAdView): a load reports {@link #ERROR_CODE_NO_FILL} unless a test sets {@link #fill}.
 */
public class asj {
    /** AdMob's "no fill" error code: no ad to show for this request. */
    public static final int ERROR_CODE_NO_FILL = 3;
    /** Set only by tests: while true, every AdMob load reports a loaded ad instead of "no fill". */
    public static boolean fill;

    /** Stand-in for AdRequest.Builder; a() builds. */
    public static class a {
        public asj a() {
            return new asj();
        }
    }

    /** Listener side of a load, looked up when the result is delivered. */
    interface Result {
        void deliver(boolean loaded);
    }

    /**
     * Posts the load result to the main looper, since some callers set their listener after
     * calling load.
     */
    static void load(final Result result) {
        final boolean loaded = fill;
        new Handler(Looper.getMainLooper()).post(() -> result.deliver(loaded));
    }

    /** A load whose result goes to an ash listener, looked up when the result is delivered. */
    static void loadFor(final Supplier<ash> listener) {
        load(loaded -> {
            ash l = listener.get();
            if (l == null) {
                return;
            }
            if (loaded) {
                l.a();
            } else {
                l.a(ERROR_CODE_NO_FILL);
            }
        });
    }
}
