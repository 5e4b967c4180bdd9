/*
 * Runs on the activity handler when a digits-only search finds nobody. It blanks the found-user
 * fields and asks the rate checker for the price of calling the typed number. The answer arrives
 * later through RateCallback and ShowRateTask.
 */
package com.mimelix.voip.features.search;

import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.features.ratecheck.RateChecker;
import com.mimelix.voip.settings.AppSettings;

final class ClearAndSearchTask implements Runnable {
    final SearchResultHandler callback;
    final String query;

    ClearAndSearchTask(SearchResultHandler callback, String query) {
        this.callback = callback;
        this.query = query;
    }

    @Override
    public final void run() {
        this.callback.activity.firstNameView.setText("");
        this.callback.activity.lastNameView.setText("");
        this.callback.activity.foundCountry.setText("");
        String destination = this.query;
        VippieApplication application = VippieApplication.getInstance();
        RateChecker checker = application.getRateChecker();
        RateCallback rateCallback = new RateCallback(this);
        // Each run registers a fresh RateCallback bound to this task, so the answer is written
        // into this activity's views.
        checker.addListener(rateCallback);
        AppSettings appSettings = VippieApplication.getSettings();
        appSettings.getCountryCode();
        appSettings.getNetworkCode();
        String deviceNumber = "int";
        // The number gets an "int" prefix, so a query of 48123 is checked as "int48123".
        deviceNumber = deviceNumber + destination;
        checker.checkRate(deviceNumber);
        // Clearing here still comes before the rate text, because ShowRateTask is posted to this
        // same handler and can only run after this run returns.
        this.callback.activity.foundEmail.setText("");
    }
}
