/*
 * Drives phone-number activation from a state code saved for each number in private shared
 * preferences. startRegistration either replays that saved state to the listener or starts a
 * RegistrationStepOneThread, and while an SMS is pending it polls the server through delayed
 * handler messages. The step threads, RegistrationStateCallback and RegistrationMessageHandler all
 * call back into this object: they read deviceId and listener and call saveState, scheduleRetry
 * and the notify methods. init must run before any method that touches preferences. The
 * constructor must run on a thread with a Looper, because the message handler binds to that
 * thread's Looper.
 */
package com.mimelix.voip.registration;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.voipswitch.util.Log;

/**
 * Business logic of the activation process.
 */
public final class RegistrationHandler {

    /**
     * Set by init. The step threads read it when they send, and the message handler reads it for
     * each status poll.
     */
    String deviceId;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    private String countryCode;
    private String phoneNumber;
    private String activationCode;

    /**
     * Current step of the poll back-off. scheduleRetry moves it from 1000 to 2000, 5000 and then
     * 10000, and resetRetryState puts it back to 1000.
     */
    private int retryDelay = 1000;
    private int elapsedTime = 0;

    private Handler handler = new RegistrationMessageHandler(this);
    RegistrationListener listener;
    private Context context;

    public RegistrationHandler(Context context) {
        this.context = context;
        this.listener = new NoOpRegistrationListener(this);
    }

    public RegistrationHandler(Context context, RegistrationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Drops any queued poll message (what 1) before zeroing the budget, so no poll queued by an
     * earlier attempt fires after the reset.
     */
    private void resetRetryState() {
        this.handler.removeMessages(1);
        this.elapsedTime = 0;
        this.retryDelay = 1000;
    }

    public final void init(String ud) {
        this.preferences = context.getSharedPreferences("registration_prefs_vippie", Context.MODE_PRIVATE);
        this.preferencesEditor = this.preferences.edit();
        this.deviceId = ud;
    }

    public final void saveAndReset() {
        this.preferencesEditor.commit();
        this.resetRetryState();
    }

    public final Boolean clearSavedState() {
        this.preferencesEditor.clear();
        return Boolean.valueOf(this.preferencesEditor.commit());
    }

    private String getSavedState(String key) {
        return this.preferences.getString(key, "-1");
    }

    /**
     *
     * @param phoneNumber country code included
     * @return true if sms state is pending
     */
    public final boolean isSmsPending(String phoneNumber) {
        // A missing key reads as -1, so a number never tried returns false; a stored 201 is what
        // step one saves when the server answers that an SMS is pending.
        int currentState = Integer.parseInt(this.getSavedState(phoneNumber));
        return 201 == currentState;
    }

    public final void startRegistration(String phoneNumber, String countryCode, String activationCode, boolean spn) {
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.activationCode = activationCode;

        this.resetRetryState();

        String savedState = this.getSavedState(countryCode + phoneNumber);
        Boolean spinIsActive = Boolean.valueOf(false);

        if ("-1".equals(savedState)) {
            // first activation attempt, proceed
            spinIsActive = Boolean.valueOf(true);
            this.retryDelay = 1000;
        } else {
            // An activation code of -2 selects the resume rules, where only 202 and 421 stop a new
            // request; any other code goes through restoreState.
            if (activationCode.equals("-2")) {
                spinIsActive = this.resumeFromState(savedState);
            } else {
                spinIsActive = Boolean.valueOf(this.restoreState(savedState));
            }
        }

        if (spinIsActive) {
            (new RegistrationStepOneThread(this, countryCode, phoneNumber, activationCode, spn)).start();
        }
    }

    /**
     *
     * @return true if the registration request should be sent
     */
    private Boolean resumeFromState(String state) {
        Boolean result = Boolean.valueOf(false);

        int stateCode;
        try {
            stateCode = Integer.valueOf(state);
        } catch (Exception e) {
            Log.error("RegistrationHandler: error parsing saved state (int convertison error): " + state);
            stateCode = 0;
        }

        // Example: a saved 202 tells the listener the account exists and sends nothing. A saved
        // 1100, or a value that fails to parse, falls to default and sends step one again.
        switch (stateCode) {
            case 202:
                this.listener.onAccountExistsResumed();
                break;
            case 421:
                break;
            default:
                Log.error("RegistrationHandler: starting callback, last state was: " + state);
                result = Boolean.valueOf(true);
        }

        return result;
    }

    /**
     *
     * @return true if the registration request should be sent
     */
    private boolean restoreState(String state) {
        int stateCode = 0;
        boolean test = true;

        try {
            stateCode = Integer.parseInt(state);
            Log.debug("RegistrationActivity: on saved state " + stateCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A saved 201 resumes polling instead of sending again, and 414, 421 and 422 replay their
        // outcome to the listener. Any other value, including 1100 or a parse failure read as 0,
        // keeps test true and sends step one.
        switch (stateCode) {
            case 201:
                this.listener.onSmsPending();
                test = this.scheduleRetry();
                break;
            case 414:
                test = false;
                this.notifyFailed();
                break;
            case 421:
                test = false;
                this.notifyBlocked();
                break;
            case 422:
                test = false;
                this.notifyRetry();
                break;
        }

        return test;
    }

    /**
     * Always returns false, so the 201 path in restoreState never starts step one. Trace from a
     * reset: the delays are 2000, 5000 and 10000, then 10000 each time, so elapsed runs 2000,
     * 7000, 17000 and on up to 127000. The check comes before the addition, so 14 polls are queued
     * before the budget is spent.
     */
    final boolean scheduleRetry() {
        boolean withinLimit;
        if (this.elapsedTime <= 120000) {
            withinLimit = true;
        } else {
            withinLimit = false;
        }

        int delay = 10000;
        if (withinLimit) {
            RegistrationStateCallback callback = new RegistrationStateCallback(this,
                    this.countryCode, this.phoneNumber, this.activationCode);

            switch( this.retryDelay ) {
                case 1000:
                    this.retryDelay = 2000;
                    delay = this.retryDelay;
                    break;
                case 2000:
                    this.retryDelay = 5000;
                    delay = this.retryDelay;
                    break;
                case 5000:
                    this.retryDelay = 10000;
                    delay = this.retryDelay;
                    break;
            }

            // The callback travels in msg.obj. RegistrationMessageHandler casts it back and runs
            // the status check on this handler's thread once the delay has passed.
            Message m = this.handler.obtainMessage(1, callback);
            this.elapsedTime += delay;
            this.handler.sendMessageDelayed(m, delay);
        }

        return false;
    }

    final void notifyRetry() {
        this.listener.onSmsSendFailed();
    }

    final void notifyFailed() {
        this.listener.onAccountBlocked();
    }

    final void notifyBlocked() {
        this.listener.onTooManyAttempts();
    }

    final void saveState(String key, String state) {
        this.preferencesEditor.putString(key, state);
        this.preferencesEditor.commit();
    }

}
