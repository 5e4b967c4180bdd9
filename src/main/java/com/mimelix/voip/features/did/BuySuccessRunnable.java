package com.mimelix.voip.features.did;

import android.widget.Toast;

import com.mimelix.voip.R;

/**
 * Task handling DID Buy success
 *
 */
final class BuySuccessRunnable implements Runnable
{
    /**
     * DID network callbacks provider
     */
    final DidActivityCallbacks callbacks;

    /**
     * Bought DID Number
     */
    final DidNumber purchase;

    /**
     * Default Ctor
     * @param didActivityCallbacks Callbacks
     * @param purchasedNumber Purchased DID number
     */
    BuySuccessRunnable(DidActivityCallbacks didActivityCallbacks, DidNumber purchasedNumber)
    {
        this.callbacks = didActivityCallbacks;
        this.purchase = purchasedNumber;
    }

    @Override
    public void run()
    {
        // The message is the success string, a space, then the bought number.
        Toast.makeText(callbacks.activity.context, callbacks.activity.getString(R.string.did_buy_succes) + " " + purchase.number, Toast.LENGTH_SHORT).show();
        // Reloads the user's numbers so the list includes the purchase.
        callbacks.activity.offerProvider.fetchNumbers();
    }
}
