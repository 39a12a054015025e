/*
 * Static helper whose onAppRated logs one fixed event, with an empty last argument, through the
 * shared AnalyticsManager.
 */
package com.lordavia.metaldecector.utils;

import com.lordavia.ads.api.manager.AnalyticsManager;

/**
 * Reports what the user did with the app, the same way the screens report their events.
 */
public class UsageTracker {

    public static void onAppRated() {
        AnalyticsManager.getInstance().logEvent("給予评论", "已评分", "");
    }
}
