package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.view.View;

/** Stand-in for AdMob's banner AdView (named asl in the shrunk app): a plain, empty view; a(asj) loads. */
public class asl extends View {
    private ash listener;

    public asl(Context context) {
        super(context);
    }

    public void setAdSize(ask size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(ash listener) {
        this.listener = listener;
    }

    public void a(asj request) {
        asj.loadFor(() -> listener);
    }
}
