package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad service's banner: an empty view; no ad ever loads. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** No ad is loaded, so the banner takes no room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * Ignores the size, which the library's AdView keeps.
     */
    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
