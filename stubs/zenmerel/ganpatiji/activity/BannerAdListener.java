package zenmerel.ganpatiji.activity;

/** Stand-in for the listener of MainActivity's banner ad (BannerAdView). */
public interface BannerAdListener {
    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdLoaded();
}
