package com.mimelix.voip.features.did;

/**
 * Provides event handler for removed number
 *
 */
final class PurchaseForwarder implements NumberRemoveListener
{
    /**
     * Parent Task
     */
    final DidListRunnable parentTask;

    /**
     * Default Ctor
     * @param parent Parent Task
     */
    PurchaseForwarder(DidListRunnable parent)
    {
        parentTask = parent;
    }

    /**
     * Handles purchased number removal
     * @param purchase Purchased number
     */
    @Override
    public void onRemoveRequested(DidNumber purchase)
    {
        // The removal is posted rather than run inline, so it runs after the current click
        // handling returns, on the handler's thread.
        parentTask.callbacks.activity.handler.post(new PurchaseResultRunnable(this, purchase));
    }
}
