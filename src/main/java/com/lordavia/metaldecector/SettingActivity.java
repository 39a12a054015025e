/*
 * Settings screen with three toggles, three dialogs and several market links. Sound, vibration and
 * light are stored as booleans, and the dialogs set the alarm threshold, the gauge maximum and the
 * standby time, all in the "metaldec" preferences file. onCreate builds the views, then the
 * dialogs, then the native ad slot, and registers this activity as the click listener. It then
 * reads the saved flags and sets the toggles before attaching their change listeners, so setting
 * the initial state writes nothing back. onClick re-reads the stored threshold and standby choice
 * on every click, acts on the view id, and then checks the shared click counter for an
 * interstitial.
 */
package com.lordavia.metaldecector;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordavia.ads.api.BannerAd;
import com.lordavia.ads.api.NativeAdFactory;
import com.lordavia.ads.api.manager.AnalyticsManager;
import com.lordavia.common.market.MarketUtils;
import com.lordavia.metaldecector.ads.AdManager;
import com.lordavia.metaldecector.ads.InterstitialAdManager;
import com.lordavia.metaldecector.view.MySeekBar;
import com.lordavia.metaldetector.pro.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnBackPressListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.zcw.togglebutton.ToggleButton;

/**
 * Settings screen backed by the "metaldec" preferences file. Toggle and dialog clicks are counted
 * in MainActivity.settingClickCount toward an interstitial.
 */
public class SettingActivity extends BaseActivity implements OnClickListener {
    private BannerAd bannerAd;
    private RelativeLayout layoutSound, layoutShake, layoutLight;
    private ToggleButton toggleSound, toggleShake, toggleLight;
    private LinearLayout adContainer;
    private TextView tvWarnLimit, tvDashMax, tvStandTime, tvShare, tvOpinions, tvDownloadPro, tvGetApps, tvGetCoupon;
    private DialogPlus warnLimitDialog, dashMaxDialog, standTimeDialog;
    private SharedPreferences prefs;
    private EditText warnLimitInput;
    private boolean shakeEnabled;
    private MySeekBar seekBar;
    /**
     * Refreshed from preferences inside onClick, not kept in sync otherwise.
     */
    private int warnLimit, dashMax, standTimeId;


    /**
     * The counter is static in MainActivity, so it is shared with other screens. For example, at 6
     * one more counted click makes it 7, which shows the interstitial and resets the counter to 0.
     */
    private void showAdIfNeeded() {
        if (MainActivity.settingClickCount > 6) {
            InterstitialAdManager.getInstance().showAd(SettingActivity.this);
            MainActivity.settingClickCount = 0;
        }
    }




    @Override
    protected void onStart() {
        // Logged on every start, including a return from another activity.
        AnalyticsManager.getInstance().logEventName("更多和设置界面");
        super.onStart();
    }

