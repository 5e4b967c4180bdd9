/*
 * Fills the found-user panel on the UI thread with one user's name, location and email, then
 * switches to the USER_FOUND state.
 */
package com.mimelix.voip.features.search;

final class ShowFoundUserTask implements Runnable {
    final SearchResultHandler searchResultHandler;
    final FoundUser user;

    ShowFoundUserTask(SearchResultHandler searchResultHandler, FoundUser user) {
        this.searchResultHandler = searchResultHandler;
        this.user = user;
    }

    @Override
    public final void run() {
        // A null user leaves the screen unchanged.
        if (this.user == null)
            return;

        this.searchResultHandler.activity.firstNameView.setText(this.user.getFirstName());
        this.searchResultHandler.activity.lastNameView.setText(this.user.getLastName());
        // Location shows as "country, city", for example "Poland, Warszawa" for the canned test
        // user.
        this.searchResultHandler.activity.foundCountry.setText(this.user.getCountry() + ", " + this.user.getCity());
        this.searchResultHandler.activity.foundEmail.setText(this.user.getEmail());
        this.searchResultHandler.activity.stateController.showState(ViewStateController.USER_FOUND);
    }
}
