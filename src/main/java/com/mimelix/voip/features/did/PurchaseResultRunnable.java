package com.mimelix.voip.features.did;

/**
 * Task maintaining purchased DID numbers
 *
 */
final class PurchaseResultRunnable implements Runnable
{
    /**
     * Purchase forwarder reference
     */
    final PurchaseForwarder forwarder;

    /**
     * Purchased DID number
     */
    final DidNumber purchase;

    /**
     * Default Ctor
     * @param purchaseForwarder Instance of purchase forwarder
     * @param purchase DID purchase
     */
    PurchaseResultRunnable(PurchaseForwarder purchaseForwarder, DidNumber purchase)
    {
        forwarder = purchaseForwarder;
        this.purchase = purchase;
    }

    @Override
    public void run()
    {
        // The activity is reached through the forwarder, the list task and the callbacks, since
        // this task keeps no reference of its own.
        forwarder.parentTask.callbacks.activity.showRemoveDialog(purchase);
    }
}
