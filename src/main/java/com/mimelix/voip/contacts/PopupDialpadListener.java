/*
 * Sends presses of the dialpad call button to the popup. Other buttons, text changes and the
 * dialpad being shown or hidden are ignored.
 */
package com.mimelix.voip.contacts;

import com.mimelix.voip.R;
import com.mimelix.voip.dialer.widget.DialpadListener;

final class PopupDialpadListener implements DialpadListener {
	final ContactsActivityPopup popup;
	
	PopupDialpadListener(ContactsActivityPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onTextChanged(String number, int cursorPosition) {}

	@Override
	public final void onButtonClicked(int id) {
		// Only dialpad_btn_dialer_call has a case, so other button ids do nothing.
		switch(id) {
		case R.id.dialpad_btn_dialer_call:
			ContactsActivityPopup.handleDialpadCall(this.popup);		
		}
	}

	@Override
	public final void onDialpadShown() {}

	@Override
	public final void onDialpadHidden() {}
}
