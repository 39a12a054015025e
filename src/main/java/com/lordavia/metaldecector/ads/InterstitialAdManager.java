/*
 * Eager singleton whose showAd fetches a default base ad from AdFactoryImpl on each call and shows
 * it over the given activity.
 */
package com.lordavia.metaldecector.ads;

import android.app.Activity;

import com.lordavia.ads.api.ActivityAd;
import com.lordavia.ads.api.AdBase;
import com.lordavia.ads.api.AdFactory;
import com.lordavia.common.ads.AdFactoryImpl;

/**
 * Full-screen ads through the app's ad factory; nothing is shown when the factory serves none.
 */
public class InterstitialAdManager {
    private static final InterstitialAdManager instance = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public void showAd(Activity activity) {
        AdBase ad = AdFactoryImpl.getInstance().createBaseAd(AdFactory.AdType.Default);
        // A null ad fails instanceof too, so both a missing ad and one that cannot be shown over
        // an activity are skipped.
        if (ad instanceof ActivityAd) {
            ((ActivityAd) ad).show(activity);
        }
    }
}
