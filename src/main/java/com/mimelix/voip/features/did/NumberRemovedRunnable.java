package com.mimelix.voip.features.did;

import android.widget.Toast;

import com.mimelix.voip.R;

/**
 * Task informing about removed DID Number
 *
 */
final class NumberRemovedRunnable implements Runnable
{
    /**
     * DID activity call backs provider
     */
    final DidActivityCallbacks callbacks;

    /**
     * Default Ctor
     * @param activityCallbacks Callbacks
     */
    NumberRemovedRunnable(DidActivityCallbacks activityCallbacks)
    {
        this.callbacks = activityCallbacks;
    }

    @Override
    public void run()
    {
        String cancelMessage = callbacks.activity.getString(R.string.did_number_removed);
        Toast.makeText(callbacks.activity.context,cancelMessage, Toast.LENGTH_SHORT).show();
        // Reloads the user's numbers so the removed one leaves the list.
        callbacks.activity.offerProvider.fetchNumbers();
    }
}
