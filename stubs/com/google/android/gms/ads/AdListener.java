// Stand-in for Google Mobile Ads (AdMob), which is not served here: a banner's listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
