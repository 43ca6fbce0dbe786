/*
 * Stand-in for StartApp's SDK, which no registry here serves: only the member the app calls. It
 * contacts no ad network.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    /**
     * Ignores appId and returnAds, whereas StartApp's init registers the app ID and turns return
     * ads on or off.
     */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
