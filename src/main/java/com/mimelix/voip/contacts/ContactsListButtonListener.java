/*
 * Handles a button click by running the list's filter again with the text the adapter currently
 * holds.
 */
package com.mimelix.voip.contacts;

import android.view.View;

final class ContactsListButtonListener implements View.OnClickListener
{
  final ContactsList list;
	
  ContactsListButtonListener(ContactsList list)
  {
    this.list = list;	  
  }

@Override
public final void onClick(View v)
{
  // Re-apply the adapter's current filter text
  this.list.applyFilter(this.list.adapter.getFilterText());		
}
}
