/*
 * Shows every row of a ListAdapter as a direct child view, with no recycling. One DataSetObserver
 * rebuilds all the rows whenever the adapter reports a change or an invalidation.
 */
package com.mimelix.voip.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that shows every row of an adapter, for lists inside a scrolling screen. It
 * redraws its rows whenever the adapter's data changes.
 */
public class LinearListView extends LinearLayout {
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Detaches the observer from the old adapter first, so later changes there no longer rebuild
     * this view; passing null leaves the view empty.
     */
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fillRows();
    }

    private void fillRows() {
        // Rows are rebuilt from scratch with no old view to reuse, so every data change creates
        // all rows again and the cost grows with the adapter's count.
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
    }
}
