/*
 * Plain Handler through which the activity posts UI Runnables onto the thread that created it.
 */
package com.mimelix.voip.features.search;

import android.os.Handler;

final class ActivityHandler extends Handler {
    final UserAddActivity activity;

    ActivityHandler(UserAddActivity activity) {
        this.activity = activity;
    }
}
