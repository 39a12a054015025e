/*
 * Abstract banner layout that an ad factory subclasses; the host calls loadAd and forwards resume,
 * pause and destroy from its own lifecycle.
 */
package com.lordavia.ads.api;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Banner view that an ad network fills; its host loads it and passes on its own lifecycle.
 */
public abstract class BannerAd extends LinearLayout {

    protected BannerAd(Context context) {
        super(context);
    }

    public abstract void loadAd();

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();
}
