// Stand-in for Google Mobile Ads (AdMob), which is not served here: a banner that never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** There is no ad to load, so the listener is never told of one. */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
        adListener = null;
    }
}
