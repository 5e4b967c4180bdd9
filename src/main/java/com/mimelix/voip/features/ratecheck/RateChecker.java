/*
 * Contract for starting rate checks and managing the callbacks that receive their results.
 */
package com.mimelix.voip.features.ratecheck;

public interface RateChecker {
    void addListener(RateCheckCallback callback);

    void removeListener(RateCheckCallback callback);

    void checkRate(String phoneNumber);
}
