/*
 * Backs the area spinner with a list of AreaCode items, showing each area's name in one layout for
 * the closed spinner and another for its drop-down. Observer registration does nothing, so the
 * spinner never hears of list changes; DidActivity.setAreas builds a fresh adapter for each new
 * list instead.
 */
package com.mimelix.voip.features.did;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.mimelix.voip.R;

import java.util.ArrayList;

public final class AreaSpinnerAdapter implements SpinnerAdapter {
    private Context context;
    /**
     * Raw list whose elements getView and getDropDownView cast to AreaCode, so any other element
     * type throws ClassCastException.
     */
    private ArrayList areas;

    public AreaSpinnerAdapter(Context context, ArrayList areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public final int getCount() {
        return this.areas.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.areas.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled view is reused when given; with a single view type it is always this closed
        // layout, so the text field lookup below finds it.
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.did_spiner_closed, null);
        } else {
            view = convertView;
        }
        // A null element shows as an empty label rather than throwing.
        AreaCode area = (AreaCode) getItem(position);
        ((TextView) view.findViewById(R.id.did_spiner_text)).setText(area != null ? area.name : "");
        return view;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Drop-down rows use their own layout but the same text field id, so the binding below
            // matches getView.
            view = LayoutInflater.from(this.context).inflate(R.layout.did_spiner_droped, null);
        } else {
            view = convertView;
        }
        AreaCode area = (AreaCode) getItem(position);
        ((TextView) view.findViewById(R.id.did_spiner_text)).setText(area != null ? area.name : "");
        return view;
    }
}
