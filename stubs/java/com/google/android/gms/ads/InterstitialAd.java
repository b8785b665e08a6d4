package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad service's full-screen ad: no ad ever loads, so nothing shows. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Fixed at false, while the library's returns true once an ad loads.
        return false;
    }

    public void show() {
    }
}
