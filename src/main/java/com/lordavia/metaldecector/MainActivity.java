/*
 * Runs the metal detector screen: magnetic field readings arrive in onSensorChanged, are reduced
 * to one integer, and drive the number text, the DashboardView needle, the WaveView pulse and,
 * above the stored warning limit, vibration and a looping alarm. Settings are read from the
 * "metaldec" preferences in onStart and applied in onResume. onPause saves the detector state and
 * switches detector and torch off, which lets onResume switch them back on with a plain toggle.
 * The toolbar menu, the buttons and the settings icon lead to help, an ad, a video, the torch and
 * SettingActivity.
 */
package com.lordavia.metaldecector;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.ads.api.BannerAd;
import com.lordavia.ads.api.BannerAdFactory;
import com.lordavia.ads.api.manager.AnalyticsManager;
import com.lordavia.ads.api.video.VideoUtils;
import com.lordavia.metaldecector.ads.BannerAdManager;
import com.lordavia.metaldecector.ads.InterstitialAdManager;
import com.lordavia.metaldecector.dialog.BottomExitDialogFragment;
import com.lordavia.metaldecector.utils.MetalValueCalculator;
import com.lordavia.metaldecector.utils.ToastUtils;
import com.lordavia.metaldecector.utils.VibrateUtils;
import com.lordavia.metaldecector.view.DashboardView;
import com.lordavia.metaldecector.view.WaveView;
import com.lordavia.metaldetector.pro.R;

import java.io.File;

public class MainActivity extends BaseActivity implements SensorEventListener,View.OnClickListener{
    private TextView appNameText;
    private WaveView waveView;
    private SensorManager sensorManager=null;

    /**
     * Replaced by a fresh clone of the event values on every reading.
     */
    private float[] sensorValues=new float[3];
    /**
     * Reused buffer holding the three axis readings as absolute, truncated ints.
     */
    private int[] intSensorValues=new int[3];
    /**
     * Asset path of the digital-style font that onCreate applies to the reading text.
     */
    private static final String FONT_PATH = "fonts" + File.separator + "digital-7.ttf";
    public static int settingClickCount = 0;
    private MediaPlayer alarmPlayer;


    private boolean paused=false;

