/*
 * Process-wide AdFactory singleton, created on the first getInstance call; the method is
 * synchronized so concurrent first calls still share one instance. init does nothing and every
 * create method returns null, so a caller receives a null ad or factory for any AdType and has to
 * handle that.
 */
package com.lordavia.common.ads;

import android.app.Application;

import com.lordavia.ads.api.AdBase;
import com.lordavia.ads.api.AdFactory;
import com.lordavia.ads.api.BannerAdFactory;
import com.lordavia.ads.api.NativeAdFactory;
import com.lordavia.ads.api.SplashAd;

public class AdFactoryImpl implements AdFactory {

    private  static AdFactory instance = null;
    private AdFactoryImpl() {

       
    }

    public static synchronized AdFactory getInstance() {
        if (instance == null) {
            instance = new AdFactoryImpl();
        }
        return instance;
    }

    @Override
    public void init(Application context) {
    }

    @Override
    public AdBase createBaseAd(AdType type) {


        return null;
    }

    @Override
    public SplashAd createSplashAd(AdType type) {


        return null;
    }

    /**
     * bannerAd
     */
    @Override
    public BannerAdFactory createBannerAd(AdType type) {


        return null;
    }

    /**
     * NativeAd
     */
    @Override
    public NativeAdFactory createNativeAd(AdType type) {


        return null;
    }
}
