/*
 * Two-minute countdown that ticks once a second and writes the time left as mm:ss into the
 * activity's countdown text. When it runs out, or is stopped through cancelAndNotify, it switches
 * the screen to state 3.
 */
package com.mimelix.voip.registration;

import android.os.CountDownTimer;
import android.widget.TextView;

final class CodeCountDownTimer extends CountDownTimer {

    final RegistrationActivity activity;

    public CodeCountDownTimer(RegistrationActivity activity) {
        super(120000L, 1000L);
        this.activity = activity;
    }

    /**
     * Unlike a plain cancel, this also moves the screen to state 3, just as onFinish would.
     */
    public final void cancelAndNotify() {
        cancel();
        this.activity.screenState.showState(3);
    }

    @Override
    public final void onFinish() {
        this.activity.screenState.showState(3);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        TextView view = this.activity.countDownText;
        String str = "";
        Integer n;

	    // Worked example: 95000 ms gives n 95, which prints as 01:35; 7000 ms prints as 00:07.
	    n = (int) (millisUntilFinished / 1000);

        if (n < 60) {
            str = "00:";
            if (n < 10) {
                str = str + "0";
            }
            str += n;
        } else {
            str = "";

            Integer mins = n / 60;
            if (mins < 10) {
                str = str + "0";
            }
            str = str + mins + ":";
            Integer sec = n % 60;

            if (sec < 10) {
                str = str + "0";
            }
            str = str + sec;
        }
        view.setText(str);
    }

}
