/*
 * Delayed task posted by FieldFocusListener that makes the skip button visible again, without
 * checking again which field now has focus.
 */
package com.mimelix.voip.registration;

final class FocusDelayRunnable implements Runnable {

    final FieldFocusListener listener;

    FocusDelayRunnable(FieldFocusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        RegistrationActivity.setSkipButtonVisible(this.listener.activity, true);
    }

}
