/*
 * Listener whose every callback does nothing. The one-argument RegistrationHandler constructor
 * installs it, so the handler, its threads and its callbacks can call listener methods without
 * null checks.
 */
package com.mimelix.voip.registration;

final class NoOpRegistrationListener implements RegistrationListener {

    final RegistrationHandler owner;

    NoOpRegistrationListener(RegistrationHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onTooManyAttempts() {
    }

    @Override
    public final void onInvalidCode() {}

    @Override
    public final void onRegistrationFailed() {}

    @Override
    public final void onInvalidNumber() {
    }

    @Override
    public final void onSmsStateChecked(Boolean active) {
    }

    @Override
    public final void onSmsPending() {
    }

    @Override
    public final void onFeedbackSent(boolean success) {
    }

    @Override
    public final void onConnectionError() {}

    @Override
    public final void onAccountExistsResumed() {
    }

    @Override
    public final void onAccountExists() {
    }

    @Override
    public final void onSmsSendFailed() {
    }

    @Override
    public final void onCredentialsMissing() {
    }

    @Override
    public final void onAccountBlocked() {
    }

    /**
     * With this listener, a successful step one still saves state 1100 for the number, even though
     * the login and password it received are dropped here.
     */
    @Override
    public final void onCredentialsReceived(String login, String password, String countryCode, String phoneNumber) {
    }

    @Override
    public final void onActivated(String login, String password, String countryCode, String phoneNumber) {
    }

    @Override
    public final void onActivationResponse() {
    }

    @Override
    public final void onCodeExpired() {
    }

    @Override
    public final void onCodeSent() {
    }

}
