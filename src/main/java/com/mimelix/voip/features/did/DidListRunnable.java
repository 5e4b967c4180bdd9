package com.mimelix.voip.features.did;

import java.util.ArrayList;

/**
 * Task responsible for processing list of user's DID numbers
 *
 */
final class DidListRunnable implements Runnable
{
    /**
     * Parent Task
     */
    final DidActivityCallbacks callbacks;

    /**
     * List of user's DID numbers
     */
    final ArrayList numbers;

    /**
     * Default Ctor
     * @param parenttask Parent Task
     * @param didNumbers List of user's DID numbers
     */
    DidListRunnable(DidActivityCallbacks parenttask, ArrayList didNumbers)
    {
        this.callbacks = parenttask;
        numbers = didNumbers;
    }

    @Override
    public void run()
    {
        NumberRemoveListener listener = new PurchaseForwarder(this);
        // A new adapter replaces the old one each time the numbers load; numbers holds the
        // DidNumber list passed in.
        callbacks.activity.numbersAdapter = new NumbersAdapter(callbacks.activity.context, numbers, listener);
        callbacks.activity.numbersList.setAdapter(callbacks.activity.numbersAdapter);
        // Runs after setAdapter so it sees the new list.
        callbacks.activity.updateVisibility();
        
    }
}
