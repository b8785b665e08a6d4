package com.google.android.gms.ads;

/** Stand-in for the ad service's listener: no ad ever loads, so it never fires. */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
