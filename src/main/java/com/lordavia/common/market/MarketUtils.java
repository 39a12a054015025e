/*
 * Opens Google Play pages for an app or for a publisher search. openStore builds a market URL,
 * sends it to the Play Store app when that app can handle it, and otherwise falls back to the
 * matching https play.google.com page. rateApp first records the rating in preferences and tells
 * UsageTracker, then opens this app's own page.
 */
package com.lordavia.common.market;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lordavia.metaldecector.prefs.PrefsKeys;
import com.lordavia.metaldecector.utils.UsageTracker;

import java.util.List;

public class MarketUtils {

    private static void openStore(Context context, String url, String packageName) {
        String storeUrl = url + packageName;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(storeUrl));
        boolean hasMarkets = false;
        //显示目标应用集合
        List<ResolveInfo> info = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : info) {
            //获取包名
            String pkgName = resolveInfo.activityInfo.packageName;
            //是否有Google Play商店
            if (pkgName.equals("com.android.vending")) {
                // Pinning the intent to the Play Store package keeps any other store that handles
                // market links from receiving it.
                intent.setPackage("com.android.vending");
                hasMarkets = true;
                break;
            }
        }
        if (hasMarkets) {
            context.startActivity(intent);
        } else {
            // The fallback is chosen by whether the prefix contains "search": a search prefix
            // opens the publisher search page, any other prefix opens the app details page.
            if (url.contains("search")) {
                String httpsUrl = "https://play.google.com/store/search?q=pub:" + packageName;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(httpsUrl)));
            } else {
                String httpsUrl = "https://play.google.com/store/apps/details?id=" + packageName;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(httpsUrl)));
            }
        }
    }

    /**
     * 打开Google Play中的应用
     *
     * @param context
     */
    public static void rateApp(Context context) {
        // The rated flag is saved with apply before the store opens, so it is set even when
        // starting the store activity later fails.
        SharedPreferences.Editor editor = context.getSharedPreferences(PrefsKeys.PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PrefsKeys.KEY_RATED, true);
        editor.apply();
        UsageTracker.onAppRated();

        String packageName = context.getPackageName();
        openStore(context, "market://details?id=", packageName);
    }

    /**
     * 打开Google Play中的应用
     *
     * @param context
     * @param packageName
     */
    public static void openMarket(Context context, String packageName) {
        openStore(context, "market://details?id=", packageName);
    }

    /**
     * 打开Google Play中的开发者页面
     *
     * @param context
     */
    public static void openDeveloperPage(Context context) {
        // Passes the publisher name in the package argument, so the search prefix leads to a
        // publisher search on both the Play Store path and the https fallback.
        openStore(context, "market://search?q=pub:", "Example Publisher");
    }
}
