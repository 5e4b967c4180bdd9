/*
 * Click listener for the cancel button of the contact actions popup. It only logs and dismisses
 * the popup; no call, video or message is started.
 */
package com.mimelix.voip.contacts;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.voipswitch.util.Log;

/**
 * Close button click listener
 */
final class PopupCloseListener implements OnClickListener {

	final PhoneContactItem phoneContactItem;
	
	final PopupWindow popup;
	
	PopupCloseListener(PhoneContactItem phoneContactItem, final PopupWindow popup) {
		this.phoneContactItem = phoneContactItem;
		this.popup = popup;
	}
	
	@Override
	public final void onClick(View v) {
		Log.debug("Contacts: free actions popup dismissed");
		popup.dismiss();
	}
}
