/*
 * Turns a click on a list row into a selection: the item at that position is fetched from the
 * list's adapter and passed to its list provider.
 */
package com.mimelix.voip.contacts;

import android.view.View;
import android.widget.AdapterView;

final class ContactsListItemClickListener implements AdapterView.OnItemClickListener
{
	final ContactsList list;
	
	ContactsListItemClickListener(ContactsList list)
	{
		this.list =  list;
	}

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    ContactListItem item = (ContactListItem) this.list.adapter.getItem(position);
    // The row id is unused; position alone picks the item, and it must index the adapter's current
    // filtered or full list.
    item.getListProvider().onContactSelected(item);
  }

}
