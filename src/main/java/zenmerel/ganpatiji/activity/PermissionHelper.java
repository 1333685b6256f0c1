/*
 * Thin static wrappers over ActivityCompat's rationale check and permission request; the request's
 * outcome arrives in the activity's onRequestPermissionsResult with the given request code.
 */
package zenmerel.ganpatiji.activity;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Runtime permission calls through the support library.
 */
public class PermissionHelper {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
