package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Audience Network's {@code com.facebook.ads.AdChoicesView}: a plain, empty view. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
