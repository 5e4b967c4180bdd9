/*
 * Bridges search callbacks, which arrive on worker threads, to the activity by posting every UI
 * change to the activity handler. Each single-result callback shows only the first user together
 * with a matching toast. On an empty list it shows an invite or no-match state instead. An empty
 * phone search also starts a rate check for the typed number.
 */
package com.mimelix.voip.features.search;

import java.util.ArrayList;

final class SearchResultHandler implements SearchCallback {
    final UserAddActivity activity;

    SearchResultHandler(UserAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResults(ArrayList results) {
        this.activity.handler.post(new ResultsUpdateTask(this, results));
    }

    @Override
    public final void onError() {
        this.activity.handler.post(new ErrorToastTask(this));
    }

    @Override
    public final void onRefresh() {
        this.activity.handler.post(new RefreshAdapterTask(this));
    }

    @Override
    public final void onNameResults(ArrayList results) {
        if (results.size() > 0) {
            FoundUser user = (FoundUser) results.get(0);
            // The fill task is posted before the toast, so the handler's queue runs them in that
            // order.
            this.showFoundUser(user);
            this.activity.handler.post(new EmailFoundToastTask(this));
        } else {
            this.activity.stateController.postState(ViewStateController.INVITE_EMAIL);
        }
    }

    @Override
    public final void onPhoneResults(ArrayList results) {
        if (results.size() > 0) {
            FoundUser user = (FoundUser) results.get(0);
            this.showFoundUser(user);
            this.activity.handler.post(new PhoneFoundToastTask(this));
        } else {
            this.activity.stateController.postState(ViewStateController.INVITE_NUMBER);
            // The number is read from the search box at this moment, not taken from the query that
            // was searched.
            String phone = this.activity.searchText.getText().toString();
            this.activity.handler.post(new ClearAndSearchTask(this, phone));
        }
    }

    @Override
    public final void onVippieIdResults(ArrayList results) {
        if (results.size() > 0) {
            FoundUser user = (FoundUser) results.get(0);
            this.showFoundUser(user);
            this.activity.handler.post(new VippieIdFoundToastTask(this));
        } else {
            this.activity.stateController.postState(ViewStateController.NO_MATCH);
        }
    }

    private void showFoundUser(FoundUser user) {
        this.activity.handler.post(new ShowFoundUserTask(this, user));
    }
}
