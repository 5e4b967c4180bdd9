package com.mimelix.voip.features.did;

import android.view.View;
import android.widget.AdapterView;

/**
 * Event Handler for Area selection
 *
 */
final class AreaSelectedListener implements AdapterView.OnItemSelectedListener
{
    /**
     * Parent Activity
     */
    final DidActivity activity;

    /**
     * Default Ctor
     * @param existingActivity Parent Activity
     */
    AreaSelectedListener(DidActivity existingActivity)
    {
        activity = existingActivity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // Selecting an area leaves the order state unchanged, unlike country and offer selection.
        activity.areaAdapter.getItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView parent)
    {
        // NOP
    }
}
