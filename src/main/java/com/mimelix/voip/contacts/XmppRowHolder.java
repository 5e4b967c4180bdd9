package com.mimelix.voip.contacts;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * XMPP list row GUI elements holder.
 */
final class XmppRowHolder {
	/**
	 * Kept as an XMPP row's tag so recycled rows skip findViewById.
	 */
	public TextView nameView;

	public ImageView typeIcon;

	public ImageView statusIcon;

	public TextView presenceView;
}
