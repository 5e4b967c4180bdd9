/*
 * Receives a call rate result each time a check is parsed successfully.
 */
package com.mimelix.voip.features.ratecheck;

public interface RateCheckCallback {
    void onRateChecked(RateCheckResult result);
}
