/*
 * Immutable result of one rate check; reserved is always null because the only constructor sets it
 * so.
 */
package com.mimelix.voip.features.ratecheck;

public final class RateCheckResult {
    public final String description;
    public final String rate;
    public final String reserved;
    public final String number;
    public final String subRate;

    RateCheckResult(String description, String rate, String subRate, String number) {
        this.description = description;
        this.rate = rate;
        this.reserved = null;
        this.number = number;
        this.subRate = subRate;
    }
}
