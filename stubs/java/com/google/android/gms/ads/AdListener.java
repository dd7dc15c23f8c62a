// Stand-in for Google Mobile Ads (an ad service, not rebuilt): no ad ever loads, so these are
// never called.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
