/*
 * Screen for listing owned numbers and ordering new ones. Each resume starts a number fetch, and
 * updateVisibility then shows either the numbers list or the buy form; opening the buy form starts
 * a country fetch. Worker threads report through the DidActivityCallbacks given to the provider,
 * the set methods replace a spinner's adapter wholesale, and loadAreas starts an area fetch for a
 * chosen offer. Progress dialogs are shown and hidden only by posting to the handler.
 */
package com.mimelix.voip.features.did;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.mimelix.voip.R;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.settings.AppSettings;
import com.mimelix.voip.util.CountryNames;
import com.mimelix.voip.widget.LinearListView;

import java.util.ArrayList;
import java.util.TreeMap;

public class DidActivity extends Activity {
    Context context;
    DidProvider offerProvider;
    Spinner countrySpinner;
    FlagSpinnerAdapter countryAdapter;
    Spinner areaSpinner;
    AreaSpinnerAdapter areaAdapter;
    Spinner periodSpinner;
    OfferSpinnerAdapter periodAdapter;
    private Button orderButton;
    private ImageButton numberEditButton;
    LinearListView numbersList;
    NumbersAdapter numbersAdapter;
    private LinearLayout numbersSection;
    private LinearLayout buySection;
    private LinearLayout buyNewSection;
    private Button buyShowButton;
    private int orderState;
    private boolean busy = false;
    /**
     * Created while the activity is constructed, so it runs posted work on that thread;
     * showProgress and cancelPendingWork post through it instead of touching the dialog directly.
     */
    Handler handler = new Handler();
    ProgressDialog progressDialog;
    private AppSettings settings;

