/*
 * Eager singleton that fetches the default banner factory from AdFactoryImpl on each createBanner
 * call and forwards context, size and ad id; callers must null-check the result, then load it and
 * pass it their lifecycle.
 */
package com.lordavia.metaldecector.ads;

import android.content.Context;

import com.lordavia.ads.api.AdFactory;
import com.lordavia.ads.api.BannerAd;
import com.lordavia.ads.api.BannerAdFactory;
import com.lordavia.common.ads.AdFactoryImpl;

/**
 * Banners through the app's ad factory; null when the factory serves none.
 */
public class BannerAdManager {
    private static final BannerAdManager instance = new BannerAdManager();

    public static BannerAdManager getInstance() {
        return instance;
    }

    public BannerAd createBanner(Context context, BannerAdFactory.BannerSize size, String adId) {
        BannerAdFactory factory = AdFactoryImpl.getInstance().createBannerAd(AdFactory.AdType.Default);
        return factory == null ? null : factory.createBanner(context, size, adId);
    }
}
