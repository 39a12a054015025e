/*
 * Subclasses LinearLayoutManager so an IndexOutOfBoundsException raised during a layout pass ends
 * that pass instead of crashing the RecyclerView. The three constructors forward their arguments
 * unchanged to the matching superclass constructors, and onLayoutChildren is the only overridden
 * behaviour.
 */
package com.lordavia.common.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lordavia.ads.api.Logger;

/**
 * drop in replacement for LinearLayoutManager that logs and swallows
 * IndexOutOfBoundsException thrown while laying out children.
 * 继承``LinearLayoutManager,重写onLayoutChildren()``方法,并且``try catch``就可以了
 */

public class WrapContentLinearLayoutManager extends LinearLayoutManager
{

    public WrapContentLinearLayoutManager(
            Context context)
    {
        super(context);
    }


    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);
    }


    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        try
        {
            // When the superclass throws partway through, the remainder of that pass is skipped,
            // so children may stay partly laid out until the next layout pass runs.
            super.onLayoutChildren(recycler, state);
        }
        catch (IndexOutOfBoundsException e)
        {
            // errorWithException does not check Logger.enabled, so this failure is logged even
            // when debug logging is switched off.
            Logger.errorWithException("onLayoutChildren error :", e);
        }
    }

}
