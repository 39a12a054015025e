/*
 * Writes a 60000 ms screen-off timeout into the system settings before MyApplication's own
 * onCreate runs, so startup finds one on the Robolectric host.
 */
package com.lordavia.metaldecector;

import android.provider.Settings;

/**
 * Robolectric starts this in place of MyApplication: a device always holds a screen-off timeout, the
 * Robolectric host holds none until one is written.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        super.onCreate();
    }
}
