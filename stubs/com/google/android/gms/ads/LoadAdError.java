// Stand-in for Google Mobile Ads (AdMob), which is not served here: an ad that did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
