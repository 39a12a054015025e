/*
 * Plain SeekBar subclass with no added behaviour; the ten-per-step scaling is done by whoever
 * reads and sets its progress.
 */
package com.lordavia.metaldecector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The dial maximum's seek bar; each step stands for ten.
 */
public class MySeekBar extends SeekBar {

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
