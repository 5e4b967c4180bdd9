/*
 * Wires a ListView, a filter field and a refresh button to one ContactsAdapter. setContacts
 * replaces all rows and reapplies whatever filter text the adapter held, and every edit of the
 * field filters again.
 */
package com.mimelix.voip.contacts;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mimelix.voip.service.xmpp.XmppContact;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactInfo;

import java.util.List;

/**
 * The contacts list with its filter field and refresh button: a phone row per contact, then an
 * XMPP row per roster contact, all in one adapter.
 */
public final class ContactsList {
    /**
     * Package-private so that the popup can redraw the rows through it.
     */
    final ContactsAdapter adapter;

    public ContactsList(Context context, ListView listView, EditText filterField, View refreshButton) {
        adapter = new ContactsAdapter(context);
        adapter.registerViewType(PhoneContactItem.class);
        // Both row classes are registered before the adapter is attached to the list.
        adapter.registerViewType(XmppContactItem.class);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContactsListItemClickListener(this));
        refreshButton.setOnClickListener(new ContactsListButtonListener(this));
        filterField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke filters the rows again.
                applyFilter(s.toString());
            }
        });
    }

    /**
     * Shows new rows and applies the current filter to them.
     */
    public void setContacts(ContactInfo[] contacts, List<XmppContact> roster, ContactViewCallbacks phoneListener,
                            ContactItemListener xmppListener) {
        // Phone rows come first, then roster rows: 3 contacts and 2 roster entries give 5 items,
        // with the roster at indexes 3 and 4.
        ContactListItem[] items = new ContactListItem[contacts.length + roster.size()];
        for (int i = 0; i < contacts.length; i++) {
            // Each ContactInfo must be a Contact, or this cast throws ClassCastException.
            items[i] = new PhoneContactItem((Contact) contacts[i], phoneListener);
        }
        for (int i = 0; i < roster.size(); i++) {
            items[contacts.length + i] = new XmppContactItem(roster.get(i), xmppListener);
        }
        // Read before setItems and reapplied after it, so a refresh keeps the rows the user
        // filtered.
        String filterText = adapter.getFilterText();
        adapter.setItems(items);
        applyFilter(filterText);
    }

    public void applyFilter(String filterText) {
        adapter.filter(filterText);
    }
}
