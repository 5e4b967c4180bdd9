package com.mimelix.voip.features.did;

import java.util.ArrayList;

import com.voipswitch.util.Log;

/**
 * Task processing list of areas
 *
 */
final class AreaListRunnable implements Runnable
{
    /**
     * Areas list provider
     */
    final DidActivityCallbacks callbacks;

    /**
     * List of areas
     */
    final ArrayList areas;

    /**
     * Default CTor
     * @param parent Areas list provider
     * @param countryAreas List of areas
     */
    AreaListRunnable(DidActivityCallbacks parent, ArrayList countryAreas)
    {
        this.callbacks = parent;
        areas = countryAreas;
    }

    @Override
    public void run()
    {
        // The joined string is built on every run, once per area.
        Log.info("Area list: \n" + AreaCode.joinAreas(areas));
        // Areas arrive as AreaCode objects from onAreasLoaded.
        callbacks.activity.setAreas(areas);
    }


}
