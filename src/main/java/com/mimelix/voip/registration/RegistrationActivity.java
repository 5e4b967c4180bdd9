/*
 * Drives activation by phone number. onCreate wires the views and listeners. It creates a
 * RegistrationHandler that reports through a RegistrationCallbackHandler, and a
 * ScreenStateController starting at state 1, which is phone entry. Listener classes call the
 * package-private and static helpers here. These confirm the number, ask the handler to request or
 * resend a code, show results and, on success, store the credentials and finish. An SMS
 * activation-code receiver is registered from onCreate to onDestroy. At most one countdown timer
 * is held at a time.
 */
package com.mimelix.voip.registration;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mimelix.voip.R;
import com.mimelix.voip.VippieActivity;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.activation.ActivationCodeFromSmsBroadcastReceiver;
import com.voipswitch.util.Log;

import java.util.UUID;

/**
 * Activation by phone number: the number gets a code by SMS, the code activates the account.
 */
public class RegistrationActivity extends VippieActivity {
    /**
     * Bound to the main looper. uiHandler is the same object, so posts to either run on the UI
     * thread.
     */
    Handler mainHandler;
    Handler uiHandler;
    Context context;
    RegistrationHandler registrationHandler;
    ScreenStateController screenState;
    EditText phoneNumberInput;
    EditText activationCodeInput;
    View phoneEntryView;
    View codeEntryView;
    View codeEntryHeader;
    View smsSentView;
    TextView countDownText;
    Button registerButton;
    View codeActionsView;
    TextView noticeView;
    Button codeEntryButton;
    private Button skipButton;
    /**
     * getCountryCode reads countryCodes at this index. The country name and code arrays must
     * therefore stay in the same order and length.
     */
    int countrySpinnerPosition;
    /**
     * Set to true when the retry dialog opens and back to false by showPhoneEntry.
     */
    boolean toggleActive;
    private String[] countryCodes;
    /**
     * Either null or the one running timer. startCountDown cancels the old one before creating the
     * next.
     */
    private CodeCountDownTimer countDownTimer;
    private SmsActivationReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_activity);
        context = this;
        mainHandler = new Handler(Looper.getMainLooper());
        uiHandler = mainHandler;
        phoneNumberInput = (EditText) findViewById(R.id.registration_phone);
        activationCodeInput = (EditText) findViewById(R.id.registration_code);
        phoneEntryView = findViewById(R.id.registration_phone_entry);
        codeEntryView = findViewById(R.id.registration_code_entry);
        codeEntryHeader = findViewById(R.id.registration_code_header);
        smsSentView = findViewById(R.id.registration_sms_sent);
        countDownText = (TextView) findViewById(R.id.registration_count_down);
        registerButton = (Button) findViewById(R.id.registration_register);
        codeActionsView = findViewById(R.id.registration_code_actions);
        noticeView = (TextView) findViewById(R.id.registration_notice);
        codeEntryButton = (Button) findViewById(R.id.registration_submit_code);
        skipButton = (Button) findViewById(R.id.registration_skip);
        countryCodes = getResources().getStringArray(R.array.country_codes);
        Spinner countrySpinner = (Spinner) findViewById(R.id.registration_country);
        countrySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.country_names)));
        countrySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        registerButton.setOnClickListener(new SubmitClickListener(this));
        codeEntryButton.setOnClickListener(new SubmitClickListener(this));
        findViewById(R.id.registration_resend).setOnClickListener(new ResendClickListener(this));
        findViewById(R.id.registration_retry).setOnClickListener(new ToggleClickListener(this));
        skipButton.setOnClickListener(new SkipClickListener(this));
        phoneNumberInput.setOnFocusChangeListener(new FieldFocusListener(this));
        activationCodeInput.setOnFocusChangeListener(new InvertedFocusListener(this));

        // Clicks are only delivered after onCreate returns, so the handler is ready before any
        // listener uses it. init gets the stored device id first.
        registrationHandler = new RegistrationHandler(this, new RegistrationCallbackHandler(this));
        registrationHandler.init(getRegistrationDeviceId());
        screenState = new ScreenStateController(this);
        screenState.enable();
        screenState.showState(1);

        smsReceiver = new SmsActivationReceiver(this);
        // Paired with unregisterReceiver in onDestroy. Unregistering a receiver that was never
        // registered throws, so the two calls must stay together.
        registerReceiver(smsReceiver, new IntentFilter(ActivationCodeFromSmsBroadcastReceiver.ACTION_ACTIVATION_CODE));
    }

    @Override
    protected void onDestroy() {
        // Teardown cancels the timer so it cannot tick into a closing screen. It then runs the
        // handler's saveAndReset, disables the screen controller and removes the receiver.
        stopCountDown();
        registrationHandler.saveAndReset();
        screenState.disable();
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    /** The device's id for the registration service, made once and kept in the settings. */
    private String getRegistrationDeviceId() {
        android.content.SharedPreferences preferences = VippieApplication.getSettings().getPreferences();
        String id = preferences.getString("udid", null);
        // On first use nothing is stored, so a random UUID is made and committed synchronously.
        // Every later call, across restarts, returns that same 36-character string.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("udid", id).commit();
        }
        return id;
    }

    String getCountryCode() {
        // A position past the end of the codes array would throw ArrayIndexOutOfBoundsException.
        return countryCodes[countrySpinnerPosition];
    }

    String getPhoneNumber() {
        // Trimmed, so a number of only spaces counts as empty in requestVerificationCode.
        return phoneNumberInput.getText().toString().trim();
    }

    void startCountDown() {
        stopCountDown();
        countDownTimer = new CodeCountDownTimer(this);
        countDownTimer.start();
    }

    void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * An empty number is marked and nothing is sent; otherwise the number is confirmed first.
     */
    void requestVerificationCode() {
        String number = getPhoneNumber();
        // The error is shown on the field and no dialog opens, so nothing is sent.
        if (number.isEmpty()) {
            phoneNumberInput.setError(getText(R.string.registration_empty_number));
            return;
        }
        // The message joins "+", the country code, a space and the number; code 12 and number 345
        // read "+12 345". OK hands that number and code, read at this moment, to the confirm
        // listener.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.registration_confirm_number, "+" + getCountryCode() + " " + number))
                .setPositiveButton(R.string.button_ok, new RegistrationNumberConfirmListener(this, number, getCountryCode()))
                .setNegativeButton(R.string.button_cancel, new CancelDialogListener(this))
                .show();
    }

    /**
     * The code did not come: ask for a new one, or to be contacted, or cancel.
     */
    void showRetryScreen() {
        toggleActive = true;
        new AlertDialog.Builder(this)
                .setTitle(R.string.registration_retry_title)
                .setPositiveButton(R.string.registration_resend, new RetryCodeDialogListener(this,
                        getPhoneNumber(), getCountryCode(), "-1", getIntent().getAction()))
                .setNeutralButton(R.string.registration_contact_me, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Country code and number are joined with no plus sign or space; 12 and
                        // 345 give "12345". This is sent with the handler's device id on a new
                        // thread, keeping the network off the UI thread.
                        new FeedbackSendThread(registrationHandler, getCountryCode() + getPhoneNumber(),
                                registrationHandler.deviceId).start();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new CancelDialogListener2(this))
                .show();
    }

    /** Shows a result: as the notice and a toast, then screen state {@code state} unless it is 0. */
    void showResult(int messageId, int state) {
        noticeView.setText(messageId);
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
        // The result runners pass 0 to keep the current step, and 3 or 8 to switch the screen.
        if (state != 0) {
            screenState.showState(state);
        }
    }

    /** The skip button shows only while neither field has the focus. */
    static void setSkipButtonVisible(RegistrationActivity activity, boolean visible) {
        // GONE rather than INVISIBLE, so the layout closes the gap while a field has the focus.
        activity.skipButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    static void skipRegistration(RegistrationActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.registration_skip)
                .setPositiveButton(R.string.button_ok, new ConfirmActionDialogListener(activity))
                .setNegativeButton(R.string.button_cancel, new DismissDialogListener(activity))
                .show();
    }

    /** Leaves the screen without activating. */
    static void performConfirm(RegistrationActivity activity) {
        // Only finishes. Unlike forwardCode, nothing is reset or stored.
        activity.finish();
    }

    /**
     * Asks whether to send a new code: "OK" starts over with the saved state cleared, "Send again"
     * asks for one too, unless the saved state says the number has an account or is blocked.
     */
    static void resendVerificationCode(RegistrationActivity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.registration_resend)
                .setPositiveButton(R.string.button_ok, new ResendCodeDialogListener(activity,
                        activity.getPhoneNumber(), activity.getCountryCode(), "-1", activity.getIntent().getAction()))
                .setNegativeButton(R.string.registration_send_again, new ResendNegativeDialogListener(activity))
                .show();
    }

    static void clearVerificationCode(RegistrationActivity activity) {
        activity.activationCodeInput.setText("");
    }

    static void showPhoneEntry(RegistrationActivity activity) {
        // Reverses showRetryScreen: the flag is cleared and the screen returns to state 1.
        activity.toggleActive = false;
        activity.screenState.showState(1);
    }

    /**
     * The code was accepted: the state checks stop, the credentials are stored and the screen closes.
     */
    static void forwardCode(RegistrationActivity activity, String login, String password, String countryCode,
                            String phoneNumber) {
        // The handler is reset first, then the credentials are stored, the toast shown and the
        // activity finished.
        activity.registrationHandler.saveAndReset();
        VippieApplication.getSettings().setCredentials(login, password);
        Toast.makeText(activity.context, R.string.registration_activated, Toast.LENGTH_LONG).show();
        activity.finish();
    }

    /**
     * The service handed out credentials at step one, without a code: they are taken as an
     * activation all the same.
     */
    static void forwardError(RegistrationActivity activity, String login, String password, String countryCode,
                             String phoneNumber) {
        // The warning names the joined country code and number. After that, the same path as an
        // accepted code stores the credentials and closes the screen.
        Log.warn("RegistrationActivity: credentials without a code for " + countryCode + phoneNumber);
        forwardCode(activity, login, password, countryCode, phoneNumber);
    }

    static void resetErrors(RegistrationActivity activity) {
        activity.phoneNumberInput.setError(null);
        activity.activationCodeInput.setError(null);
    }

    static boolean isVerificationStep(RegistrationActivity activity) {
        // The step is read from the view's visibility, so it follows whatever state the screen
        // controller last showed.
        return activity.codeEntryView.getVisibility() == View.VISIBLE;
    }

    static void submitVerificationCode(RegistrationActivity activity) {
        // Calls a fresh VerificationCodeClickListener with the code button as the clicked view, so
        // the same click path runs as when the button is pressed.
        new VerificationCodeClickListener(activity).onClick(activity.codeEntryButton);
    }

    /**
     * A new request for the number: the saved state is dropped so that a new code is sent.
     */
    static void resendCode(RegistrationActivity activity, String phoneNumber, String countryCode, String activationCode,
                           String action) {
        activity.registrationHandler.clearSavedState();
        // The last flag is true only when the action equals "action_update_phone_number". Any
        // other action, including null, gives false.
        activity.registrationHandler.startRegistration(phoneNumber, countryCode, activationCode,
                "action_update_phone_number".equals(action));
    }
}
