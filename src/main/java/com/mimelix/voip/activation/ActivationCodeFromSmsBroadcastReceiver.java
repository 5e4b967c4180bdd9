/*
 * Reads each SMS part the intent carries. For the first body that holds a code, it broadcasts that
 * code inside this app only and then stops; messages without a match send nothing.
 */
package com.mimelix.voip.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the activation code, the first group of four digits, out of an incoming SMS and hands it
 * on to the activation screen as ACTION_ACTIVATION_CODE with the code in EXTRA_ACTIVATION_CODE.
 */
public class ActivationCodeFromSmsBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_ACTIVATION_CODE = "com.mimelix.voip.ACTIVATION_CODE";
    public static final String EXTRA_ACTIVATION_CODE = "activation_code";
    /**
     * Matches four digits with no digit on either side: in "Code 12345 or 6789" the five-digit run
     * never matches, so 6789 is found.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4})(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            // String.valueOf turns a null body into the text "null", which has no digits, so the
            // matcher never sees null.
            Matcher m = CODE.matcher(String.valueOf(message.getMessageBody()));
            if (m.find()) {
                Intent code = new Intent(ACTION_ACTIVATION_CODE);
                code.setPackage(context.getPackageName());
                code.putExtra(EXTRA_ACTIVATION_CODE, m.group(1));
                context.sendBroadcast(code);
                return;
            }
        }
    }
}
