/*
 * Switches the registration screen between fixed layouts by setting the visibility and enabled
 * state of the activity's views for a numbered state. Calls take effect only between enable and
 * disable; while inactive, showState returns at once, so a request such as a timer finish is
 * dropped, not queued. States 2, 8 and 9 stop the countdown and state 7 starts it; any other
 * number, such as 4, does nothing.
 */
package com.mimelix.voip.registration;

import android.view.View;

final class ScreenStateController {
    final RegistrationActivity activity;

    /**
     * Starts false, so nothing is shown until enable is called.
     */
    private boolean active;

    ScreenStateController(RegistrationActivity activity) {
        this.activity = activity;
        this.active = false;
    }

    public final void enable() {
        this.active = true;
    }

    public final void disable() {
        this.active = false;
    }

    public final void showState(int state) {
        if (!this.active) {
            return;
        }

        switch (state) {
            // Phone entry layout: the number is editable and the register button is shown, while
            // code entry, countdown, actions and notice are hidden. codeEntryButton keeps whatever
            // enabled state it had.
            case 1:
                this.activity.phoneNumberInput.setEnabled(true);
                this.activity.phoneEntryView.setVisibility(View.VISIBLE);

                this.activity.codeEntryView.setVisibility(View.GONE);
                this.activity.codeEntryHeader.setVisibility(View.GONE);
                this.activity.smsSentView.setVisibility(View.GONE);
                this.activity.countDownText.setVisibility(View.GONE);
                this.activity.registerButton.setVisibility(View.VISIBLE);
                this.activity.codeActionsView.setVisibility(View.GONE);
                this.activity.noticeView.setVisibility(View.GONE);
                break;
            // Code entry after the SMS is sent: the number is locked, the sent message and code
            // actions are shown, and the countdown is stopped and hidden.
            case 2:
                this.activity.stopCountDown();
                this.activity.phoneNumberInput.setEnabled(false);
                this.activity.codeEntryHeader.setVisibility(View.VISIBLE);
                this.activity.codeEntryButton.setEnabled(true);
                this.activity.smsSentView.setVisibility(View.VISIBLE);
                this.activity.countDownText.setVisibility(View.GONE);
                this.activity.phoneEntryView.setVisibility(View.GONE);
                this.activity.codeEntryView.setVisibility(View.VISIBLE);
                this.activity.registerButton.setVisibility(View.GONE);
                this.activity.codeActionsView.setVisibility(View.VISIBLE);
                this.activity.noticeView.setVisibility(View.GONE);
                break;
            // The layout CodeCountDownTimer shows when time runs out. It is like state 2, but the
            // sent message is hidden, the number input is enabled again, and it does not stop the
            // countdown itself.
            case 3:
                this.activity.phoneNumberInput.setEnabled(true);
                this.activity.codeEntryHeader.setVisibility(View.VISIBLE);
                this.activity.codeEntryButton.setEnabled(true);
                this.activity.smsSentView.setVisibility(View.GONE);
                this.activity.countDownText.setVisibility(View.GONE);
                this.activity.phoneEntryView.setVisibility(View.GONE);
                this.activity.codeEntryView.setVisibility(View.VISIBLE);
                this.activity.registerButton.setVisibility(View.GONE);
                this.activity.codeActionsView.setVisibility(View.VISIBLE);
                this.activity.noticeView.setVisibility(View.GONE);
                break;
            // Waiting for the code: the only state that shows the countdown text, with code
            // actions hidden; startCountDown runs after the views are set.
            case 7:
                this.activity.phoneNumberInput.setEnabled(false);
                this.activity.codeEntryHeader.setVisibility(View.VISIBLE);
                this.activity.codeEntryButton.setEnabled(true);
                this.activity.smsSentView.setVisibility(View.GONE);
                this.activity.countDownText.setVisibility(View.VISIBLE);
                this.activity.phoneEntryView.setVisibility(View.GONE);
                this.activity.codeEntryView.setVisibility(View.VISIBLE);
                this.activity.registerButton.setVisibility(View.GONE);
                this.activity.codeActionsView.setVisibility(View.GONE);
                this.activity.noticeView.setVisibility(View.GONE);
                this.activity.startCountDown();
                break;
            // Like state 1, but the countdown is stopped and the notice view is shown; this is the
            // only state that shows it.
            case 8:
                this.activity.stopCountDown();
                this.activity.phoneNumberInput.setEnabled(true);

                this.activity.phoneEntryView.setVisibility(View.VISIBLE);
                this.activity.codeEntryView.setVisibility(View.GONE);
                this.activity.codeEntryHeader.setVisibility(View.GONE);
                this.activity.smsSentView.setVisibility(View.GONE);
                this.activity.countDownText.setVisibility(View.GONE);
                this.activity.registerButton.setVisibility(View.VISIBLE);
                this.activity.codeActionsView.setVisibility(View.GONE);
                this.activity.noticeView.setVisibility(View.VISIBLE);
                break;
            // Code entry locked: like state 3, but the number input is disabled and
            // codeEntryButton is disabled, the only state that disables it.
            case 9:
                this.activity.stopCountDown();
                this.activity.phoneNumberInput.setEnabled(false);
                this.activity.codeEntryHeader.setVisibility(View.VISIBLE);
                this.activity.codeEntryButton.setEnabled(false);
                this.activity.smsSentView.setVisibility(View.GONE);
                this.activity.countDownText.setVisibility(View.GONE);
                this.activity.phoneEntryView.setVisibility(View.GONE);
                this.activity.codeEntryView.setVisibility(View.VISIBLE);
                this.activity.registerButton.setVisibility(View.GONE);
                this.activity.codeActionsView.setVisibility(View.VISIBLE);
                this.activity.noticeView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
