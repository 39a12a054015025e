/*
 * Boots the application and MainActivity under Robolectric and prints the whole view tree and the
 * toolbar's menu titles to standard output. It then asserts what the main screen must show: a
 * navigation icon, three menu items, the dial, the wave, a value text with a typeface and two
 * visible buttons. The print helper walks the tree depth first from the decor view, so window
 * chrome comes above the app's own layout.
 */
package com.lordavia.metaldecector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavia.metaldecector.view.DashboardView;
import com.lordavia.metaldecector.view.WaveView;
import com.lordavia.metaldetector.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app starts as Android starts it, and prints what its main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsOnTheMainScreen() {
        // TestMyApplication extends MyApplication, so this holds whichever of the two Robolectric
        // starts.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // setupActivity drives the activity through create, start and resume and makes it visible,
        // so the layout is inflated and attached before any lookup.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        print(activity.getWindow().getDecorView(), "");
        Toolbar toolbar = activity.findViewById(R.id.toolbar_main);
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            System.out.println("menu: " + toolbar.getMenu().getItem(i).getTitle());
        }
        assertTrue(toolbar.getNavigationIcon() != null);
        // The count is checked after the print loop, so a wrong count still leaves every title in
        // the output.
        assertEquals(3, toolbar.getMenu().size());
        assertTrue(activity.findViewById(R.id.dashview_main_decetor) instanceof DashboardView);
        assertTrue(activity.findViewById(R.id.wave_view) instanceof WaveView);
        TextView value = activity.findViewById(R.id.tv_shownum);
        assertTrue(value.getTypeface() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_main_light).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_main_elect).getVisibility());
    }

    /**
     * Writes one line per view: its class name, its resource entry name when it has an id, and its
     * text when it is a TextView. Children follow, indented two spaces deeper.
     */
    private static void print(View view, String indent) {
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                // Ids made at run time have no resource entry, so the raw number is printed
                // instead.
                line += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
