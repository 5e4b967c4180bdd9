/*
 * The callbacks an activation attempt reports through, one per outcome. onCredentialsReceived and
 * onActivated carry the login, password, country code and phone number. onSmsStateChecked passes a
 * boxed flag and onFeedbackSent a success flag; the others carry nothing.
 */
package com.mimelix.voip.registration;

/**
 * Results of the activation steps, as RegistrationHandler and its threads report them.
 */
public interface RegistrationListener {
    void onTooManyAttempts();

    void onInvalidCode();

    void onRegistrationFailed();

    void onInvalidNumber();

    void onSmsStateChecked(Boolean active);

    void onSmsPending();

    void onFeedbackSent(boolean success);

    void onConnectionError();

    void onAccountExistsResumed();

    void onAccountExists();

    void onSmsSendFailed();

    void onCredentialsMissing();

    void onAccountBlocked();

    void onCredentialsReceived(String login, String password, String countryCode, String phoneNumber);

    void onActivated(String login, String password, String countryCode, String phoneNumber);

    void onActivationResponse();

    void onCodeExpired();

    void onCodeSent();
}
