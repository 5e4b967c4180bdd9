/*
 * Receives DID provider events and forwards them to the activity. Data and outcome events are
 * wrapped in Runnables posted to the activity's handler, so toasts, adapters and lists are touched
 * where that handler runs. The loading start and finish events call the activity directly instead.
 * Each Runnable keeps this object to reach the activity.
 */
package com.mimelix.voip.features.did;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Provides callbacks for DID Activity
 *
 */
final class DidActivityCallbacks implements DidProviderCallback
{
    /**
     * DID Activity reference
     */
    final DidActivity activity;

    /**
     * Default Ctor
     * @param didActivity Instance of DID Activity
     */
    DidActivityCallbacks(DidActivity didActivity)
    {
        this.activity = didActivity;
    }

    @Override
    public void onNumbersLoaded(ArrayList numbers)
    {
        activity.handler.post(new DidListRunnable(this, numbers));
    }

    @Override
    public void onNumberBought(DidNumber number)
    {
        activity.handler.post(new BuySuccessRunnable(this, number));
    }

    @Override
    public void onDidUnavailable()
    {
        // The unavailable event is shown to the user as the insufficient funds message.
        activity.handler.post(new InsufficientFundsRunnable(this));
    }

    @Override
    public void onServerError()
    {
        activity.handler.post(new UnknownErrorRunnable(this));
    }

    @Override
    public void onCountriesLoaded(TreeMap countries)
    {
        activity.handler.post(new CountryListRunnable(this, countries));
    }

    @Override
    public void onAreasLoaded(ArrayList areas)
    {
        activity.handler.post(new AreaListRunnable(this, areas));
    }

    @Override
    public void onLoadingStarted()
    {
        // Not posted, so this runs on whichever thread reports the event.
        activity.showProgress();
    }

    @Override
    public void onLoadingFinished()
    {
        activity.cancelPendingWork();
    }

    @Override
    public void onNumberCancelled()
    {
        activity.handler.post(new NumberRemovedRunnable(this));
    }
    
    @Override
    public void onNumbersError()
    {
        activity.handler.post(new CommunicationErrorRunnable(this));
    }
}
