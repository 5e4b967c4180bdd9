package com.mimelix.voip.registration;

import android.view.View;

final class FieldFocusListener implements View.OnFocusChangeListener {

    final RegistrationActivity activity;

    private FieldFocusListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    FieldFocusListener(RegistrationActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onFocusChange(View v, boolean focused) {
        if (focused) {
            RegistrationActivity.access$2300(this.activity, false);
        } else {
            this.activity.uiHandler.postDelayed(new FocusDelayRunnable(this), 500L);
        }
    }

}
