package com.mimelix.voip.contacts;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

/**
 * Forwards clicks on the actions area to the actions button.
 */
final class AvatarClickListener implements OnClickListener {
	
	final PhoneContactItem phoneContactItem;
	
	final ImageView actionsView;

	AvatarClickListener(PhoneContactItem phoneContactItem, ImageView actionsView) {
		this.phoneContactItem = phoneContactItem;
		this.actionsView = actionsView;
	}
	
	/**
	 * Behaves exactly like clicking the actions icon. It runs whatever listener the icon holds at
	 * click time.
	 */
	@Override
	public final void onClick(View v) {
		//perform the click action assigned to Actions button click 
		actionsView.performClick();
	}
}
