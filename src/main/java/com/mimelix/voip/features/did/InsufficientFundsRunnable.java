package com.mimelix.voip.features.did;

import android.widget.Toast;

import com.mimelix.voip.R;

/**
 * Task presenting insufficient funds message
 *
 */
final class InsufficientFundsRunnable implements Runnable
{
    /**
     * DID network callbacks provider
     */
    final DidActivityCallbacks callbacks;

    /**
     * Default Ctor
     * @param didActivityCallbacks Callbacks
     */
    InsufficientFundsRunnable(DidActivityCallbacks didActivityCallbacks)
    {
        this.callbacks = didActivityCallbacks;
    }

    @Override
    public void run()
    {
        // Posted from onDidUnavailable; it only shows a message and leaves the order state
        // unchanged.
        Toast.makeText(callbacks.activity.context, callbacks.activity.getString(R.string.did_insufficient_funds), Toast.LENGTH_SHORT).show();
    }
}
