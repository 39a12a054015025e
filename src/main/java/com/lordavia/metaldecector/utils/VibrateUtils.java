/*
 * Single static helper that fetches the system Vibrator from the given context and runs it once
 * for the given number of milliseconds.
 */
package com.lordavia.metaldecector.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateUtils {

    /**
     * Needs the VIBRATE permission.
     */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
