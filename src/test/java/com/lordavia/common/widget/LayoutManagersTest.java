/*
 * Robolectric tests that build a 100 × 100 RecyclerView with four 10 px items and run measure and
 * layout directly, once with no failing position and once with binding of position 2 throwing; the
 * second run passes only if the layout manager keeps the exception inside the pass.
 */
package com.lordavia.common.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Both layout managers lay items out and swallow an IndexOutOfBoundsException of a layout pass.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutManagersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Items of 10 px; binding position failAt throws as a stale adapter does.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> adapter(final int count, final int failAt) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // A failAt of −1 matches no position, so that adapter never throws.
                if (position == failAt) {
                    throw new IndexOutOfBoundsException("Inconsistency detected");
                }
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    private int layOut(RecyclerView.LayoutManager layoutManager, int failAt) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter(4, failAt));
        // The view has no window here, so nothing lays it out unless measure and layout are called
        // by hand.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 100, 100);
        // All four items fit in 100 px, so a full pass leaves four children; the grid's two
        // columns give two rows, 20 px in all.
        return recyclerView.getChildCount();
    }

    @Test
    public void linearLaysOutAndSwallowsIndexOutOfBounds() {
        assertEquals(4, layOut(new WrapContentLinearLayoutManager(context), -1));
        // No count is asserted: this call only has to return without throwing.
        layOut(new WrapContentLinearLayoutManager(context), 2);
    }

    @Test
    public void gridLaysOutAndSwallowsIndexOutOfBounds() {
        assertEquals(4, layOut(new WrapGridLayoutManager(context, 2), -1));
        layOut(new WrapGridLayoutManager(context, 2), 2);
    }
}
