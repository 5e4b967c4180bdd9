package com.mimelix.voip.contacts;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupWindow;

import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Log;
import com.mimelix.voip.VippieApplication;

/**
 * Listener for click on free video call icon
 */
final class FreeVideoListener implements OnClickListener {
	
	final PhoneContactItem phoneContactItem;
	
	final PopupWindow popup;
	
	final Context applicationContext;
	
	final SipUri uri;
	
	FreeVideoListener(PhoneContactItem phoneContactItem, final PopupWindow popup, final Context applicationContext, final SipUri uri) {
		this.phoneContactItem = phoneContactItem;
		this.popup = popup;
		this.applicationContext = applicationContext;
		this.uri = uri;
	}
	
	@Override
	public final void onClick(View v) {
		// The popup is closed before the call starts. This listener matches FreeCallListener
		// except for the value 2 passed to startCall, where call passes 1.
		Log.debug("Contacts: free vid clicked");
		// hide the popup dialog
		popup.dismiss();
		// perform an action initiated by a click
		VippieApplication.startCall(applicationContext, uri, 2);
	}
}
