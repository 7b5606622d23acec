// Stand-in for Google Mobile Ads (AdMob), which is not served here: an ad that failed.
package com.google.android.gms.ads;

public class AdError {
}
