/*
 * Opens outside screens through implicit intents: the privacy page from a string resource, this
 * app's or another app's store page, the publisher's store search, and a share sheet with this
 * app's store link. Store actions try the store app's market scheme first and fall back to the web
 * store.
 */
package zenmerel.ganpatiji.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import zenmerel.video.christams.R;

/**
 * The home screen's Privacy, Rate, More and Share actions.
 */
public class AppActions {
    private static final String STORE_WEB = "https://play.google.com/store/";

    public static void openPrivacy(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_url))));
    }

    public static void openRate(Context context) {
        openAppPage(context, context.getPackageName());
    }

    /**
     * The store page of the app with this package name, as the promoted apps open it.
     */
    public static void openAppPage(Context context, String appId) {
        // For appId com.example.app both links end in details?id=com.example.app; only the web one
        // adds the apps/ path.
        String page = "details?id=" + appId;
        openStore(context, "market://" + page, STORE_WEB + "apps/" + page);
    }

    public static void openMore(Context context) {
        // The developer name is url-encoded so spaces and symbols survive in the query; unlike
        // openAppPage, the web link has no apps/ segment.
        String page = "search?q=pub:" + Uri.encode(context.getString(R.string.developer_name));
        openStore(context, "market://" + page, STORE_WEB + page);
    }

    public static void openShare(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, STORE_WEB + "apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(share, "Share via"));
    }

    // The store app's link, or its web page when no store app is installed.
    private static void openStore(Context context, String marketLink, String webLink) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
        }
    }
}
