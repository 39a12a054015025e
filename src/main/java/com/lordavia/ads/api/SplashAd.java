package com.lordavia.ads.api;

/**
 * Ad shown while the app starts.
 */
public interface SplashAd extends ActivityAd {
}
