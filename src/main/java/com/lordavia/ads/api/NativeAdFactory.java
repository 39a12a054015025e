/*
 * Contract that turns an AdItem and a listener into a displayable View.
 */
package com.lordavia.ads.api;

import android.view.View;

import com.lordavia.ads.api.model.AdItem;

public interface NativeAdFactory {

    public View createView(AdItem adItem, NativeAdListener listener);

    public interface NativeAdListener {
    }
}
