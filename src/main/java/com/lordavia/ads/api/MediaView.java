/*
 * LinearLayout subclass holding a caller-set listener; the protected constructor limits creation
 * to subclasses and this package.
 */
package com.lordavia.ads.api;

import android.widget.LinearLayout;

public class MediaView extends LinearLayout {

    private MediaViewListener listener;

    public void setLordaviaMediaViewListener(
            MediaViewListener listener) {
        this.listener = listener;
    }

    protected MediaView() {
        super(null);
    }


    public interface MediaViewListener {}
}
