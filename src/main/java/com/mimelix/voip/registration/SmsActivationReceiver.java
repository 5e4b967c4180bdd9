/*
 * Broadcast receiver that copies an activation code received by SMS into the code field, stops the
 * countdown and shows a short toast. A missing or empty code extra is ignored.
 */
package com.mimelix.voip.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mimelix.voip.R;
import com.mimelix.voip.activation.ActivationCodeFromSmsBroadcastReceiver;

final class SmsActivationReceiver extends BroadcastReceiver {

    final RegistrationActivity activity;

    SmsActivationReceiver(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String smsCode = intent.getStringExtra(ActivationCodeFromSmsBroadcastReceiver.EXTRA_ACTIVATION_CODE);
        if (smsCode != null && !"".equals(smsCode)) {
            // It only fills the field; it does not submit the code or change the screen state.
            this.activity.activationCodeInput.setText(smsCode);
            this.activity.stopCountDown();
            Toast.makeText(this.activity, this.activity.getResources().getText(R.string.account_activation_sms_received), Toast.LENGTH_SHORT).show();
        }
    }

}
