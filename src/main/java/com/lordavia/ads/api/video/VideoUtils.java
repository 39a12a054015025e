/*
 * Opens a YouTube video by id, first through the vnd.youtube scheme handled by the YouTube app,
 * and when no activity accepts that intent, through the watch page URL in a browser.
 */
package com.lordavia.ads.api.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class VideoUtils {

    public static void openYoutubeVideo(Activity activity,String movieId){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + movieId));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + movieId));
        try {
            activity.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            activity.startActivity(webIntent);
        }
    }
}
