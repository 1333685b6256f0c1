package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for MainActivity's banner ad view: a plain, empty view of the AdMob family, so its
 * load reports "no fill" unless a test sets {@link AdRequest#fill}.
 */
public class BannerAdView extends View {
    private BannerAdListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        AdRequest.load(loaded -> {
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Does nothing: the stand-in's ad never changes, and reloading here would loop on a loaded ad. */
    public void refresh() {
    }
}
