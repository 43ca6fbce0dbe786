/*
 * Stand-in for StartApp's SDK, which no registry here serves: only the members the app calls.
 * It keeps the app id it is given and contacts no ad network.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    static String appId;

    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }
}
