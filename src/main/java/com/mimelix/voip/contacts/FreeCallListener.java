/*
 * Click listener for the call button in the contact actions popup. It dismisses the popup first,
 * then asks VippieApplication to start a call to the row's SIP uri with type 1, where
 * FreeVideoListener passes 2.
 */
package com.mimelix.voip.contacts;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Log;
import com.mimelix.voip.VippieApplication;

/**
 * Listener for click on free call icon
 */
final class FreeCallListener implements OnClickListener {

	final PhoneContactItem phoneContactItem;
	
	final PopupWindow popup;
	
	final Context applicationContext;
	
	final SipUri uri;
	
	/**
	 * showContactActions builds a new listener for each popup, holding that popup and the uri of
	 * the row that opened it.
	 */
	FreeCallListener(PhoneContactItem phoneContactItem, final PopupWindow popup, final Context applicationContext, final SipUri uri) {
		this.phoneContactItem = phoneContactItem;
		this.popup = popup;
		this.applicationContext = applicationContext;
		this.uri = uri;
	}
	
	@Override
	public final void onClick(View v) {
		Log.debug("Contacts: free call clicked");
		// hide the popup dialog
		popup.dismiss();
		// perform an action initiated by a click
		VippieApplication.startCall(applicationContext, uri, 1);
	}
}
