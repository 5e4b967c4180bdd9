/*
 * Refreshes the popup when run, so the refresh can be posted as a task.
 */
package com.mimelix.voip.contacts;

final class PopupRefreshTask implements Runnable {
	final ContactsActivityPopup popup;
	
	PopupRefreshTask(ContactsActivityPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void run() {
		this.popup.refresh();	
	}
}
