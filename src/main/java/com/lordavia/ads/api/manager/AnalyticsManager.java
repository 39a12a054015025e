package com.lordavia.ads.api.manager;

public class AnalyticsManager {

    private static AnalyticsManager instance = null;

    /**
     * Created on first call. synchronized, so concurrent first calls still produce a single
     * instance.
     */
    public static final synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    private AnalyticsManager() {
    }


    // No-op: events are not sent anywhere
    public void logEvent(String category,
                          String action,
                          String label) {
    }


    // No-op: events are not sent anywhere
    public void logEventName(String category) {
    }
}
