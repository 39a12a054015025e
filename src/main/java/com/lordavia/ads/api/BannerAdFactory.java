/*
 * Contract for building a BannerAd from a context, a BannerSize and an ad id, where BannerSize
 * carries a code plus optional width and height values.
 */
package com.lordavia.ads.api;

import android.content.Context;

public interface BannerAdFactory {

    /**
     * banner大小
     */
    enum BannerSize {

        BANNER(0),
        LARGE_BANNER(1),
        MEDIUM_RECTANGLE(2),
        FULL_BANNER(3),
        LEADERBOARD(4),
        SMART_BANNER(5);

        private BannerSize(int code) {
            this.code = code;
        }

        private int code;

        /**
         * Enum constants are single shared instances, so a width or height set here is seen by
         * every later user of that constant.
         */
        public void setWidth(int width) {
            this.width = width;
        }

        private int width;

        public void setHeight(int height) {
            this.height = height;
        }

        private int height;
    }

    BannerAd createBanner(Context context, BannerSize bannerSize, String ad_id);
}