    private void setupAds() {
        adContainer = findViewById(R.id.setting_ads);


        // The anonymous listener relies on the interface's default methods. When createNativeView
        // returns null, the container is left with its layout visibility and stays empty.
        View wrapper = AdManager.getInstance().createNativeView(AdManager.settingAdPosition, new NativeAdFactory.NativeAdListener() {
        });

        if (wrapper != null) {
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(wrapper);
        }
    }


    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar_setting);
        toolbar.setTitle(R.string.setting);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Installs the toolbar through BaseActivity before the navigation icon and back handler
        // are set on it.
        setActionBarToolbar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("test", "=====back");
                finish();
            }
        });
        toggleSound = findViewById(R.id.toggleButton_sound);
        layoutSound = findViewById(R.id.layout_sound);
        toggleShake = findViewById(R.id.toggleButton_shake);
        layoutShake = findViewById(R.id.layout_shake);
        toggleLight = findViewById(R.id.toggleButton_light);
        layoutLight = findViewById(R.id.layout_light);
        tvWarnLimit = findViewById(R.id.tv_setting_Warmlimit);
        tvDashMax = findViewById(R.id.tv_dash_max);
        tvStandTime = findViewById(R.id.tv_standtime);
        tvShare = findViewById(R.id.tv_share);
        tvOpinions = findViewById(R.id.tv_opinions);
        tvDownloadPro = findViewById(R.id.tv_downloadpro);
        tvGetCoupon = findViewById(R.id.tv_getcoupon);
        tvGetApps = findViewById(R.id.tv_getapps);
        // The download-pro row stays visible only in a free build.
        if (!MyApplication.isFreeBuild()) {
            tvDownloadPro.setVisibility(View.GONE);
        }
        if (!MyApplication.isFreeBuild() || !MyApplication.isProBuild()) {
            tvGetApps.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();


        // The dialogs must exist before any click can arrive, because onClick reads
        // standTimeDialog, seekBar and warnLimitInput without null checks.
        setupDialogs();
        setupAds();

        layoutShake.setOnClickListener(this);
        layoutSound.setOnClickListener(this);
        layoutLight.setOnClickListener(this);
        tvWarnLimit.setOnClickListener(this);
        tvDashMax.setOnClickListener(this);
        tvStandTime.setOnClickListener(this);
        tvDownloadPro.setOnClickListener(this);
        tvGetApps.setOnClickListener(this);
        tvGetCoupon.setOnClickListener(this);
        tvOpinions.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        // Stored keys and their defaults: sound_flag true, light_flag false, shake_flag true.
        // Other keys are read in onClick and written by the dialogs.
        prefs = getSharedPreferences("metaldec", Context.MODE_PRIVATE);
        boolean soundFlag = prefs.getBoolean("sound_flag", true);//读取音效开关的状态,默认开启
        boolean lightFlag = prefs.getBoolean("light_flag", false);//读取灯光状态，默认关闭
        shakeEnabled = prefs.getBoolean("shake_flag", true);//读取震动状态，默认开启
        // An analytics event with the stored state is sent on each creation of the activity, not
        // only when the user changes a toggle.
        if (soundFlag) {
            toggleSound.setToggleOn();
            AnalyticsManager.getInstance().logEvent("开启", "音效", "");
        } else {
            toggleSound.setToggleOff();
            AnalyticsManager.getInstance().logEvent("关闭", "音效", "");
        }
        if (lightFlag) {
            toggleLight.setToggleOn();
            AnalyticsManager.getInstance().logEvent("开启", "自动灯光", "");
        } else {
            toggleLight.setToggleOff();
            AnalyticsManager.getInstance().logEvent("关闭", "自动灯光", "");
        }
        if (shakeEnabled) {
            toggleShake.setToggleOn();
            AnalyticsManager.getInstance().logEvent("开启", "震动效果", "");
        } else {
            toggleShake.setToggleOff();
            AnalyticsManager.getInstance().logEvent("关闭", "震动效果", "");
        }
        toggleLight.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                //设置偏好值，1.首先获取Editor。2.存入相应键值对。3.提交。
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("light_flag", on);
                editor.commit();
            }
        });
        toggleSound.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("sound_flag", on);
                editor.commit();
            }
        });
        toggleShake.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("shake_flag", on);
                editor.commit();
            }
        });

    }

    private void setupDialogs() {

        setupWarnLimitDialog();
        setupDashMaxDialog();
        setupStandTimeDialog();
    }

    private void setupDashMaxDialog() {
        // The seek bar's progress is stored scaled by 10, and onClick divides by 10 when opening
        // the dialog.
        ViewHolder viewHolder = new ViewHolder(R.layout.setting_max);
        dashMaxDialog = DialogPlus.newDialog(this).setContentHolder(viewHolder).setGravity(Gravity.CENTER).setFooter(R.layout.foot_setting).create();
        seekBar = dashMaxDialog.getHolderView().findViewById(R.id.my_seekbar);
        dashMaxDialog.getFooterView().findViewById(R.id.btn_sure_limit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // For example, progress 21 stores 210, the same value as the default read in
                // onClick.
                editor.putInt("dash_max", seekBar.getProgress() * 10);
                editor.commit();
                Log.d("test", seekBar.getProgress() * 10 + "");
                dashMaxDialog.dismiss();
            }
        });
        dashMaxDialog.getFooterView().findViewById(R.id.btn_cancel_limit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only dismisses, so the stored maximum is unchanged and the next opening
                // resets the bar from preferences.
                dashMaxDialog.dismiss();
            }
        });

    }

    //初始化报警阈值设置
    private void setupWarnLimitDialog() {
        ViewHolder viewHolder = new ViewHolder(R.layout.setting_warmlimit);
        //自定义viewholder和foot
        warnLimitDialog = DialogPlus.newDialog(this).setContentHolder(viewHolder).setGravity(Gravity.CENTER).setOnBackPressListener(new OnBackPressListener() {

            @Override
            public void onBackPressed(DialogPlus dialog) {
                // The text is cleared here, but onClick refills it with the stored threshold each
                // time it opens the dialog.
                warnLimitInput.setText("");//点击返回之后清空文本编辑框
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }
        }).setFooter(R.layout.foot_setting).create();
        // Looked up once and reused by onClick and both footer buttons.
        warnLimitInput = warnLimitDialog.getHolderView().findViewById(R.id.edit_setting_warmlimit);
        warnLimitDialog.getFooterView().findViewById(R.id.btn_sure_limit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("test", "点击了确认按钮===" + warnLimitInput.getText());
                //取出编辑框中的阈值并存入SharedPreference
                SharedPreferences.Editor editor = prefs.edit();
                // An empty field stores 70, the same default onClick uses when reading. Text that
                // is not a decimal int stores nothing and leaves the dialog open.
                try {
                    editor.putInt("warm_limit",
                            warnLimitInput.getText().toString().equals("") ? 70 : Integer.valueOf(warnLimitInput.getText().toString()));
                } catch (NumberFormatException e) {
                    // The return skips both commit and dismiss, so an unparsable entry leaves the
                    // stored threshold as it was.
                    return;
                }
                editor.commit();
                warnLimitDialog.dismiss();
            }
        });
        warnLimitDialog.getFooterView().findViewById(R.id.btn_cancel_limit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel discards the edit without writing, so the threshold from the last
                // confirm, or 70, remains.
                warnLimitInput.setText("");//点击取消之后清空文本编辑框
                warnLimitDialog.dismiss();
            }
        });
    }

    private void setupStandTimeDialog() {
        ViewHolder viewHolder = new ViewHolder(R.layout.setting_standtime);
        // This uses a different footer layout, which only has a cancel button; a choice is made by
        // tapping an option row.
        standTimeDialog = DialogPlus.newDialog(this).setContentHolder(viewHolder).setGravity(Gravity.CENTER).setFooter(R.layout.foott_setting_stand).create();

        // All five option rows go to this activity's onClick, which maps stand_time1 through
        // stand_time5 to 10000, 30000, 60000, 120000 and 300000 ms.
        standTimeDialog.getHolderView().findViewById(R.id.stand_time1).setOnClickListener(this);
        standTimeDialog.getHolderView().findViewById(R.id.stand_time2).setOnClickListener(this);
        standTimeDialog.getHolderView().findViewById(R.id.stand_time3).setOnClickListener(this);
        standTimeDialog.getHolderView().findViewById(R.id.stand_time4).setOnClickListener(this);
        standTimeDialog.getHolderView().findViewById(R.id.stand_time5).setOnClickListener(this);

        standTimeDialog.getFooterView().findViewById(R.id.btn_setting_shake_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                standTimeDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The saved state is read on every click, whatever view was clicked. The default img_time3
        // belongs to the 60000 ms option. The value stored is a generated resource id, so it only
        // matches the layout of the build that wrote it; where it names no radio image here,
        // img_time3 stands in.
        standTimeId = prefs.getInt("stand_time_id", R.id.img_time3);
        View storedRadio = standTimeDialog.getHolderView().findViewById(standTimeId);
        ImageView currentStandTimeRadio = (ImageView) (storedRadio instanceof ImageView ? storedRadio
                : standTimeDialog.getHolderView().findViewById(R.id.img_time3));

        // The default of 70 matches the value the confirm handler stores for an empty field.
        warnLimit = prefs.getInt("warm_limit", 70);


        // The editor is created on every click but committed only in the standby-time cases.
        SharedPreferences.Editor editor = prefs.edit();

        switch (v.getId()) {
            case R.id.layout_sound:
                // The three toggle rows and the three dialog rows raise the shared counter; the
                // rating and market rows do not.
                toggleSound.toggle();
                MainActivity.settingClickCount++;
                break;
            case R.id.layout_shake:
                toggleShake.toggle();
                MainActivity.settingClickCount++;
                break;
            case R.id.layout_light:
                toggleLight.toggle();
                MainActivity.settingClickCount++;
                break;
            case R.id.tv_setting_Warmlimit:
                warnLimitDialog.show();
                MainActivity.settingClickCount++;
                // The text is set after show, so the field always opens with the stored value,
                // even after a cancel or back press cleared it.
                warnLimitInput.setText(warnLimit + "");
                AnalyticsManager.getInstance().logEvent("报警阈值设置", "点击", "");
                break;
            case R.id.tv_dash_max:
                // Default 210 gives progress 21 on the seek bar.
                dashMax = prefs.getInt("dash_max", 210);
                dashMaxDialog.show();
                AnalyticsManager.getInstance().logEvent("仪表盘最大值设置", "点击", "");
                MainActivity.settingClickCount++;
                seekBar.setProgress(dashMax / 10);
                break;
            case R.id.tv_standtime:
                standTimeDialog.show();
                AnalyticsManager.getInstance().logEvent("待机时间设置", "点击", "");
                MainActivity.settingClickCount++;
                // Only the stored option is marked checked when the dialog opens; the other radio
                // images are not touched here.
                currentStandTimeRadio.setImageResource(R.drawable.ic_radio_button_checked);
                break;
            case R.id.tv_opinions:
                // These three rows open the store or the developer page and only log an event;
                // they do not move the click counter.
                MarketUtils.rateApp(this);
                AnalyticsManager.getInstance().logEvent("給予评论", "点击", "");
                break;
            case R.id.tv_downloadpro:
                MarketUtils.openMarket(this, "com.lordavia.metaldetector.pro");
                AnalyticsManager.getInstance().logEvent("下载Pro版本", "点击", "");
                break;
            case R.id.tv_getapps:
                MarketUtils.openDeveloperPage(this);
                AnalyticsManager.getInstance().logEvent("更多应用", "点击", "");
                break;
            case R.id.stand_time1:
                // Each option writes the system timeout first, then unchecks the previously stored
                // radio and stores the image id img_timeN. It stores that id rather than the row
                // id so that the lookup at the top of onClick finds an ImageView. The new choice
                // is shown as checked the next time the dialog opens.
                setScreenOffTimeout(10000);
                currentStandTimeRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
                editor.putInt("stand_time_id", R.id.img_time1);
                editor.commit();
                standTimeDialog.dismiss();
                break;
            case R.id.stand_time2:
                setScreenOffTimeout(30000);
                standTimeDialog.dismiss();
                currentStandTimeRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
                editor.putInt("stand_time_id", R.id.img_time2);
                editor.commit();
                break;
            case R.id.stand_time3:
                setScreenOffTimeout(60000);
                standTimeDialog.dismiss();
                currentStandTimeRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
                editor.putInt("stand_time_id", R.id.img_time3);
                editor.commit();
                break;
            case R.id.stand_time4:
                setScreenOffTimeout(120000);
                standTimeDialog.dismiss();
                currentStandTimeRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
                editor.putInt("stand_time_id", R.id.img_time4);

                editor.commit();
                break;
            case R.id.stand_time5:
                // 300000 ms is five minutes, the longest option offered.
                setScreenOffTimeout(300000);
                currentStandTimeRadio.setImageResource(R.drawable.ic_radio_button_unchecked);
                standTimeDialog.dismiss();
                editor.putInt("stand_time_id", R.id.img_time5);
                editor.commit();

                break;
            default:
                break;
        }
        // 点击次数足够时展示插页广告
        showAdIfNeeded();
    }

    //设置待机时间
    private void setScreenOffTimeout(int milliseconds) {
        try {
            // If reading the current timeout throws, both the system write and the preference
            // write are skipped. Writing Settings.System needs the app to be allowed to modify
            // system settings. Otherwise the platform throws SecurityException, and neither write
            // happens either.
            Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            Settings.System.putInt(this.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, milliseconds);
            SharedPreferences.Editor editor = prefs.edit();
            // The milliseconds go under "stand_time", a separate key from the radio id under
            // "stand_time_id".
            editor.putInt("stand_time", milliseconds);
            editor.commit();
        } catch (Settings.SettingNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // The launch count is kept in MainActivity. When it is above 3, leaving this screen shows
        // an interstitial and resets the count, before the banner is paused.
        if (MainActivity.launchCount > 3) {
            InterstitialAdManager.getInstance().showAd(SettingActivity.this);
            MainActivity.launchCount = 0;
        }

        // bannerAd is forwarded each lifecycle call only when it is non-null; the same guard
        // appears in onDestroy and onResume.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
        super.onResume();
    }
}
