/*
 * Robolectric tests that drive MainActivity with fake magnetic-field events, toolbar clicks,
 * permission results and lifecycle steps, and check the shown number, text colour, dial value,
 * alarm, vibration, torch, started intents and stored preferences. Each test opens the activity on
 * the fixture from setUp and reads private fields by reflection where no view exposes the state.
 */
package com.lordavia.metaldecector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lordavia.metaldetector.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen as MainActivity runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    private SensorManager sensorManager;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adding a magnetic-field sensor lets getDefaultSensor find one, both for the activity and
        // for read below.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        // Same file name as PrefsKeys.PREFS_NAME, so edits here are what the activity reads.
        prefs = app.getSharedPreferences("metaldec", Context.MODE_PRIVATE);
        // ShadowMediaPlayer needs media info for every data source it is given; this gives each a
        // 400 ms duration and no preparation delay so the alarm can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(400, 0);
            }
        });
    }

    private void read(MainActivity activity, float x, float y, float z) {
        SensorEvent event = new SensorEvent(sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), 0, 0, new float[]{x, y, z});
        // Asserting registration first keeps a reading from being dropped silently while the
        // detector is off.
        assertTrue(shadowOf(sensorManager).hasListener(activity));
        shadowOf(sensorManager).sendSensorEventToListeners(event);
    }

    private static float dial(MainActivity activity) {
        // realTimeValue is DashboardView's private field, read by reflection.
        return ReflectionHelpers.getField(activity.findViewById(R.id.dashview_main_decetor), "realTimeValue");
    }

    @Test
    public void readingsDriveTextDialAlarmAndVibration() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TextView text = activity.findViewById(R.id.tv_shownum);
        // Components become 12, 30, 45; sqrt(3069) ≈ 55.40 gives 55 with no rounding up, below the
        // warn limit, so the text stays white.
        read(activity, -12.7f, 30.2f, -45.9f);
        assertEquals("55", text.getText().toString());
        assertEquals(app.getColor(R.color.white), text.getCurrentTextColor());
        assertEquals(55f, dial(activity), 0f);

        // sqrt(30500) ≈ 174.64 rounds up to 175, above the warn limit, which switches to the
        // warning colour, starts the alarm and vibrates for 500 ms.
        read(activity, 150f, 80f, 40f);
        assertEquals("175", text.getText().toString());
        assertEquals(app.getColor(R.color.warm_limit), text.getCurrentTextColor());
        MediaPlayer alarm = ReflectionHelpers.getField(activity, "alarmPlayer");
        assertTrue(alarm.isPlaying());
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // A reading of 1500 is expected to show 999 and leave the dial value at 210.
        read(activity, 1500f, 0f, 0f);
        assertEquals("999", text.getText().toString());
        assertEquals(210f, dial(activity), 0f);

        // Dropping below the limit again stops the alarm and restores white.
        read(activity, 10f, 0f, 0f);
        assertFalse(alarm.isPlaying());
        assertEquals(app.getColor(R.color.white), text.getCurrentTextColor());

        // The detector button toggles: the first click unregisters the listener and zeroes text
        // and dial, the second registers it again.
        activity.findViewById(R.id.btn_main_elect).performClick();
        assertFalse(shadowOf(sensorManager).hasListener(activity));
        assertEquals("0", text.getText().toString());
        assertEquals(0f, dial(activity), 0f);
        activity.findViewById(R.id.btn_main_elect).performClick();
        read(activity, 20f, 0f, 0f);
        assertEquals("20", text.getText().toString());

        // Destroying the activity must release the alarm player, which the shadow reports as END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(alarm).getState());
    }

    @Test
    public void soundAndShakePrefsOffGiveNeitherAlarmNorVibration() {
        // With both flags off, an over-limit reading still changes the colour, but the player is
        // never created and nothing vibrates.
        prefs.edit().putBoolean("sound_flag", false).putBoolean("shake_flag", false).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        read(activity, 150f, 80f, 40f);
        assertEquals(app.getColor(R.color.warm_limit), ((TextView) activity.findViewById(R.id.tv_shownum)).getCurrentTextColor());
        assertNull(ReflectionHelpers.getField(activity, "alarmPlayer"));
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void pauseSavesTheDetectorAndReturnBringsItBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Stopping while the detector is on stores detector_flag true and unregisters the
        // listener; resuming registers it again.
        controller.pause().stop();
        assertTrue(prefs.getBoolean("detector_flag", false));
        assertFalse(shadowOf(sensorManager).hasListener(activity));
        controller.restart().start().resume();
        assertTrue(shadowOf(sensorManager).hasListener(activity));

        // After turning the detector off, the stored flag is false and resuming leaves the
        // listener off.
        activity.findViewById(R.id.btn_main_elect).performClick();
        controller.pause().stop();
        assertFalse(prefs.getBoolean("detector_flag", true));
        controller.restart().start().resume();
        assertFalse(shadowOf(sensorManager).hasListener(activity));
    }

    private CameraManager cameraWithFlash() throws Exception {
        // Declaring the flash feature and adding camera "0" gives the torch code a camera to
        // switch.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        return cameraManager;
    }

    @Test
    public void torchFollowsTheLightButtonOnceCameraIsGranted() throws Exception {
        CameraManager cameraManager = cameraWithFlash();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Without the camera permission the first click only requests it, with request code 2; a
        // denial shows the openpermission toast.
        activity.findViewById(R.id.btn_main_light).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.openpermission), ShadowToast.getTextOfLatestToast());

        // Once granted, each click flips the torch of camera "0".
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.btn_main_light).performClick();
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        activity.findViewById(R.id.btn_main_light).performClick();
        assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void lightPrefSwitchesTheTorchOnAtResume() throws Exception {
        CameraManager cameraManager = cameraWithFlash();
        // light_flag set beforehand turns the torch on during setup alone, with no click.
        prefs.edit().putBoolean("light_flag", true).commit();
        Robolectric.setupActivity(MainActivity.class);
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
    }

    @Test
    public void withoutFlashTheLightButtonOnlyTellsSo() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Clears toasts from setup so the latest one comes from the click.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_main_light).performClick();
        assertEquals(app.getString(R.string.nolight), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuAndSettingsIconOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar_main);
        // Drops activities started during setup so each later getNextStartedActivity sees only the
        // menu's intent.
        shadowOf(activity).clearNextStartedActivities();
        toolbar.getMenu().performIdentifierAction(R.id.action_help, 0);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Setup has already counted a launch; the ad menu item resets the counter to zero.
        assertTrue(MainActivity.launchCount > 0);
        toolbar.getMenu().performIdentifierAction(R.id.action_ad, 0);
        assertEquals(0, MainActivity.launchCount);

        // By default the shadow starts any intent, so the first attempt goes out with the video
        // app's URI.
        toolbar.getMenu().performIdentifierAction(R.id.action_movie, 0);
        assertEquals("vnd.youtube:ufcycG6cCbQ", shadowOf(activity).getNextStartedActivity().getDataString());
        // checkActivities(true) makes starting an unresolvable intent fail; only the web intent
        // resolves, so the second attempt must fall back to the web page of the same video.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=ufcycG6cCbQ"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        toolbar.getMenu().performIdentifierAction(R.id.action_movie, 0);
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // The toolbar's first child acts as the settings icon here.
        toolbar.getChildAt(0).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void warnLimitChangedInSettingsIsReadBackOnStart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The limit is changed while the activity is stopped, so only a read on restart, start or
        // resume can pick it up; 175 then stays white under 300.
        controller.pause().stop();
        prefs.edit().putInt("warm_limit", 300).commit();
        controller.restart().start().resume();
        read(controller.get(), 150f, 80f, 40f);
        assertEquals(app.getColor(R.color.white), ((TextView) controller.get().findViewById(R.id.tv_shownum)).getCurrentTextColor());
    }

    @Test
    public void backKeyShowsTheExitDialog() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The fragment is added through a transaction, so the looper must run before it can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("BottomExitDialogFragment");
        // Cancel only dismisses; the second round's exit button must finish the activity.
        dialog.getDialog().findViewById(R.id.btn_cancel).performClick();
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("BottomExitDialogFragment");
        dialog.getDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void writeSettingsScreenIsAskedForAndItsResultWritesTheTimeout() throws Exception {
        prefs.edit().putInt("stand_time", 30000).commit();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // With the write-settings op errored, setup is expected to start the write-settings screen
        // for a result with writeSettingsRequestCode.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals(MainActivity.writeSettingsRequestCode, request.requestCode);

        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // After allowing the op, an OK result makes the activity write the stored stand_time as
        // the screen-off timeout.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }
}
