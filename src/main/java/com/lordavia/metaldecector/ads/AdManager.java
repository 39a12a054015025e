/*
 * Eager singleton that, on every createNativeView call, asks AdFactoryImpl for the default native
 * ad factory and lets it build a view for the given ad position, reporting through the listener.
 */
package com.lordavia.metaldecector.ads;

import android.view.View;

import com.lordavia.ads.api.AdFactory;
import com.lordavia.ads.api.NativeAdFactory;
import com.lordavia.ads.api.model.AdItem;
import com.lordavia.common.ads.AdFactoryImpl;

/**
 * Native ad views for the app's ad positions, through the app's ad factory; null when it serves none.
 */
public class AdManager {
    /**
     * The native ad on the settings screen.
     */
    public static final AdItem settingAdPosition = new AdItem();
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public View createNativeView(AdItem position, NativeAdFactory.NativeAdListener listener) {
        NativeAdFactory factory = AdFactoryImpl.getInstance().createNativeAd(AdFactory.AdType.Default);
        // No factory means no view, so callers must check for null before adding the result to a
        // layout.
        return factory == null ? null : factory.createView(position, listener);
    }
}
