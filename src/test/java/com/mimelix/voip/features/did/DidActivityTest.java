/*
 * Drives DidActivity, which lists the account's numbers and offers a form to buy one, against
 * StandIn's WebServer. activate creates an account on the server and stores its credentials, and
 * buy orders the first offer through the confirm dialog. The tests check the screen's sections,
 * adapters, list rows and toasts. Credit added on the server decides whether a buy succeeds, and
 * without activation the first fetch fails.
 */
package com.mimelix.voip.features.did;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.mimelix.voip.R;
import com.mimelix.voip.StandIn;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.http.HttpPostClient;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DidActivityTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** Activates an account for the number on the stand-in, as the activation screen would. */
    private String activate(String number) {
        HttpPostClient client = new HttpPostClient();
        String url = "https://api.registration.example/register.ashx";
        // The second post sends the code the server keeps for this number, read with smsCode,
        // together with the password; its reply is taken as the login.
        client.post(Arrays.asList(new BasicNameValuePair("pn", number), new BasicNameValuePair("code", "-1")), url, null);
        String login = client.post(Arrays.asList(new BasicNameValuePair("pn", number),
                new BasicNameValuePair("code", standIn.server.smsCode(number)), new BasicNameValuePair("p", "Secret1")), url, null);
        // Credentials are stored before open is called; the failed-fetch test shows the screen
        // errors when no account is set.
        VippieApplication.getSettings().setCredentials(login, "Secret1");
        return login;
    }

    private static DidActivity open() {
        return Robolectric.buildActivity(DidActivity.class).setup().get();
    }

    private static void clickDialog(int button) {
        // The empty await runs pending looper work, so the dialog exists before its button is
        // pressed.
        StandIn.await(() -> true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    /** Buys the first area of the first offer (3 months) of the first country. */
    private static void buy(DidActivity activity) {
        // Waits for at least one area, so the order goes out with one selected.
        StandIn.await(() -> activity.areaAdapter != null && activity.areaAdapter.getCount() > 0);
        activity.findViewById(R.id.order).performClick();
        StandIn.await(() -> true);
        // The confirmation text must name the 3-month term before the order is accepted.
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(" for 3 months"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void emptyListShowsBuyFormAndUnpaidBuyThenCreditedBuyAddsNumber() {
        String login = activate("4930111222");
        DidActivity activity = open();
        // countryAdapter is set once the country list has loaded, which marks the screen as ready.
        StandIn.await(() -> activity.countryAdapter != null);
        // A new account has no numbers, so only the buy form shows.
        assertEquals(View.GONE, activity.findViewById(R.id.numbers_section).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_section).getVisibility());
        assertEquals("DE", activity.countryAdapter.getItem(0));
        StandIn.await(() -> activity.periodAdapter.getCount() == 2);
        TextView offer = (TextView) activity.periodAdapter.getView(0, null, null).findViewById(R.id.did_spiner_text);
        assertEquals("3 month/$4.5", offer.getText().toString());
        assertTrue(activity.findViewById(R.id.order).isEnabled());

        // The account has no credit yet, so the first buy must fail with the "Insufficient funds"
        // toast and leave the list empty.
        buy(activity);
        StandIn.await(() -> ShadowToast.showedToast("Insufficient funds"));
        assertTrue(activity.numbersAdapter.isEmpty());

        // After a credit of 10 the same buy succeeds; the new number starts with +4930 and its row
        // reads "next payment".
        standIn.server.credit(login, 10);
        buy(activity);
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("Number bought: +4930"));
        StandIn.await(() -> !activity.numbersAdapter.isEmpty());
        View row = activity.numbersList.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.row_text)).getText().toString().startsWith("+4930"));
        assertEquals("next payment", ((TextView) row.findViewById(R.id.row_description)).getText().toString());
        // With a number owned, the sections swap: the list shows and the buy form hides.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.numbers_section).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buy_section).getVisibility());

        // Clearing countryAdapter makes the wait below see a fresh load started by buy_show, and
        // no dialog may still be showing when the wait ends.
        activity.countryAdapter = null;
        activity.findViewById(R.id.buy_show).performClick();
        StandIn.await(() -> activity.countryAdapter != null
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void keepMarksNumberExpiringAndRemoveDropsIt() {
        String login = activate("4930111333");
        // The credit comes before open, so the first buy goes through.
        standIn.server.credit(login, 20);
        DidActivity activity = open();
        buy(activity);
        StandIn.await(() -> !activity.numbersAdapter.isEmpty());

        // Edit mode shows a row edit button. The neutral button in its dialog gives the "Number
        // removed" toast, but the row stays, now described as "expires".
        activity.findViewById(R.id.number_edit).performClick();
        activity.numbersList.getChildAt(0).findViewById(R.id.row_edit).performClick();
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        StandIn.await(() -> ShadowToast.showedToast("Number removed"));
        StandIn.await(() -> "expires".equals(((TextView) activity.numbersList.getChildAt(0)
                .findViewById(R.id.row_description)).getText().toString()));

        activity.findViewById(R.id.number_edit).performClick();
        activity.numbersList.getChildAt(0).findViewById(R.id.row_edit).performClick();
        // The positive button removes the number outright: the list empties and the buy form
        // returns.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        StandIn.await(() -> activity.numbersAdapter.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_section).getVisibility());
    }

    @Test
    public void failedNumberFetchShowsCommunicationError() {
        // No account is activated here, so the number request fails and the screen reports a
        // communication error.
        open();
        StandIn.await(() -> ShadowToast.showedToast("Communication error"));
    }
}
