/*
 * Touch interceptor for the contact actions popup that dismisses it when a touch lands outside its
 * window.
 */
package com.mimelix.voip.contacts;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.PopupWindow;

/**
 * Listener used to hide the popup on touches outside of it
 */
final class PopupTouchListener implements OnTouchListener {
	
	final PhoneContactItem phoneContactItem;
	
	final PopupWindow popup;

	PopupTouchListener(PhoneContactItem phoneContactItem, PopupWindow popup) {
		this.phoneContactItem = phoneContactItem;
		this.popup = popup;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.dismiss();
		}
		// Returning false lets the popup handle every event as usual, including touches on its own
		// buttons.
		return false;
	}
}
