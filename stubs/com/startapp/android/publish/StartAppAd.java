/*
 * Stand-in for StartApp's interstitial: only the members the app calls. With no ad network it
 * never loads an ad, so showAd shows nothing and says so.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        loaded = false;
    }

    public boolean showAd() {
        return loaded;
    }
}
