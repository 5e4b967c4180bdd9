/*
 * Builds and handles the context menu for a single contact list item, with the chosen menu id
 * passed along with the menu item.
 */
package com.mimelix.voip.contacts;

import android.view.ContextMenu;
import android.view.MenuItem;

public interface ContactMenuListener
{
	void onCreateContextMenu(ContactListItem item, ContextMenu menu);
	boolean onContextItemSelected(ContactListItem item, int menuId, MenuItem menuItem);
}
