/*
 * Interstitial ad contract: load it, and add or remove a listener.
 */
package com.lordavia.ads.api;

public interface InterstitialAd extends AdBase {

    void load();

    void setListener(AdBase.AdBaseListener listener);

    void removeListener(AdBase.AdBaseListener listener);
}
