/*
 * Focus listener that hides the skip button as soon as a field gains focus and shows it again 500
 * ms after the field loses focus.
 */
package com.mimelix.voip.registration;

import android.view.View;

final class FieldFocusListener implements View.OnFocusChangeListener {

    final RegistrationActivity activity;

    FieldFocusListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        if (focused) {
            RegistrationActivity.setSkipButtonVisible(this.activity, false);
        } else {
            this.activity.uiHandler.postDelayed(new FocusDelayRunnable(this), 500L);
        }
    }

}
