// Stand-in for the ad service's listener: callbacks an ad would trigger; the stand-in never calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
