/*
 * Holds process-wide state for the app: a static application context, a shared four-thread
 * executor, two public counters, and the system screen-off timeout read at startup. onCreate
 * stores the context before it initializes the ad factory and the app starter, so code they run
 * can already reach getContext. Each build check compares the fixed string "google_pro" with a
 * literal, so each one returns a constant.
 */
package com.lordavia.metaldecector;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.lordavia.common.ads.AdFactoryImpl;
import com.lordavia.metaldecector.startup.AppStarter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs; set to the Application instance, so it lives as long as the
     * process.
     */
    private static Context appContext;
    /**
     * Created when the class loads and handed out by getExecutor; nothing in this class shuts it
     * down.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(4);
    private boolean enabled = true;
    public static int limitCount = 10;
    public static int counter = 0;
    /**
     * Read once in onCreate, in milliseconds. It stays 0 if the setting is missing, because the
     * exception is only printed.
     */
    private static float screenOffTimeout;

    public void disable(){
        this.enabled = false;
    }
    public static Context getContext() {
        return appContext;
    }
    public static ExecutorService getExecutor() {
        return executor;
    }
    public void enable(){
        this.enabled = true;
    }
    public boolean isEnabled(){
        return this.enabled;
    }

    @Override
    public void onCreate() {
    	Log.d("onclick", "程序开启");
        super.onCreate();
        // Assigned before the ad and startup calls below, which run with the context already set.
        appContext = this;
        try {
            screenOffTimeout= Settings.System.getInt(getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        AdFactoryImpl.getInstance().init(this);
        AppStarter.start(this);
    }

    @Override
    public void onTrimMemory(int level) {
    	Log.d("onclick", "内存清理");
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
    	Log.d("onclick", "程序终止");
        super.onTerminate();
    }

    public static boolean isFreeBuild() {
        // False here, because the two literals differ; isProBuild below is the only check that is
        // true.
        return "google_pro".equals("google_free");
    }

    public static boolean isProBuild() {
        return "google_pro".equals("google_pro");
    }
    public static boolean isOppoBuild() {
        return "google_pro".equals("oppo");
    }


    public static boolean isHuaweiBuild() {
        return "google_pro".equals("huawei_domestic");
    }

    public static boolean isGdtUnionBuild() {
        return "google_pro".equals("gdtunion");
    }

    public static boolean isXiaomiOrSougouBuild() { return "google_pro".equals("xiaomi") || "google_pro".equals("sougou");
    }
    public static boolean isThirdMarketBuild(){
        return "google_pro".equals("thirdMarketPro");
    }
    public static boolean isOtherBuild(){
        // True for any build that is neither free nor pro. Since isProBuild is true here, this
        // returns false, and so does useCustomBannerSize.
        return !isFreeBuild() && !isProBuild();
    }

    /**
     * Builds outside Google Play size their banner from R.dimen.ad_view_width and ad_view_height.
     */
    public static boolean useCustomBannerSize() {
        return isOtherBuild();
    }
}
