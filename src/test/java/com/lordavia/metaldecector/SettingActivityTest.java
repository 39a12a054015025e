/*
 * Robolectric tests that open SettingActivity against the shared preferences file and check its
 * toggles, DialogPlus dialogs, store links and ad counters. Dialogs are reached through the
 * activity's private fields, and every click is followed by idling the main looper so posted work
 * has run before asserting.
 */
package com.lordavia.metaldecector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lordavia.common.market.MarketUtils;
import com.lordavia.metaldetector.pro.R;
import com.orhanobut.dialogplus.DialogPlus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings screen as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private SettingActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("metaldec", Context.MODE_PRIVATE);
        // Zeroed here so earlier activity launches don't affect the counts asserted below.
        MainActivity.settingClickCount = 0;
        MainActivity.launchCount = 0;
    }

    private void open() {
        activity = Robolectric.setupActivity(SettingActivity.class);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted, such as showing a dialog, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DialogPlus dialog(String name) {
        return ReflectionHelpers.getField(activity, name);
    }

    private void clickIn(DialogPlus dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void togglesStoreTheirFlagsAndShowThemAgain() {
        // Sound starts off, light is off by default and shake on by default, so one click each
        // gives on, on and off.
        prefs.edit().putBoolean("sound_flag", false).commit();
        open();
        click(R.id.layout_sound);
        click(R.id.layout_light);
        click(R.id.toggleButton_shake);
        assertTrue(prefs.getBoolean("sound_flag", false));
        assertTrue(prefs.getBoolean("light_flag", false));
        assertFalse(prefs.getBoolean("shake_flag", true));

        // A second open reads the stored flags back: clicking the sound row now turns it off and
        // the shake row turns shake on, so row and toggle button both switch the same flag.
        open();
        click(R.id.layout_sound);
        click(R.id.layout_shake);
        assertFalse(prefs.getBoolean("sound_flag", true));
        assertTrue(prefs.getBoolean("shake_flag", false));
    }

    @Test
    public void warnLimitDialogStoresTheTypedLimitOr70() {
        open();
        DialogPlus dialog = dialog("warnLimitDialog");
        EditText input = (EditText) dialog.findViewById(R.id.edit_setting_warmlimit);
        click(R.id.tv_setting_Warmlimit);
        assertTrue(dialog.isShowing());
        // With no stored limit the field starts at 70.
        assertEquals("70", input.getText().toString());
        input.setText("120");
        clickIn(dialog, R.id.btn_sure_limit);
        assertEquals(120, prefs.getInt("warm_limit", 0));

        click(R.id.tv_setting_Warmlimit);
        assertEquals("120", input.getText().toString());
        // An empty entry stores the default 70 rather than failing.
        input.setText("");
        clickIn(dialog, R.id.btn_sure_limit);
        assertEquals(70, prefs.getInt("warm_limit", 0));

        click(R.id.tv_setting_Warmlimit);
        // An entry that is not a number is refused: the dialog stays open and the stored 70 is
        // kept, and cancel then empties the field.
        input.setText("1O0");
        clickIn(dialog, R.id.btn_sure_limit);
        assertTrue(dialog.isShowing());
        assertEquals(70, prefs.getInt("warm_limit", 0));
        clickIn(dialog, R.id.btn_cancel_limit);
        assertEquals("", input.getText().toString());

        click(R.id.tv_setting_Warmlimit);
        // Focusing the dialog's container lets the back key reach the dialog instead of the
        // activity; the activity keeps running and the field is cleared.
        View container = dialog.findViewById(com.orhanobut.dialogplus.R.id.dialogplus_view_container);
        container.requestFocus();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void dialMaximumSeekBarWorksInStepsOfTen() {
        prefs.edit().putInt("dash_max", 215).commit();
        open();
        DialogPlus dialog = dialog("dashMaxDialog");
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.my_seekbar);
        click(R.id.tv_dash_max);
        // Progress is the stored maximum divided by ten, so 215 shows as 21.
        assertEquals(21, seekBar.getProgress());
        seekBar.setProgress(30);
        clickIn(dialog, R.id.btn_cancel_limit);
        assertFalse(dialog.isShowing());
        // Cancel discards the moved bar and keeps 215; confirming later stores progress × 10, so
        // 30 becomes 300.
        assertEquals(215, prefs.getInt("dash_max", 0));

        click(R.id.tv_dash_max);
        seekBar.setProgress(30);
        clickIn(dialog, R.id.btn_sure_limit);
        assertEquals(300, prefs.getInt("dash_max", 0));
    }

    @Test
    public void standByOptionWritesTheTimeoutAndShowsCheckedNextTime() throws Exception {
        open();
        DialogPlus dialog = dialog("standTimeDialog");
        click(R.id.tv_standtime);
        // With no stored choice the third option shows checked.
        assertEquals(R.drawable.ic_radio_button_checked, radio(dialog, R.id.img_time3));
        // Picking the second option writes 30000 ms both as the system screen-off timeout and as
        // stand_time, and stores the id of its radio image as stand_time_id.
        clickIn(dialog, R.id.stand_time2);
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(30000, prefs.getInt("stand_time", 0));
        assertEquals(R.id.img_time2, prefs.getInt("stand_time_id", 0));
        assertEquals(R.drawable.ic_radio_button_unchecked, radio(dialog, R.id.img_time3));

        click(R.id.tv_standtime);
        assertEquals(R.drawable.ic_radio_button_checked, radio(dialog, R.id.img_time2));
        // Cancel closes the dialog and leaves the stored timeout alone.
        clickIn(dialog, R.id.btn_setting_shake_cancel);
        assertFalse(dialog.isShowing());
        assertEquals(30000, prefs.getInt("stand_time", 0));

        // A stored id that matches no option's image falls back to the third option.
        prefs.edit().putInt("stand_time_id", R.id.tv_standtime).commit();
        click(R.id.tv_standtime);
        assertEquals(R.drawable.ic_radio_button_checked, radio(dialog, R.id.img_time3));
    }

    private static int radio(DialogPlus dialog, int id) {
        // Identifies a radio image by the drawable resource it was created from.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rateOpensThePlayStoreAppOrTheWebPage() {
        open();
        // With no app resolving the market URI, rating sets rated_flag and opens the store's web
        // page for this package.
        click(R.id.tv_opinions);
        assertTrue(prefs.getBoolean("rated_flag", false));
        assertEquals("https://play.google.com/store/apps/details?id=com.lordavia.metaldetector.pro",
                shadowOf(activity).getNextStartedActivity().getDataString());

        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        // Registering a store app for the market URI makes the next click target that URI with the
        // app's package set on the intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lordavia.metaldetector.pro")), store);
        click(R.id.tv_opinions);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.lordavia.metaldetector.pro", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());

        // Both extra store links are hidden, yet MarketUtils.openDeveloperPage still opens the
        // publisher's search page.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_downloadpro).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_getapps).getVisibility());
        MarketUtils.openDeveloperPage(activity);
        assertEquals("https://play.google.com/store/search?q=pub:Example Publisher",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void adCountersResetWhereTheAdsWouldShow() {
        // Set before setup so the pause at the end can be seen resetting it.
        MainActivity.launchCount = 4;
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        // The settings ad container starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.setting_ads).getVisibility());
        for (int i = 0; i < 6; i++) {
            click(R.id.layout_sound);
        }
        // Six clicks count up to six and the seventh resets the counter to zero.
        assertEquals(6, MainActivity.settingClickCount);
        click(R.id.layout_sound);
        assertEquals(0, MainActivity.settingClickCount);

        // Pausing the settings screen resets MainActivity.launchCount.
        controller.pause();
        assertEquals(0, MainActivity.launchCount);
    }
}
