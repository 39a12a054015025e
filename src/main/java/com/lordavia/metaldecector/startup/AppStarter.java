/*
 * Static startup hook whose only step is logging one named event through the shared
 * AnalyticsManager instance.
 */
package com.lordavia.metaldecector.startup;

import android.app.Application;

import com.lordavia.ads.api.manager.AnalyticsManager;

/**
 * Work done once when the process starts, after the ad factory is initialised.
 */
public class AppStarter {

    public static void start(Application application) {
        AnalyticsManager.getInstance().logEventName("程序启动");
    }
}
