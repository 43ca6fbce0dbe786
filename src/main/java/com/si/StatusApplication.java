/*
 * Initialises Parse once per process, before any activity starts, with the application id and
 * server read from string resources; AppHost.stop undoes it between tests.
 */
package com.si;

import android.app.Application;

import com.parse.Parse;
import com.sia.whatstauts.R;

/**
 * The app's start: connects Parse to the server named in the string settings before any screen
 * queries it.
 */
public class StatusApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server))
                .build());
    }
}
