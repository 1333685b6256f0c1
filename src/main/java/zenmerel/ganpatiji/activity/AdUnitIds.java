/*
 * Holds the ad unit ids as public static non-final strings, so other code reads them from here and
 * can also replace them at run time.
 */
package zenmerel.ganpatiji.activity;

/**
 * The ad unit ids. They are the owner's values; these are placeholders (see README).
 */
public class AdUnitIds {
    public static String nativeAdUnitId = "FB_NATIVE_AD_UNIT_ID";
    public static String nativeBannerUnitId = "FB_NATIVE_BANNER_UNIT_ID";
    public static String interstitialUnitId = "FB_INTERSTITIAL_UNIT_ID";
    public static String bannerUnitId = "BANNER_UNIT_ID";
    public static String facebookBannerId = "FB_BANNER_UNIT_ID";
    public static String facebookInterstitialId = "FB_EDITOR_INTERSTITIAL_UNIT_ID";
    public static String admobBannerId = "ADMOB_BANNER_UNIT_ID";
    public static String admobInterstitialId = "ADMOB_INTERSTITIAL_UNIT_ID";
}
