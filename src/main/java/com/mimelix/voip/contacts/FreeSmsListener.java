/*
 * Click listener for the message button in the contact actions popup. It dismisses the popup, then
 * asks VippieApplication.sendSms to start a message to the row's SIP uri.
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
 * Listener for click on free sms icon
 */
final class FreeSmsListener implements OnClickListener {

	final PhoneContactItem phoneContactItem;
	
	final PopupWindow popup;
	
	final Context applicationContext;
	
	final SipUri uri;
	
	/**
	 * Built for each popup in showContactActions, sharing the popup and uri with the call and
	 * video listeners.
	 */
	FreeSmsListener(PhoneContactItem phoneContactItem, final PopupWindow popup, final Context applicationContext, final SipUri uri) {
		this.phoneContactItem = phoneContactItem;
		this.popup = popup;
		this.applicationContext = applicationContext;
		this.uri = uri;
	}
	
	@Override
	public final void onClick(View v) {
		Log.debug("Contacts: free sms clicked");
		// hide the popup dialog
		popup.dismiss();
		// perform an action initiated by a click
		VippieApplication.sendSms(applicationContext, uri);
	}
}
