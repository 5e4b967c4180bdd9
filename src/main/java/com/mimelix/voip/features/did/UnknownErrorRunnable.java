package com.mimelix.voip.features.did;

import android.widget.Toast;

import com.mimelix.voip.R;

/**
 * Task presenting unknown error message
 *
 */
final class UnknownErrorRunnable implements Runnable
{
    /**
     * DID network callbacks provider
     */
    final DidActivityCallbacks callbacks;

    /**
     * Default Ctor
     * @param didActivityCallbacks Callbacks
     */
    UnknownErrorRunnable(DidActivityCallbacks didActivityCallbacks)
    {
        this.callbacks = didActivityCallbacks;
    }

    @Override
    public void run()
    {
        // Posted from onServerError; it only shows a short message and resets nothing.
        Toast.makeText(callbacks.activity.context, callbacks.activity.getString(R.string.did_unknown_error), Toast.LENGTH_SHORT).show();
    }
}
