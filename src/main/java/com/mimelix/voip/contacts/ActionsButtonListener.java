/*
 * Click listener for a row's actions icon. It keeps the row item, the icon that anchors the popup,
 * a context and the row's SIP uri. On each click it passes them to
 * PhoneContactItem.showContactActions, which builds and shows the popup.
 */
package com.mimelix.voip.contacts;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.voipswitch.sip.SipUri;

/**
 * Actions button click listener; shows the contact actions popup.
 */
final class ActionsButtonListener implements OnClickListener {
	
	final PhoneContactItem phoneContactItem;
	
	final ImageView actionsView;
	
	final Context applicationContext;
	
	final SipUri uri;

	ActionsButtonListener(PhoneContactItem phoneContactItem,
			Context applicationContext, ImageView actionsView, final SipUri uri) {
		this.phoneContactItem = phoneContactItem;
		this.applicationContext = applicationContext;
		this.actionsView = actionsView;
		this.uri = uri;
	}
	
	@Override
	public final void onClick(View v) {
		phoneContactItem.showContactActions(applicationContext, actionsView, this.uri);
	}
}
