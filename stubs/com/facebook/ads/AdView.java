package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Audience Network's banner {@code com.facebook.ads.AdView}: a plain, empty view as tall as its size. */
public class AdView extends View implements Ad {
    private final AdSize adSize;
    private AdListener listener;

    /**
     * The placement ID is ignored, while Audience Network requests each ad for its placement ID.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandIn.load(this, () -> listener, () -> { });
    }

    /** As tall as its size's banner, as wide as the parent allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(adSize.heightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
