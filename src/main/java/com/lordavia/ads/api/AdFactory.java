/*
 * Factory contract: initialise with the Application, then create base, splash, banner-factory or
 * native-factory objects for a chosen AdType.
 */
package com.lordavia.ads.api;

import android.app.Application;

public interface AdFactory {

    void init(Application context);

    AdBase createBaseAd(AdType type);

    SplashAd createSplashAd(AdType type);

    BannerAdFactory createBannerAd(AdType type);

    NativeAdFactory createNativeAd(AdType type);


    enum AdType {
        Default, AdMob, Facebook, XiaoMi, Oppo, GDT, Baidu,AdHub
    }

}
