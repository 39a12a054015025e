/*
 * Robolectric test that creates HelpActivity through resume and checks its tutorial background and
 * toolbar navigation.
 */
package com.lordavia.metaldecector;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.Toolbar;

import com.lordavia.metaldetector.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The tutorial animation runs and the back icon closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void tutorialRunsAndBackIconCloses() {
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        // The cast fails unless the image's background is an AnimationDrawable, and it must
        // already be running once setup finishes.
        AnimationDrawable animation = (AnimationDrawable) activity.findViewById(R.id.img_tutorial).getBackground();
        assertTrue(animation.isRunning());
        assertTrue(animation.getNumberOfFrames() > 1);
        ((Toolbar) activity.findViewById(R.id.toolbar_help)).getChildAt(0).performClick();
        // The toolbar's first child is taken as its navigation button, so the click above must
        // finish the activity.
        assertTrue(activity.isFinishing());
    }
}
