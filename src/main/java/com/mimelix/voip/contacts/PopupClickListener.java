/*
 * Sends a click on the popup's view to ContactsActivityPopup.handlePopupClick.
 */
package com.mimelix.voip.contacts;

import android.view.View;

final class PopupClickListener implements View.OnClickListener {
	final ContactsActivityPopup popup;
	
	PopupClickListener(ContactsActivityPopup popup) {
		this.popup = popup;
		
	}

	@Override
	public final void onClick(View v) {
		ContactsActivityPopup.handlePopupClick(this.popup);		
	}
}