    private TextView valueText;
    private DashboardView dashboardView;
    /**
     * Static, so it counts onStart calls across instances of this activity within the process;
     * showing the ad from the menu resets it to 0.
     */
    public static int launchCount=0;
    private ImageButton lightButton;
    private ImageButton metalButton;
    /**
     * True while the torch is off; only toggleLight changes it.
     */
    private boolean torchOff=true;
    /**
     * true means the detector is off, and the next toggleDetector turns it on.
     */
    private boolean detectorOff=true;
    /**
     * Cleared in onCreate when the device reports no camera flash, after which toggleLight only
     * shows a toast.
     */
    private boolean hasFlash=true;
    /**
     * soundEnabled through screenTimeout are loaded in onStart, with defaults sound on, light off,
     * shake on, warning limit 70, dashboard maximum 210 and a stand-by time of 60000 ms.
     */
    private boolean soundEnabled;
    private boolean lightEnabled;
    private boolean shakeEnabled;
    private int warnLimit;
    private int dashMax;
    private int screenTimeout;
    private SharedPreferences prefs;
    private Toolbar toolbar;
    private BannerAd bannerAd;
    private LinearLayout adContainer;
    /**
     * Legacy camera handle used below Android M; toggleLight opens it when the torch turns on and
     * releases it when the torch turns off.
     */
    private Camera camera;
    private CameraManager cameraManager;
    /**
     * Starts true so the first onResume switches the detector on; after that it holds the
     * detector_flag value that onRestart last read.
     */
    private boolean resumeDetector=true;
    /**
     * Request code linking the write-settings screen to onActivityResult.
     */
    public static int writeSettingsRequestCode=1;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Banner and alarm player are released here because onPause only pauses them; either may
        // be null when no banner was created or no alarm ever played.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (alarmPlayer != null) {
            alarmPlayer.release();
        }

    }
    private void initAds() {
        adContainer = findViewById(R.id.lv_ads);
        // BANNER is a shared enum constant, so the custom width and height set below stay on it
        // for every other user of BANNER.
        final BannerAdFactory.BannerSize size=BannerAdFactory.BannerSize.BANNER;
        if(MyApplication.useCustomBannerSize()){
            size.setWidth(getResources().getDimensionPixelSize(R.dimen.ad_view_width));
            size.setHeight(getResources().getDimensionPixelSize(R.dimen.ad_view_height));
        }
        // Passes an empty ad id; when the result is null nothing is added to the container and
        // nothing is loaded.
        bannerAd = BannerAdManager.getInstance().createBanner(this, size, "");

        if (bannerAd != null) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(bannerAd);
            bannerAd.loadAd();
        }
        if ("com.lordavia.metaldetector.pro".equals("com.lordavia.metaldetector.pro")) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Both system services are fetched before any toggle can run, because toggleDetector and
        // toggleLight rely on them.
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        setContentView(R.layout.activity_main);
        cameraManager= (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        // Views must be bound before the wave, font and listeners below are set on them.
        initViews();
        // The wave is set to white filled circles growing to radius 300; onSensorChanged later
        // changes its speed and duration per reading.
        waveView.setMaxRadius(300);
        waveView.setMaxRadiusRate(200);

        waveView.setStyle(Paint.Style.FILL);
        waveView.setColor( Color.WHITE);

        waveView.setInterpolator(new LinearOutSlowInInterpolator());

        Typeface typeFace = Typeface.createFromAsset(getAssets(), FONT_PATH);
        valueText.setTypeface(typeFace);
        // Without a flash the torch stays unavailable for this activity: hasFlash is cleared once
        // and a toast tells the user.
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
            hasFlash=false;
            ToastUtils.show(this,R.string.nolight,Toast.LENGTH_SHORT);
        }
        initAds();
        // The stand-by time is written to the system settings, which needs this app's grant; the
        // result is handled in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())), writeSettingsRequestCode);
        }
        // Both buttons go to onClick, which picks the action by view id.
        lightButton.setOnClickListener(this);
        metalButton.setOnClickListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(MainActivity.this,SettingActivity.class);
                    startActivity(intent);
            }
        });
    }

    private void initViews(){
        appNameText=findViewById(R.id.tv_appname);
        waveView=findViewById(R.id.wave_view);
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.setting_main);
        dashboardView=findViewById(R.id.dashview_main_decetor);
        dashboardView.setHeaderTextSize(14);
        lightButton=findViewById(R.id.btn_main_light);
        metalButton=findViewById(R.id.btn_main_elect);
        adContainer = findViewById(R.id.lv_ads);
        // Toolbar menu clicks are handled by menuItemListener below.
        toolbar.setOnMenuItemClickListener(menuItemListener);
        valueText=findViewById(R.id.tv_shownum);
    }

    private Toolbar.OnMenuItemClickListener menuItemListener=new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_help:
                    Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                    AnalyticsManager.getInstance().logEvent("帮助类分享", "查看", "");
                    startActivity(intent);
                    break;
                case R.id.action_ad:
                    InterstitialAdManager.getInstance().showAd(MainActivity.this);
                    // Showing the interstitial resets the start count that onStart keeps
                    // increasing.
                    launchCount = 0;
                    break;
                case R.id.action_movie:
                    VideoUtils.openYoutubeVideo(MainActivity.this,"ufcycG6cCbQ");
                    break;
            }
            // Returns true for every item, so unmatched ids are reported as handled too.
            return true;
        }
    };


    @Override
    protected void onResume() {

        super.onResume();

        if (bannerAd != null) {
            bannerAd.resume();
        }
        // onPause leaves the torch off, so this toggle turns it on when the light setting is
        // enabled; on a device without a flash it shows the no-light toast instead.
        if (lightEnabled) {
            toggleLight();
        }else{
            lightButton.setImageResource(R.drawable.light_off);
        }
        // dashMax is already loaded here because onStart runs before onResume.
        dashboardView.setMaxValue(dashMax);
        dashboardView.setStartAngle(210);
        dashboardView.invalidate();



        //侦测器默认以打开状态启动

        if (resumeDetector) {
            // onPause stops a running detector, so detectorOff is true at this point and this
            // toggle starts the sensor.
            toggleDetector();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs on return from the write-settings screen; the stand-by time is written only if the
        // grant was given there, using the screenTimeout loaded in onStart.
        if(requestCode==writeSettingsRequestCode){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&Settings.System.canWrite(this)){
                Settings.System.putInt(this.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Preferences are reread on every start, so values changed while this activity was stopped
        // are picked up.
        prefs = getSharedPreferences("metaldec", Context.MODE_PRIVATE);
        soundEnabled = prefs.getBoolean("sound_flag", true);
        lightEnabled=prefs.getBoolean("light_flag",false);
        warnLimit=prefs.getInt("warm_limit",70);
        dashMax=prefs.getInt("dash_max",210);
        shakeEnabled=prefs.getBoolean("shake_flag",true);
        screenTimeout=prefs.getInt("stand_time",60*1000);
        launchCount++;
        AnalyticsManager.getInstance().logEventName("探测仪主界面");

    }

    @Override
    protected void onRestart() {

        // prefs was assigned by the onStart that ran before the activity stopped, so it is
        // non-null here; the following onStart does not touch resumeDetector.
        resumeDetector=prefs.getBoolean("detector_flag", true);
        Log.d("test","onRestart()");
        super.onRestart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = prefs.edit();
        // Saved before the detector is stopped below. !detectorOff is true when the detector was
        // running, and onRestart reads it back.
        editor.putBoolean("detector_flag", !detectorOff);
        // commit writes synchronously, so the flag is stored before the activity goes on to stop.
        editor.commit();
        paused=true;
        if (bannerAd != null) {
            bannerAd.pause();
        }
        // Detector and torch are toggled only when they are running, because each toggle flips
        // state and would otherwise switch them on.
        if(!detectorOff){
            toggleDetector();
        }

        if(!torchOff){
            toggleLight();
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Locks on the activity so each reading is processed completely before another one touches
        // the shared arrays.
        synchronized (this) {
            sensorValues = event.values.clone();
            if (sensorValues != null) {
                // Each axis becomes its absolute value truncated toward zero, for example -23.7
                // becomes 23.
                intSensorValues[0] = toAbsoluteInt(sensorValues[0]);
                intSensorValues[1] = toAbsoluteInt(sensorValues[1]);
                intSensorValues[2] = toAbsoluteInt(sensorValues[2]);
                // The displayed reading is MetalValueCalculator.magnitude plus its correction,
                // both computed from the three axis ints.
                int value =  MetalValueCalculator.magnitude(intSensorValues)+MetalValueCalculator.correction(intSensorValues);
                // Readings of three digits or more get the smaller text size so they fit: 120 is
                // drawn at 50 and 85 at 80.
                if (value >= 100) {
                    valueText.setTextSize(50);
                } else {
                    valueText.setTextSize(80);
                }
                valueText.setText(""+value);
                // The needle is clamped at dashMax and the wave switches to its fastest setting;
                // with dashMax 210, a reading of 250 shows 210 on the dial.
                if (value > dashMax) {
                    dashboardView.setRealTimeValue(dashMax);
                    waveView.setSpeed(250);
                    waveView.setDuration(2000);
                } else {
                    dashboardView.setRealTimeValue(value);
                }
                // Above warnLimit the alarm, the vibration and the warning colour run again on
                // every reading. Dropping back to the limit or below pauses the looping alarm.
                if (value > warnLimit) {
                    // Above dashMax the faster wave set above stays.
                    if (value <= dashMax) {
                        waveView.setSpeed(500);
                        waveView.setDuration(4000);
                    }


                    // Trace with the defaults 70 and 210: a reading of 150 puts the needle at 150,
                    // sets the medium wave and the warning colour, and fires vibration and the
                    // alarm when those settings are on.
                    valueText.setTextColor(getResources().getColor(R.color.warm_limit));
                    if (shakeEnabled) {
                        vibrate();
                    }
                    if (soundEnabled) {
                        playAlarm();
                    }

                } else {
                    // When warnLimit is set above dashMax, a reading between the two keeps the
                    // fast wave set by the clamp branch.
                    if (value <= dashMax) {
                        waveView.setSpeed(1000);
                        waveView.setDuration(6000);
                    }
                    valueText.setTextColor(getResources().getColor(R.color.white));
                    // pause keeps the player, so playAlarm can restart it on the next high
                    // reading.
                    if(alarmPlayer!=null){
                        alarmPlayer.pause();
                    }

                }
                // The text is capped at 999 after the raw value was set; the dial was already
                // clamped at dashMax.
                if (value > 999) {
                    valueText.setText("999");
                }
            }
        }
    }

    private void vibrate() {

        // Called on every reading above warnLimit while shake is enabled, passing 500 to
        // VibrateUtils each time.
        VibrateUtils.vibrate(this,500);


    }

    private void playAlarm() {
       // The player is created once, set to loop and reused afterwards; other methods only pause
       // it, and onDestroy releases it.
       if(alarmPlayer==null){
           alarmPlayer = MediaPlayer.create(this.getBaseContext(), R.raw.alarm);
           alarmPlayer.setLooping(true);
       }

        // Starting only when it is not already playing keeps each high reading from restarting the
        // sound.
        if(!alarmPlayer.isPlaying()){
            alarmPlayer.start();
        }
    }



    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes are only logged; readings are used whatever their accuracy.
        Log.d("test", "获取的传感器类型" + accuracy);
    }

    public int toAbsoluteInt(float value){

        // Takes the absolute value first, then the int cast truncates, so -3.9 gives 3.
        return (int) Math.abs(value);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
            switch (requestCode) {
                // Code 2 matches the CAMERA request in checkCameraAndToggleLight; an empty result
                // array, as a cancelled request gives, counts as denied.
                case 2:
                    if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        toggleLight();
                    }else {
                        ToastUtils.show(this, R.string.openpermission, Toast.LENGTH_SHORT);
                    }
                break;

                default:
                    super.onRequestPermissionsResult(requestCode,permissions,grantResults);
                    break;
            }


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The torch goes through the permission check first, while the detector button toggles
            // directly.
            case R.id.btn_main_light:
                checkCameraAndToggleLight();
                break;
            case R.id.btn_main_elect:
                toggleDetector();
                break;
        }

    }

    private void toggleDetector() {
        if(detectorOff){
            // Registers this activity for the default magnetic field sensor at the UI rate;
            // readings then arrive in onSensorChanged.
            sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
            metalButton.setImageResource(R.drawable.btn_metal_on);
            waveView.start();
            detectorOff=false;
        }else{
            // Unregistering stops all readings; the display is then reset to 0 in white and a
            // playing alarm is paused.
            sensorManager.unregisterListener(this);
            metalButton.setImageResource(R.drawable.btn_metal_off);
            detectorOff=true;
            dashboardView.setRealTimeValue(0);
            valueText.setTextColor(getResources().getColor(R.color.white));
            valueText.setText("0");
            waveView.stop();
            if(alarmPlayer!=null){
                alarmPlayer.pause();
            }
        }
    }
    /**
     * TargetApi silences lint for the camera2 calls, which this method makes only on Android M and
     * above.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void toggleLight() {
        if(hasFlash){
            if(torchOff){
                try {
                    // Android M and above switch the torch through CameraManager on camera id "0";
                    // older versions open the legacy camera and start a preview in torch flash
                    // mode.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                cameraManager.setTorchMode("0", true);
                            } catch (CameraAccessException e) {
                                // Rethrown as an unchecked exception so the catch below handles it
                                // like a legacy camera failure: torchOff stays true, the button
                                // shows off and a toast appears.
                                throw new RuntimeException(e);
                            }

                    }else{

                        camera = Camera.open();
                        Camera.Parameters parameters = camera.getParameters();
                        Log.d("flashmode", parameters.getFlashMode());
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                        camera.startPreview(); // 开始亮灯
                    }
                    lightButton.setImageResource(R.drawable.light_on);
                    torchOff=false;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    lightButton.setImageResource(R.drawable.light_off);
                    Log.d("except", e.getCause() + "...." + e.getMessage());
                    ToastUtils.show(this, this.getString(R.string.openlighterror), Toast.LENGTH_SHORT);
                }
            }else{
                // torchOff becomes true even when setTorchMode fails here, because that exception
                // is only printed.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            cameraManager.setTorchMode("0",false);
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }

                }else{
                    // Stops and releases the camera that was opened when the torch was turned on.
                    camera.stopPreview();
                    camera.release(); // 释放资源
                }

                lightButton.setImageResource(R.drawable.light_off);
                torchOff=true;
            }

        }else{
            ToastUtils.show(this, this.getString(R.string.nolight), Toast.LENGTH_SHORT);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press opens the exit dialog and is consumed; repeats and
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void showExitDialog(){
        BottomExitDialogFragment dialog=new BottomExitDialogFragment();
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), "BottomExitDialogFragment");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Free builds inflate menu_main, pro builds menu_main_pro, and any other build
        // menu_main_dome.
        if (MyApplication.isFreeBuild()) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        } else {
            if(MyApplication.isProBuild()){
                getMenuInflater().inflate(R.menu.menu_main_pro, menu);
            }else{
                getMenuInflater().inflate(R.menu.menu_main_dome, menu);
            }

        }
        return true;
    }

    public void checkCameraAndToggleLight(){
        // Without the CAMERA grant, the rationale case only shows a toast and requests nothing;
        // otherwise the grant is requested with code 2, and onRequestPermissionsResult toggles the
        // torch if it is granted.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ToastUtils.show(this, R.string.openpermission,Toast.LENGTH_SHORT);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        2);
            }
        } else {
            // Permission already held, so the torch is toggled right away.
            toggleLight();
        }
    }
}
