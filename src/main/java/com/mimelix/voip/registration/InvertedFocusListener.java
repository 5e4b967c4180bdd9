package com.mimelix.voip.registration;

import android.view.View;

/**
 * Passes the inverse of focus to setSkipButtonVisible at once, false on gain and true on loss,
 * with no delay.
 */
final class InvertedFocusListener implements View.OnFocusChangeListener {

    final RegistrationActivity activity;

    InvertedFocusListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        RegistrationActivity.setSkipButtonVisible(this.activity, !focused);
    }

}
