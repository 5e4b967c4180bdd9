/*
 * Writes a rate-check answer into the found panel on the UI thread, using the country line for its
 * description and the email line for the prices.
 */
package com.mimelix.voip.features.search;

import com.mimelix.voip.features.ratecheck.RateCheckResult;

final class ShowRateTask implements Runnable {
    final RateCallback rateCallback;
    final RateCheckResult rate;

    ShowRateTask(RateCallback rateCallback, RateCheckResult rate) {
        this.rateCallback = rateCallback;
        this.rate = rate;
    }

    @Override
    public final void run() {
        RateCheckResult result = this.rate;
        this.rateCallback.clearTask.callback.activity.foundCountry.setText(result.description);
        // With rate 0.02 and subRate 0.05 this reads "call 0.02 per minute, SMS 0.05".
        String msg = "call " + result.rate + " per minute, SMS " + result.subRate;
        this.rateCallback.clearTask.callback.activity.foundEmail.setText(msg);
    }
}