    /**
     * Offers three choices: the remove and keep buttons each get a listener holding this number,
     * and cancel gets one holding only the activity.
     */
    final void showRemoveDialog(DidNumber number) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage("You are going to remove vippie number " + number.number
                + ". \nAre you sure? Do you want to remove number immediately or keep it until it expires?")
                .setPositiveButton(R.string.did_remove, new RenewNumberClickListener(this, number))
                .setNeutralButton(R.string.did_keep, new DeleteNumberClickListener(this, number))
                .setNegativeButton(R.string.button_cancel, new CancelDialogListener(this));
        builder.create().show();
    }

    final void loadAreas(DidOffer offer) {
        // A null offer starts no request and leaves the area spinner as it was.
        if (offer != null) {
            new FetchAreasTask(this.offerProvider, offer).start();
        }
    }

    final void setAreas(ArrayList areas) {
        // A new adapter is built for each list because AreaSpinnerAdapter ignores data-set
        // observers.
        this.areaAdapter = new AreaSpinnerAdapter(this.context, areas);
        this.areaSpinner.setAdapter(this.areaAdapter);
    }

    final void setCountries(TreeMap countries) {
        this.countryAdapter = new FlagSpinnerAdapter(this.context, countries);
        this.countrySpinner.setAdapter(this.countryAdapter);
    }

    final void setOffers(TreeMap offers) {
        this.periodAdapter = new OfferSpinnerAdapter(this.context, offers);
        this.periodSpinner.setAdapter(this.periodAdapter);
    }

    final void showProgress() {
        // Skips the post while a dialog is already showing, so repeated loading starts do not
        // stack dialogs.
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.handler.post(new ShowProgressRunnable(this));
        }
    }

    final void showOrderDialog() {
        // Both spinners must have a selection, since a null offer or area throws on the
        // dereferences below; the message reads as country name, area name, then months and price,
        // e.g. for 12 months at 9.99$.
        DidOffer offer = (DidOffer) this.periodSpinner.getSelectedItem();
        AreaCode area = (AreaCode) this.areaSpinner.getSelectedItem();
        String countryName = new CountryNames(this.context).getName(offer.country);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name)
                .setMessage("You are going to order vippie number for " + countryName + ", area " + area.name + " for "
                + offer.months + " months \nit will charge your account " + offer.price + "$")
                .setPositiveButton(R.string.button_ok, new BuyClickListener2(this, offer, area))
                .setNegativeButton(R.string.button_cancel, new DialogCancelListener(this));
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.did_activity);
        this.context = this;
        this.buySection = (LinearLayout) findViewById(R.id.buy_section);
        this.countrySpinner = (Spinner) findViewById(R.id.country_spinner);
        this.periodSpinner = (Spinner) findViewById(R.id.period_spinner);
        this.areaSpinner = (Spinner) findViewById(R.id.area_spinner);
        this.orderButton = (Button) findViewById(R.id.order);
        this.numberEditButton = (ImageButton) findViewById(R.id.number_edit);
        this.numbersList = (LinearListView) findViewById(R.id.numbers_list);
        this.numbersSection = (LinearLayout) findViewById(R.id.numbers_section);
        this.buyNewSection = (LinearLayout) findViewById(R.id.buy_new_section);
        this.buyShowButton = (Button) findViewById(R.id.buy_show);
        // Hides both sections until the first number fetch decides the layout; this runs before
        // offerProvider exists, which is harmless because hiding the buy form loads nothing.
        setBuyMode(false);
        setNumbersSectionVisible(false);
        this.offerProvider = new DidProvider(this.context, new DidActivityCallbacks(this));
        setOrderState(1);
        this.countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));
        this.areaSpinner.setOnItemSelectedListener(new AreaSelectedListener(this));
        this.periodSpinner.setOnItemSelectedListener(new OfferSelectedListener(this));
        this.orderButton.setOnClickListener(new BuyClickListener(this));
        this.numberEditButton.setOnClickListener(new EditClickListener(this));
        this.buyShowButton.setOnClickListener(new ShowBuyClickListener(this));
        this.settings = VippieApplication.getInstance().getSettings();
        super.onCreate(savedInstanceState);
    }

    /**
     * 1 disables the order button and 2 enables it; any other value is stored without changing the
     * button.
     */
    void setOrderState(int state) {
        this.orderState = state;
        switch (this.orderState) {
            case 1:
                this.orderButton.setEnabled(false);
                return;
            case 2:
                this.orderButton.setEnabled(true);
                return;
            default:
                return;
        }
    }

    protected final void updateVisibility() {
        boolean hasNumbers;
        boolean showBuy;
        // Needs numbersAdapter set first, or this throws; with no numbers the buy form opens at
        // once and loads countries, with some the list shows and buying waits behind the buy-new
        // button.
        if (!this.numbersAdapter.isEmpty()) {
            hasNumbers = true;
        } else {
            hasNumbers = false;
        }
        setNumbersSectionVisible(hasNumbers);
        if (!hasNumbers) {
            showBuy = true;
        } else {
            showBuy = false;
        }
        setBuyMode(showBuy);
    }

    private void setNumbersSectionVisible(boolean visible) {
        if (visible) {
            this.numbersSection.setVisibility(View.VISIBLE);
        } else {
            this.numbersSection.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the form, hides the buy-new section and starts a country fetch every time; false
     * swaps the two sections back without loading.
     */
    final void setBuyMode(boolean visible) {
        if (visible) {
            this.buySection.setVisibility(View.VISIBLE);
            this.buyNewSection.setVisibility(View.GONE);
            loadCountries();
            return;
        }
        this.buySection.setVisibility(View.GONE);
        this.buyNewSection.setVisibility(View.VISIBLE);
    }

    final void cancelPendingWork() {
        // Posts the hide so the dialog is dismissed on the handler's thread; worker threads
        // already running keep going.
        this.handler.post(new HideProgressRunnable(this));
    }

    final void loadCountries() {
        // Does nothing while offerProvider is null, as it is until onCreate creates it.
        if (this.offerProvider != null) {
            new FetchCountriesTask(this.offerProvider).start();
        }
    }

    @Override
    protected void onResume() {
        // Refetches the owned numbers on every resume, so returning to the screen refreshes both
        // the list and the layout.
        this.offerProvider.fetchNumbers();
        super.onResume();
    }

    @Override
    protected void onStop() {
        cancelPendingWork();
        super.onStop();
    }
}
