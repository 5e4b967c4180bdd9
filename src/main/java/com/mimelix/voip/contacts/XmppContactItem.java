/*
 * List row for one XMPP roster contact. getView draws its name with the jid, plus the contact's
 * presence icon and status text, and reuses recycled views through an XmppRowHolder tag. The name
 * string is built once and kept in displayName until setContact replaces the contact. filter
 * always returns false for these rows.
 */
package com.mimelix.voip.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimelix.voip.R;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.service.xmpp.XmppContact;
import com.mimelix.voip.service.xmpp.XmppPresence;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Item on a list of contacts representing a XMPP contact.
 */
public class XmppContactItem extends ContactListItem {
	
	private XmppContact contact;

	/**
	 * Returned by both getListProvider and getFilterProvider.
	 */
	private ContactItemListener provider;
	
	// offset of match
	public final List matchOffsets = new LinkedList();
	
	/**
	 * Cached name text; null until the first getView, and null again after setContact.
	 */
	private String displayName;
	
	private String filterText;
	
	public XmppContactItem(XmppContact contact,
			ContactItemListener provider) {
		super();
		this.contact = contact;
		this.provider = provider;
		
	}

	@Override
	public final View getView(Context context, LayoutInflater inflater,
			View view, int pos) {
		// Initialize resources
		if (XmppListResources.initialized == false) {
			Resources resources = context.getResources();
			XmppListResources.textSelColor = resources
					.getColor(R.color.contact_list_text_sel);
		}

		// get the row holder
		XmppRowHolder holder;
		// if there is no view create one
		if (view == null) {
			// A new view gets its child views looked up once and kept in the tag; recycled views
			// take the holder back from it.
			view = inflater.inflate(R.layout.contacts_list_xmpp_row, null);
			holder = new XmppRowHolder();

			holder.nameView = (TextView) view
					.findViewById((R.id.contacts_row_name));
			
			holder.presenceView = (TextView) view
					.findViewById(R.id.contacts_row_presence_status);
			
			holder.typeIcon = (ImageView) view
					.findViewById((R.id.contacts_row_icon_type));
			
			holder.statusIcon = (ImageView) view
					.findViewById(R.id.contacts_row_status_icon);
			
			view.setTag(holder);
			
		} else {
			holder = (XmppRowHolder) view.getTag();
		}

		
		TextView namesView;
		SpannableString nameStr;
		// Names view
                String name = "";
		// Example: name "Ann" with jid "ann@host" gives "Ann (ann@host)"; a null or blank name
		// gives the jid alone.
		if (displayName == null) {
		    name = contact.getName();
		    if (name == null || name.trim().equals(""))
			name = contact.getJid().getValue();
		    else
			name = String.format("%s (%s)", name, contact.getJid().getValue());
		    displayName = name;
		} else {
		    name = displayName;
		}
		namesView = holder.nameView;
		nameStr = new SpannableString(name);
		// highlight occurances of the search string
		final String filterText = this.filterText;
		if (filterText != null) {
			final int filterLen = filterText.length();
			if (matchOffsets!= null) {
				for (Iterator iter = matchOffsets.iterator(); iter.hasNext();) {
					Integer startIdx = (Integer) iter.next();
					nameStr.setSpan(new BackgroundColorSpan(
							XmppListResources.textSelColor), startIdx
							.intValue(),
							startIdx.intValue() + filterLen,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		namesView.setText(nameStr);

		// set icons
		ImageView typeIcon = holder.typeIcon;
		VippieApplication.getXmppManager().getAccount();
		contact.getJid().getValue();
		// Every XMPP row uses the same type icon, and no avatar is loaded.
		typeIcon.setImageResource(R.drawable.ic_list_contact_xmpp);
		// presence status icon
		ImageView statusView = holder.statusIcon;
		// The icon shows the state of this contact's presence.
		statusView.setImageResource(XmppPresence.getIconResource(contact.getPresence().getState()));
		
		
		//get presence status text
		TextView presenceStatusView = holder.presenceView;
		// The presence object supplies both the icon above and the status text below.
		XmppPresence presence = contact.getPresence();
		String xmppPresenceStatus = contact.getStatusMessage();
		// states -1 and 7 fall back to the contact's own status message
		if (presence.getState() != -1 && presence.getState() != 7) {
			xmppPresenceStatus = presence.getStatusText();
		}
		// The text comes from the contact, whatever the own account's state.
		presenceStatusView.setText(xmppPresenceStatus);
		
		return view;
		
	}


	@Override
	public final ContactSelectionListener getListProvider() {
		return this.provider;
	}

	@Override
	public final ContactMenuListener getFilterProvider() {
		return this.provider;
	}
	
	/**
	 * XMPP rows have no avatars to turn off, so this changes nothing and returns false.
	 */
	@Override
	public final boolean disableAvatars() {
		return false;
	}

	@Override
	public final boolean filter(String filterStr, boolean dontFilter) {
		// XMPP contacts are never matched here
		return false;
	}

	public final XmppContact getContact() {
		return contact;
	}

	/**
	 * Clearing displayName makes the next getView build the name again from the new contact.
	 */
	public final void setContact(XmppContact contact) {
		this.displayName = null;
		this.contact = contact;
	}
}
