/*
 * Does all its work in the constructor and keeps no state.
 */
package zenmerel.ganpatiji.activity;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import zenmerel.video.christams.R;

/**
 * Applies the app's window styling to an activity: a black status bar.
 */
public class ThemeInitializer {

    public ThemeInitializer(Activity activity) {
        // setStatusBarColor exists from API 21 and needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take
        // effect; older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.black));
        }
    }
}
