/*
 * Schedules a rating prompt on the main thread: the builder-style setters store options, show()
 * posts a task after the delay, and that task builds a DialogBuilder whose positive button
 * dismisses it and calls AppActions.openRate.
 */
package zenmerel.ganpatiji.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks, after a delay, whether the user wants to rate the app; yes opens its store page.
 */
public class RateDialog {
    private final Activity activity;
    /**
     * Read only when the posted task runs, so a change made after show() but before the delay ends
     * still applies.
     */
    private boolean cancelable;
    /**
     * Delay in milliseconds, read when show() is called and passed to postDelayed; zero posts the
     * task for the next turn of the main loop.
     */
    private long delay;

    public RateDialog(Activity activity) {
        this.activity = activity;
    }

    public RateDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public RateDialog setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogBuilder dialog = new DialogBuilder(activity, 3)
                        .setTitle("Rate Us")
                        .setMessage("Do you like this app? Please rate it.")
                        .setPositiveText("Rate Now")
                        .setNegativeText("Later")
                        .setShowCancel(true)
                        .setPositiveListener(new DialogBuilder.DialogButtonListener() {
                            @Override
                            public void onClick(DialogBuilder dialog) {
                                dialog.dismiss();
                                AppActions.openRate(activity);
                            }
                        });
                dialog.setCancelable(cancelable);
                dialog.show();
            }
        }, delay);
    }
}
