/*
 * Shared parent of the app's activities; a subclass passes its Toolbar to setActionBarToolbar to
 * make it the support action bar.
 */
package com.lordavia.metaldecector;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Base of the app's screens. The theme has no action bar, so each screen hands its own Toolbar in.
 */
public class BaseActivity extends AppCompatActivity {

    protected void setActionBarToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
