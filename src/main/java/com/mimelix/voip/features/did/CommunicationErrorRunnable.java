package com.mimelix.voip.features.did;

import android.widget.Toast;

import com.mimelix.voip.R;

/**
 * Task maintaining network communication error
 *
 */
final class CommunicationErrorRunnable implements Runnable
{
    /**
     * DID activity callbacks provider
     */
    final DidActivityCallbacks callbacks;

    /**
     * Default Ctor
     * @param activityCallbacks Callbacks
     */
    CommunicationErrorRunnable(DidActivityCallbacks activityCallbacks)
    {
        this.callbacks = activityCallbacks;
    }

    @Override
    public void run()
    {
        // Posted from onNumbersError; it only shows a short message.
        Toast.makeText(callbacks.activity.context,callbacks.activity.getString(R.string.did_communication_error), Toast.LENGTH_SHORT).show();
    }
}
