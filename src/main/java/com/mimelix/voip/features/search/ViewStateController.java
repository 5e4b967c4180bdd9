/*
 * Switches the add-user screen between five layouts by showing or hiding the found, invite and
 * list sections and setting the message line. showState touches views, so it must run on the UI
 * thread. postState lets callers on worker threads queue it on the activity handler.
 */
package com.mimelix.voip.features.search;

import android.view.View;

import com.mimelix.voip.R;

final class ViewStateController {

    /**
     * These are the five state codes; any other value falls into the default branch and gives the
     * initial layout.
     */
    static final int INITIAL = 1;
    static final int USER_FOUND = 2;
    static final int INVITE_EMAIL = 3;
    static final int NO_MATCH = 4;
    static final int INVITE_NUMBER = 5;
    
    final UserAddActivity activity;

    ViewStateController(UserAddActivity activity) {
        this.activity = activity;
    }

    public final void showState(int state) {
        
        switch (state) {
            case USER_FOUND:
                activity.foundSection.setVisibility(View.VISIBLE);	//user found
                activity.inviteSection.setVisibility(View.GONE);
                activity.listSection.setVisibility(View.GONE);
                activity.messageView.setText(activity.getString(R.string.add_found_free));
                break;
            case INVITE_EMAIL:
                activity.foundSection.setVisibility(View.GONE);
                activity.inviteSection.setVisibility(View.VISIBLE);
                activity.listSection.setVisibility(View.GONE);
                // The message strings are format strings that get filled with the app name.
                activity.messageView.setText(String.format(activity.getString(R.string.add_not_found_invite_email), activity.getString(R.string.app_name)));
                break;
            case NO_MATCH:
                activity.foundSection.setVisibility(View.GONE);
                activity.inviteSection.setVisibility(View.GONE);
                activity.listSection.setVisibility(View.VISIBLE);
                activity.messageView.setText(activity.getString(R.string.add_no_match));
                break;
            case INVITE_NUMBER:
                // Unlike INVITE_EMAIL, this state keeps the found panel visible so it can show the
                // rate-check result for the typed number.
                activity.foundSection.setVisibility(View.VISIBLE);	//number not found - invite
                activity.inviteSection.setVisibility(View.VISIBLE);
                activity.listSection.setVisibility(View.GONE);
                activity.messageView.setText(String.format(activity.getString(R.string.add_not_found_invite_number), activity.getString(R.string.app_name)));
                break;
            case INITIAL:
            default:
                activity.foundSection.setVisibility(View.GONE);		//initial state - input search
                activity.inviteSection.setVisibility(View.GONE);
                activity.listSection.setVisibility(View.GONE);
                // Only the search box remains.
                activity.messageView.setText("");
                break;
        }
    }

    public final void postState(int state) {
        activity.handler.post(new ShowStateTask(this, state));
    }
}
