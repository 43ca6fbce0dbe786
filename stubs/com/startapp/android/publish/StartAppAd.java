/*
 * Stand-in for StartApp's interstitial: only the members the app calls. With no ad network it
 * never has an ad, so showAd shows nothing and says so.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void loadAd() {
    }

    /**
     * Returns false on every call, even after loadAd, whereas StartApp's returns true once a
     * loaded ad is displayed.
     */
    public boolean showAd() {
        return false;
    }
}
