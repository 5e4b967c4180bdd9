/*
 * Caches the child views of one contacts_list_row layout. getView stores it as the row's tag, so a
 * recycled row skips the findViewById lookups.
 */
package com.mimelix.voip.contacts;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Phone list row GUI elements holder.
 */
final class PhoneRowHolder {
	public TextView nameView;

	public TextView numberView;

	public ImageView imIcon;

	public ImageView typeIcon;

	public ImageView statusIcon;

	public ImageView actionsIcon;

	public TextView presenceView;
	
	public LinearLayout actionsLayout;
}
