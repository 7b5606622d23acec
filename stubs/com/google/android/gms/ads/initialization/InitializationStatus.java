// Stand-in for Google Mobile Ads (AdMob), which is not served here: the state of initialization.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
