/*
 * Tests phone-number registration against the rule's server. register() fills the number, clicks
 * register and confirms the dialog. After that the screen asks for a code, counts down, polls, and
 * reports results as toasts, notice text and section visibility. Timed steps are advanced on the
 * main looper with idle(), and the SMS path is driven by an SMS_RECEIVED broadcast whose PDU
 * smsPdu() builds. Codes are read back from the server by the full number, which is the typed
 * number with 48 in front. The last test drives RegistrationHandler directly with a proxy listener
 * to count checks and measure the retry gaps.
 */
package com.mimelix.voip.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;

import com.mimelix.voip.R;
import com.mimelix.voip.StandIn;
import com.mimelix.voip.VippieApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** Opens the screen, types the Polish number and confirms it. */
    private static RegistrationActivity register(String number) {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        activity.phoneNumberInput.setText(number);
        activity.registerButton.performClick();
        // The confirm dialog must be accepted; without the positive click no code is requested.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** An SMS-DELIVER PDU in the GSM 7-bit alphabet, as the radio hands it to the app. */
    private static byte[] smsPdu(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, (byte) 0x94, 0x03, 0x00, 0x00, 0x21, 0x10, 0x12, 0x41, 0x00, 0x00, 0x00};
        pdu.write(head, 0, head.length);
        // The user-data length counts characters, which are 7-bit septets here, not the packed
        // bytes written after it.
        pdu.write(text.length());
        int bits = 0;
        int buffer = 0;
        for (char c : text.toCharArray()) {
            // Each character keeps its low 7 bits and is packed right after the previous ones.
            // After the first character, bits is 7; the second character fills bit 7 of byte one,
            // one byte is written, and 6 bits stay pending.
            buffer |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(buffer & 0xff);
                buffer >>>= 8;
                bits -= 8;
            }
        }
        // Leftover bits go out as a last byte, zero-filled above them.
        if (bits > 0) {
            pdu.write(buffer & 0xff);
        }
        return pdu.toByteArray();
    }

    @Test
    public void numberCodeBySmsActivatesAndStoresCredentials() {
        RegistrationActivity activity = register("600100200");
        StandIn.await(() -> activity.countDownText.getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("We are sending you a code"));
        // The two idles advance the main looper seven seconds in two steps; only after them is the
        // SMS-sent view awaited.
        idle(2);
        idle(5);
        StandIn.await(() -> activity.smsSentView.getVisibility() == View.VISIBLE);

        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // The code is read from the server by the full number with the 48 prefix. The format extra
        // names the 3GPP PDU format so the platform can decode the PDU.
        sms.putExtra("pdus", new Object[]{smsPdu("Your code: " + standIn.server.smsCode("48600100200"))});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // The app fills the code field from the SMS, so four characters appear without typing.
        StandIn.await(() -> activity.activationCodeInput.getText().length() == 4);

        activity.codeEntryButton.performClick();
        StandIn.await(activity::isFinishing);
        // The login is vp followed by the full number.
        assertEquals("vp48600100200", VippieApplication.getInstance().getLogin());
        assertTrue(VippieApplication.isAccountConfigured());
    }

    @Test
    public void emptyNumberSendsNothingAndPinOutsideRangeIsRefused() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        activity.registerButton.performClick();
        // With an empty number only the field error appears: no dialog opens, and the server holds
        // no code for the bare prefix.
        assertEquals("Enter your phone number", String.valueOf(activity.phoneNumberInput.getError()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(standIn.server.smsCode("48"));

        RegistrationActivity pending = register("600100201");
        StandIn.await(() -> pending.codeEntryView.getVisibility() == View.VISIBLE);
        // A three-digit code is refused locally with a toast, and the button stays enabled.
        pending.activationCodeInput.setText("999");
        pending.codeEntryButton.performClick();
        assertTrue(ShadowToast.showedToast("Invalid verification code"));
        assertTrue(pending.codeEntryButton.isEnabled());
    }

    /** Activated while polling: the checks stop, and the number has an account. */
    @Test
    public void wrongCodeIsReportedThenRightCodeStopsPollingAndNumberHasAccount() {
        RegistrationActivity activity = register("600100202");
        StandIn.await(() -> activity.codeEntryView.getVisibility() == View.VISIBLE);
        String code = standIn.server.smsCode("48600100202");
        // The entered code only has to differ from the real one, so 4321 is used when the real
        // code is 1234.
        activity.activationCodeInput.setText(code.equals("1234") ? "4321" : "1234");
        activity.codeEntryButton.performClick();
        StandIn.await(() -> ShadowToast.showedToast("Wrong activation code"));
        assertFalse(activity.isFinishing());
        assertTrue(activity.codeEntryButton.isEnabled());

        activity.activationCodeInput.setText(code);
        activity.codeEntryButton.performClick();
        StandIn.await(activity::isFinishing);
        // Thirty more seconds after success pass without a too-many-attempts toast, which shows
        // the polling stopped.
        idle(30);
        assertFalse(ShadowToast.showedToast("Too many attempts, please try later"));

        // Registering the same number again is refused as already having an account. The screen
        // returns to number entry with the notice shown.
        RegistrationActivity again = register("600100202");
        StandIn.await(() -> ShadowToast.showedToast("This number already has an account"));
        assertEquals(View.VISIBLE, again.noticeView.getVisibility());
        assertEquals(View.VISIBLE, again.phoneEntryView.getVisibility());
    }

    @Test
    public void blockedNumberReturnsToPhoneEntryWithNoticeAndErrorPageIsReported() {
        // The rule's server answers this number as blocked, and the next one with an error page.
        RegistrationActivity blocked = register("222222222");
        StandIn.await(() -> ShadowToast.showedToast("Too many attempts, please try later"));
        assertEquals(View.VISIBLE, blocked.noticeView.getVisibility());

        RegistrationActivity failed = register("555555555");
        StandIn.await(() -> "Server error, please try again".equals(failed.noticeView.getText().toString()));
    }

    @Test
    public void savedPendingStateResumesPollingWithoutNewCode() {
        RegistrationActivity first = register("600100203");
        StandIn.await(() -> first.codeEntryView.getVisibility() == View.VISIBLE);
        String code = standIn.server.smsCode("48600100203");

        // A second screen for the same number resumes the saved pending state. The countdown shows
        // and the server's code is unchanged, so no new code was issued.
        RegistrationActivity again = register("600100203");
        StandIn.await(() -> again.countDownText.getVisibility() == View.VISIBLE);
        assertEquals(code, standIn.server.smsCode("48600100203"));
        idle(2);
        idle(5);
        StandIn.await(() -> again.smsSentView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void retryScreenContactMeSendsFeedback() {
        RegistrationActivity activity = register("600100204");
        StandIn.await(() -> activity.codeEntryView.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.registration_retry).performClick();
        // The neutral button of the retry dialog sends feedback, which the server records starting
        // with the full number and a bar.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        StandIn.await(() -> ShadowToast.showedToast("Thank you, we will get in touch"));
        assertTrue(standIn.server.feedback().get(0).startsWith("48600100204|"));

        // With the server stopped, the same action reports that sending failed.
        standIn.server.stop();
        activity.findViewById(R.id.registration_retry).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        StandIn.await(() -> ShadowToast.showedToast("Sending failed, please try again"));
    }

    /** Each check of an unknown device comes back blocked, so every fired check is counted. */
    @Test
    public void pollingBacksOffAndStopsAfterTwoMinutes() {
        int[] checks = {0};
        // The dynamic proxy implements every listener method as a no-op returning null and counts
        // only onTooManyAttempts.
        RegistrationListener counting = (RegistrationListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{RegistrationListener.class}, (proxy, method, args) -> {
                    checks[0] += method.getName().equals("onTooManyAttempts") ? 1 : 0;
                    return null;
                });
        RegistrationHandler handler = new RegistrationHandler(RuntimeEnvironment.getApplication(), counting);
        handler.init("unknown-device");
        // Three retries scheduled back to back give one check at 2000 ms, not three: the 1999 ms
        // idle sees none, and one more millisecond fires it.
        handler.scheduleRetry();
        handler.scheduleRetry();
        handler.scheduleRetry();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(0, checks[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, checks[0]);
        // The next checks come 3 and then 5 seconds later, so the gap grows with each retry.
        idle(3);
        assertEquals(2, checks[0]);
        idle(5);
        assertEquals(3, checks[0]);
        for (int i = 0; i < 12; i++) {
            handler.scheduleRetry();
        }
        // Two hundred seconds after twelve more retries bring the total to 14, which is eleven
        // checks where twelve were asked for.
        idle(200);
        assertEquals(14, checks[0]);
    }
}
