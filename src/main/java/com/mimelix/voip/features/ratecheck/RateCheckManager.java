/*
 * Starts rate lookups for numbers and fans each parsed result out to every registered callback.
 */
package com.mimelix.voip.features.ratecheck;

import com.voipswitch.util.Log;

import java.util.concurrent.CopyOnWriteArraySet;

public final class RateCheckManager implements RateChecker {
    /**
     * Copy-on-write set: duplicate registrations collapse, and callbacks may add or remove
     * listeners during notification without disturbing the loop.
     */
    CopyOnWriteArraySet<RateCheckCallback> listeners;

    public RateCheckManager() {
        this.listeners = new CopyOnWriteArraySet<>();
    }

    void notifyListeners(String rate, String subRate, String number, String description) {
        // Parameter order differs from RateCheckResult's constructor, which takes description
        // first.
        RateCheckResult result = new RateCheckResult(description, rate, subRate, number);
        for (RateCheckCallback listener : this.listeners) {
            listener.onRateChecked(result);
        }
    }

    @Override
    public final void addListener(RateCheckCallback listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public final void removeListener(RateCheckCallback listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    @Override
    public final void checkRate(String number) {
        Log.debug("VippieHttpCheckRate: check for number=" + number);
        // The result reaches listeners through the request's onResponse, which calls
        // notifyListeners.
        new ResellerCheckRateRequest(this, number).execute();
    }
}
