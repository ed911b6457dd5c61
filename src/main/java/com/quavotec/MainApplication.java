package com.quavotec;

import android.app.Application;

/**
 * Base application: keeps the one instance for the classes that have no Context of their own
 * (PreferencesUtil, ActivityDiscoverBLE).
 */
public class MainApplication extends Application {
    private static MainApplication application;

    public static MainApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
