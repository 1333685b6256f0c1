/*
 * Builds the request on the caller's thread, then sends it from a new thread so the network call
 * never blocks the caller.
 */
package zenmerel.ganpatiji.activity;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * Reports the app's start (request type "2" with the package name) to the app's server, at the
 * grid's address, in the background. A failed report is dropped.
 */
public class StartupReporter {
    private final Context context;

    public StartupReporter(Context context) {
        this.context = context;
    }

    public void report(String packageName) {
        final String str = QueryBuilder.build("2", packageName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The context must be a MainActivity; any other context throws
                    // ClassCastException, which the IOException catch does not cover.
                    String url = ((MainActivity) context).getServerUrl();
                    HttpHelper.post(url + "str=" + URLEncoder.encode(str, "utf-8"));
                } catch (IOException ignored) {
                }
            }
        }).start();
    }
}
