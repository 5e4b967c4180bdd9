/*
 * Value holder for one SMS status reply: the numeric code that RegistrationStateCallback switches
 * on, the state text, and the checker that built it.
 */
package com.mimelix.voip.registration;

public final class RegistrationState {
    final SmsStateChecker owner;
    public int code;
    public String state;

    public RegistrationState(SmsStateChecker owner, String state, int code) {
        this.owner = owner;
        this.code = code;
        this.state = state;
    }

    @Override
    public final String toString() {
        return "registration state: " + this.code + " " + this.state;
    }
}
