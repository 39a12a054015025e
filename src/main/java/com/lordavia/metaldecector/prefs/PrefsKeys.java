/*
 * Constant holder for the shared preferences file name and the key of the rated flag; it has no
 * behaviour.
 */
package com.lordavia.metaldecector.prefs;

/**
 * The preferences file the screens share, and the keys kept outside them.
 */
public class PrefsKeys {

    public static final String PREFS_NAME = "metaldec";
    /**
     * true once the user has opened the store page to rate the app.
     */
    public static final String KEY_RATED = "rated_flag";
}
