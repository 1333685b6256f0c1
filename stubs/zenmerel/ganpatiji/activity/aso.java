package zenmerel.ganpatiji.activity;

import android.content.Context;

/**
 * Stand-in for AdMob's InterstitialAd (named aso in the shrunk app): a(String) sets the unit id,
 * a(asj) loads, a(ash) sets the listener, a() shows (nothing to see here).
 */
public class aso {
    private ash listener;

    public aso(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(asj request) {
        asj.loadFor(() -> listener);
    }

    public void a(ash listener) {
        this.listener = listener;
    }

    public void a() {
    }
}
