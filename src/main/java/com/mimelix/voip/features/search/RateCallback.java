/*
 * Receives a rate-check answer, possibly off the UI thread, and posts ShowRateTask to the activity
 * handler to display it.
 */
package com.mimelix.voip.features.search;

import com.mimelix.voip.features.ratecheck.RateCheckCallback;
import com.mimelix.voip.features.ratecheck.RateCheckResult;

final class RateCallback implements RateCheckCallback {
    final ClearAndSearchTask clearTask;

    RateCallback(ClearAndSearchTask clearTask) {
        this.clearTask = clearTask;
    }

    @Override
    public final void onRateChecked(RateCheckResult result) {
        this.clearTask.callback.activity.handler.post(new ShowRateTask(this, result));
    }
}
