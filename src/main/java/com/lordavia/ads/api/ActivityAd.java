/*
 * Ad contract whose load, listener load, show and destroy calls each take the hosting Activity.
 */
package com.lordavia.ads.api;

import android.app.Activity;

public interface ActivityAd extends AdBase {

    void load(Activity activity);

    void loadWithListener(Activity activity, AdBaseListener listener);

    void show(Activity activity);

    void destroy(Activity activity);
}
