package zenmerel.ganpatiji.activity;

import android.content.Context;
import android.view.View;

/** Stand-in for AdMob's banner AdView (named asl in the shrunk app): a plain, empty view as tall as its size; a(asj) loads. */
public class asl extends View {
    private ask size;
    private ash listener;

    public asl(Context context) {
        super(context);
    }

    public void setAdSize(ask size) {
        this.size = size;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(ash listener) {
        this.listener = listener;
    }

    public void a(asj request) {
        asj.loadFor(() -> listener);
    }

    /** As tall as its size's banner, as wide as the parent allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(size.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
