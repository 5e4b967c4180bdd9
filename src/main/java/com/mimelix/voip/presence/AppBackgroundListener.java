/*
 * Forwards app foreground changes to its AppBackgroundHandler while that handler is active:
 * foreground resumes the subscription, background schedules the delayed unsubscribe.
 */
package com.mimelix.voip.presence;

import com.mimelix.voip.BackgroundListener;

final class AppBackgroundListener implements BackgroundListener {
    final AppBackgroundHandler owner;

    AppBackgroundListener(AppBackgroundHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onForegroundChanged(boolean foreground) {
        if (owner.active) {
            if (foreground) {
                owner.resumeSubscription();
            } else {
                owner.scheduleUnsubscribe();
            }
        }
    }
}
