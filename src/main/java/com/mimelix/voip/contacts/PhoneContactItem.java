/*
 * List row for a phone-book contact. filter decides whether the row shows for the current search
 * text and records the state getView reads: it stores the text in filterText, the matched word
 * starts in matchOffsets, and may select the matching phone on the contact. getView then
 * highlights the name and number, and picks the avatar, actions button and presence views. The
 * actions button opens a popup from showContactActions, whose listeners start a call, video call
 * or message to the contact's SIP uri. disableAvatars makes the actions icon invisible from the
 * next getView on.
 */
package com.mimelix.voip.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactPhone;
import com.voipswitch.sip.ContactsListener;
import com.voipswitch.sip.PresenceState;
import com.voipswitch.sip.SipUri;
import com.voipswitch.util.Log;
import com.voipswitch.util.Uri;
import com.mimelix.voip.R;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.sip.ContactRegistry;
import com.mimelix.voip.sip.SipAddressUtil;
import com.mimelix.voip.ui.DisplayUtils;
import com.mimelix.voip.util.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Item on a list of contacts representing a contact from the phone's
 * contacts list.
 */
public class PhoneContactItem extends ContactListItem {
	
	/**
	 * Contact shown by this row. getView replaces it with ContactRowData.getContact(contact, pos),
	 * and every lookup after that step uses the replacement.
	 */
	private Contact contact;

	/**
	 * Serves as both the selection and menu provider, and also decides whether a contact is
	 * selectable and loads its photo.
	 */
	private ContactViewCallbacks provider;
	
	// offset of match
	public final List matchOffsets = new LinkedList();
	
	/**
	 * Text from the last filter call; null when there is no filter or it is only whitespace, and
	 * getView highlights only when it is set.
	 */
	private String filterText;
	
	/**
	 * Cleared by disableAvatars; a SIP row then keeps its actions icon invisible, still taking its
	 * space, instead of visible.
	 */
	private boolean avatarEnabled = true;
	
	public PhoneContactItem(Contact contact,
			ContactViewCallbacks provider) {
		super();
		this.contact = contact;
		this.provider = provider;
		
	}

	/**
	 * Binds the row view for this contact at pos, reusing a recycled view through its
	 * PhoneRowHolder tag. Highlights come from filterText and matchOffsets as the last filter call
	 * left them.
	 */
	@Override
	public final View getView(Context context, LayoutInflater inflater,
			View view, int pos) {
		// Initialize resources
		if (ContactTypeStrings.initialized == false) {
			Resources resources = context.getResources();
			ContactTypeStrings.textSelColor = resources
					.getColor(R.color.contact_list_text_sel);
			ContactTypeStrings.sipUriLabel = context
					.getString(R.string.phone_type_sip_uri_short);
			ContactTypeStrings.mobileLabel = context
					.getString(R.string.phone_type_mobile_short);
			ContactTypeStrings.homeLabel = context
					.getString(R.string.phone_type_home_short);
			ContactTypeStrings.workLabel = context
					.getString(R.string.phone_type_work_short);
			ContactTypeStrings.otherLabel = context
					.getString(R.string.phone_type_other_short);
		}

		// get the row holder
		PhoneRowHolder holder;
		// if there is no view create one
		if (view == null) {
			// A new view gets its child views looked up once and kept in a holder set as its tag;
			// recycled views take the holder back from the tag.
			view = inflater.inflate(R.layout.contacts_list_row, null);
			holder = new PhoneRowHolder();

			holder.typeIcon = (ImageView) view
					.findViewById((R.id.contacts_row_icon_type));
			holder.statusIcon = (ImageView) view
					.findViewById(R.id.contacts_row_status_icon);
			holder.nameView = (TextView) view
					.findViewById(R.id.contacts_row_name);
			holder.numberView = (TextView) view
					.findViewById(R.id.contacts_row_number);
			holder.imIcon = (ImageView) view
					.findViewById(R.id.contacts_row_im_icon);
			holder.presenceView = (TextView) view
					.findViewById(R.id.contacts_row_presence);
			holder.actionsIcon = (ImageView) view
					.findViewById(R.id.contacts_actions);
			holder.actionsLayout = (LinearLayout) view.findViewById(R.id.contacts_actions_clicable);
			view.setTag(holder);
			
		} else {
			holder = (PhoneRowHolder) view.getTag();
		}

		// Names view
		TextView namesView = holder.nameView;
		String name = VippieApplication.getContactName(contact, context.getResources().getString(R.string.contact_name_default));
		SpannableString nameStr = new SpannableString(name);
		// highlight matches
		final String filterText = this.filterText;
		// Each offset marks the start of a matched word, and the span covers filterText's length
		// from there. Example: filter "jo" on "Ann Jones" records offset 4, so chars 4 to 6, "Jo",
		// are highlighted.
		if (filterText != null) {
			final int filterLen = filterText.length();
			if (matchOffsets!= null) {
				for (Iterator iter = matchOffsets.iterator(); iter.hasNext();) {
					Integer startIdx = (Integer) iter.next();
					nameStr.setSpan(new BackgroundColorSpan(
							ContactTypeStrings.textSelColor), startIdx
							.intValue(),
							startIdx.intValue() + filterLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		
		namesView.setText(nameStr);
		// and the contacts phone number view
		TextView phView = holder.numberView;
		ImageView actionsIcon = holder.actionsIcon;
		//set OnClickListener for avatar clicking - show more actions
		LinearLayout actionsLayout = holder.actionsLayout;
		// set icons
		ImageView typeIcon = holder.typeIcon;
		
		
		// Second line of the row; it stays empty when the contact has no phone for pos or the
		// phone uri is null.
		String ph = "";
		// Length of the type label at the front of ph. The number highlight may only start there,
		// or one char later after a '+'.
		int matchHighlightEnd = 0;
		// get secondary text
		if (ContactRowData.getPhoneCount(contact, pos) > 0) {
			// get the phone number type
			int phType = ContactRowData.getPhoneType(contact, pos);
			// add phone type
			String typeStr = PhoneContactItem.getPhoneTypeLabel(phType);
			matchHighlightEnd = typeStr.length();
			// add phone number
			Uri phUri = ContactRowData.getPhoneUri(contact, pos);
			if (phUri != null) {
				ph = typeStr + phUri.getValue();
			}
		}
		setContact(ContactRowData.getContact(contact, pos));
		//Check if contact has uri
		String sipUri = VippieApplication.getCore().getContactRegistry().getSipUri(contact.getPhones());
		boolean hasSipUri = false;
		if (sipUri != null)
			hasSipUri = true;
		if (hasSipUri) {
			if (avatarEnabled)
				actionsIcon.setVisibility(View.VISIBLE);
			else
				actionsIcon.setVisibility(View.INVISIBLE);
			String userName = SipAddressUtil.getUserName(sipUri);
			String phoneNumber = ContactRegistry.normalizeNumber(ph);
			final SipUri uri = SipUri.create(sipUri, userName, phoneNumber, "");
			// Listeners are set on every bind because a recycled view may still hold another
			// contact's listeners; the non-SIP branch clears them for the same reason.
			actionsIcon.setOnClickListener(new ActionsButtonListener(this, context, actionsIcon, uri));
			actionsLayout.setOnClickListener(new AvatarClickListener(this, actionsIcon));
			
			//check if it is a sipuri and if there is thumbnail of the image saved on sd card
			String savedPhoto = VippieApplication.getCore().getAvatarStore().getAvatarFile(sipUri);
			if (!"null".equals(savedPhoto)) {
				String saveDir = "/sdcard/Vippie/avatars";
		        final String thumbUrl = saveDir + "/" + sipUri + "_thumbnail.jpg";
		        final Bitmap b = BitmapFactory.decodeFile(thumbUrl);
			
		        if (b != null) {
		        	typeIcon.setImageBitmap(b);
		        } else setContactImage(typeIcon);		
			} else setContactImage(typeIcon);
		} else {
			actionsIcon.setOnClickListener(null);
			actionsLayout.setOnClickListener(null);
			// GONE, unlike the INVISIBLE used when avatars are disabled, gives up the icon's space
			// on rows without a SIP uri.
			actionsIcon.setVisibility(View.GONE);
			//if it is local contact get avatar of the contact
			setContactImage(typeIcon);		
		}
		// The icon's word shows and hides with it.
		actionsLayout.findViewById(R.id.contacts_actions_word).setVisibility(actionsIcon.getVisibility());
		
		
		// numStr stays null without a filter, and the number is shown with no highlight.
		SpannableString numStr = null;
		if (filterText != null) {
			numStr = new SpannableString(ph);
			// highlight matched number
			int startIdx = ph.indexOf(filterText);
			// Example: with a one-char label, ph "L+4930" and filter "4930", indexOf gives 2. That
			// is matchHighlightEnd + 1, and index 1 holds '+', so chars 2 to 6 get the span.
			// charAt is only reached when the match lies past the label, so its index is inside
			// ph.
			if (startIdx == matchHighlightEnd
					|| (startIdx == (matchHighlightEnd + 1) && 
							ph.charAt(matchHighlightEnd) == '+')) {
				numStr.setSpan(new BackgroundColorSpan(
						ContactTypeStrings.textSelColor), startIdx, startIdx
						+ filterText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		phView.setText(numStr == null ? new SpannableString(ph)	: numStr);

		// im icon
		ImageView imView = holder.imIcon;
		// The IM icon is always hidden on phone contact rows.
		imView.setVisibility(View.GONE);

		// presence status icon
		ImageView statusView = holder.statusIcon;
		
		TextView presenceStatusView = holder.presenceView;
		
		
		// Presence shows only for a selectable contact whose phone number the registry finds and
		// maps to a SIP address.
		if (provider.isSelectable(contact) == true) {
			boolean showPresence = false;
			boolean showPresenceStatus = false;
			final ContactsListener listener = VippieApplication.getCore().getContactsListener();
			final ContactRegistry cReg = VippieApplication.getCore().getContactRegistry();
			// This lookup uses findPhoneNumber and getSipAddress, apart from the sip uri found
			// above for the actions button.
			String number = cReg.findPhoneNumber(contact.getPhones());
			if (number != null) {
				String addr = cReg.getSipAddress(ContactRegistry.normalizeNumber(number));
				SipUri uri = SipUri.create(addr, SipAddressUtil.getUserName(addr), "", "");
				// A null uri leaves both presence views hidden.
				if (uri != null) {
					PresenceState presence = listener.getPresence(uri);
							
					Log.debug("Regualr Contact entry: sipuri: " + uri.toString() + "presence status: "+presence.getStatus());
					statusView.setImageResource(presence.getIconResource());
					showPresence = true;
					String xmppPresenceStatus = presence.getStatusText();
					if (!StringUtils.isEmpty(xmppPresenceStatus) && !xmppPresenceStatus.equals("?")) {
						presenceStatusView.setText(xmppPresenceStatus);
						showPresenceStatus = true;
					}
				}
			}
			
			
			// Both views are set on every bind, so a recycled row does not keep another contact's
			// presence.
			statusView.setVisibility(showPresence ? View.VISIBLE : View.GONE);
			presenceStatusView.setVisibility(showPresenceStatus ? View.VISIBLE : View.GONE);
		}
		else {
			statusView.setVisibility(View.GONE);
			presenceStatusView.setVisibility(View.GONE);
		}

		return view;
	}
				
	/**
	 * Selectable contacts get the provider's photo, or the generic contact icon when it returns
	 * null. Non-selectable contacts get the icon without any photo load.
	 */
	private void setContactImage(ImageView typeIcon) {
		//try to load thumbnail
		if (provider.isSelectable(contact)) {
	    	final Bitmap b = this.provider.loadPhoto(contact);
	    	if (b != null)
	    		typeIcon.setImageBitmap(b);
	    	else
	    		typeIcon.setImageResource(R.drawable.ic_list_contact);
		} else 
			typeIcon.setImageResource(R.drawable.ic_list_contact);
	}

	/**
	 * Each click builds a new popup from contact_actions. Its call, video, message and cancel
	 * buttons get listeners holding this popup and uri, and the popup is shown near the actions
	 * icon.
	 */
	protected final void showContactActions(final Context applicationContext, 
			final ImageView actionsView, final SipUri uri) {
		final LayoutInflater layoutInflater = (LayoutInflater ) applicationContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.contact_actions, null);
        
        final PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView freecallLayout = (ImageView) layout.findViewById(R.id.contact_actions_call);
		ImageView freevideoCallLayout = (ImageView) layout.findViewById(R.id.contact_actions_video);
        ImageView sendFreeSmsLayout = (ImageView) layout.findViewById(R.id.contact_actions_sms);
        
        final ImageView dismissLayout = (ImageView) layout.findViewById(R.id.contact_actions_cancel);
        
        freecallLayout.setOnClickListener(new FreeCallListener(this, popup, applicationContext, uri));
        freevideoCallLayout.setOnClickListener(new FreeVideoListener(this, popup, applicationContext, uri));
        sendFreeSmsLayout.setOnClickListener(new FreeSmsListener(this, popup, applicationContext, uri));
        
        dismissLayout.setOnClickListener(new PopupCloseListener(this, popup));
        popup.setFocusable(true);
        popup.setTouchable(true);
        popup.setAnimationStyle(R.style.contacts_actions_animation);
        
        popup.setBackgroundDrawable(new BitmapDrawable());
        
        popup.setOutsideTouchable(true);
        // This last setFocusable call leaves the popup non-focusable when shown. With outside
        // touches enabled, touches outside it then reach the interceptor as ACTION_OUTSIDE.
        popup.setFocusable(false);
        
        popup.setTouchInterceptor(new PopupTouchListener(this, popup));
        Rect anchorRect = new Rect();
        // Fills the icon's visible rect in screen coordinates; its center is the reference point
        // for placing the popup.
        actionsView.getGlobalVisibleRect(anchorRect);
        
        int xOffset=anchorRect.centerX();
        int yOffset=anchorRect.centerY();
        Log.debug("Contacts: clicked at x,y: "+xOffset+" , "+yOffset);
        
        // With NO_GRAVITY the offsets place the popup's top-left corner, 68 dip left of and 67 dip
        // above the icon's center. Example: center (400, 300) with the dips converted to 136 and
        // 134 px puts it at (264, 166).
        popup.showAtLocation( actionsView, Gravity.NO_GRAVITY , xOffset -DisplayUtils.dipToPx(applicationContext, 68), yOffset-DisplayUtils.dipToPx(applicationContext, 67));
        Log.debug("Regular contact Entry: popup width: "+popup.getWidth()+" and height: "+popup.getHeight() +
        		"offset x,y" + xOffset +"," + yOffset);
	}
	
	/**
	 * Maps a phone type code to its short label: 1 to 4 give the SIP uri, home, mobile and work
	 * labels, and any other code gives the other label. The labels are only set once getView has
	 * loaded ContactTypeStrings.
	 */
	private static String getPhoneTypeLabel(int type) {
		String typeStr;
		switch (type) {
		case 1:
			typeStr = ContactTypeStrings.sipUriLabel;
			break;
		case 2:
			typeStr = ContactTypeStrings.homeLabel;
			break;
		case 3:
			typeStr = ContactTypeStrings.mobileLabel;
			break;
		case 4:
			typeStr = ContactTypeStrings.workLabel;
			break;
		default:
			typeStr = ContactTypeStrings.otherLabel;
			break;
		}
		return typeStr;
	}
	
	/**
	 * Decides whether the row shows for filterStr and saves the match state getView reads. With
	 * dontFilter true, only contacts the registry reports as registered can show. A name matches
	 * when one of its words starts with the filter, either by exact letters or with digits read as
	 * phone keypad keys. Example: "56" matches "jones", since j is on key 5 and o on key 6. A
	 * phone matches by number prefix.
	 */
	@Override
	public final boolean filter(String filterStr, boolean dontFilter) {
		// Blank text counts as no filter, so the row shows with no highlights.
		if (filterStr != null && filterStr.trim().equals(""))
			filterStr = null;

		// save the filter text
		this.filterText = filterStr;

		boolean show = false;
		// registration is only looked up when registered-only contacts are wanted
		final boolean registered = dontFilter
				&& VippieApplication.getCore().getContactRegistry().getRegisteredNumber(contact.getPhones()) != null;
		// Without a filter the row shows, unless only registered contacts are wanted and this one
		// is not.
		if (filterStr == null) {
			// if contact is not registered and I want
			// registered-only contacts then don't show
			if (!registered && dontFilter) {
				show = false;
			} else {
				show = true;
			}
		} else {
			final char[] filterChars = filterStr.toLowerCase().toCharArray();
			// Offsets are reset only on filtered calls. getView ignores them when filterText is
			// null.
			matchOffsets.clear();
			final String contactName = contact.getName();
			if (contactName != null) {
				// Lower-casing makes letter matching case-insensitive; digits and '+' are
				// unaffected.
				final char[] name = contactName.toLowerCase().toCharArray();
				int end;
				// Walks the name word by word. start is a word's first char, and end is the
				// separator after it, which becomes the next start.
				for (int start = 0; start < name.length; start = end) {
					// skip whitespaces
					while (start < name.length && PhoneContactItem.isSeparator(name[start]))
						start++;
					// find the end of the word
					for (end = start; end < name.length; end++) {
						if (PhoneContactItem.isSeparator(name[end]))
							break;
					}
					boolean matchesChar = false;

					// test if the filter text matches the word of the
					// contacts name starting at position start
					if (end - start < filterChars.length) {
						matchesChar = false;
					} else {
						// compare both names and filter char by char
						matchesChar = true;
						for (int i = 0; i < filterChars.length; i++) {
							char filterChar = filterChars[i];
							char testChar = name[start + i];
							
							// Unequal chars can still match as a keypad key: 0 stands for '+', 2
							// for a-c, 3 for d-f, and so on up to 7 for p-s and 9 for w-z. Any
							// other pair fails. The loop runs on after a failure, but matchesChar
							// stays false.
							if (filterChar != testChar) {
								switch (filterChar) {
								case '0':
									switch (testChar) {
									case '+':
										break;
									default:
										matchesChar = false;
										break;
									}
									break;
								case '2':
									switch (testChar) {
									case 'a':
									case 'b':
									case 'c':
										break;
									default:
										matchesChar = false;
										break;
									}
									break;
								case '3':
									switch (testChar) {
									case 'd':
									case 'e':
									case 'f':
										break;
									default:
										matchesChar = false;
										break;
									}
									break;
								case '4':
									switch (testChar) {
									case 'g':
									case 'h':
									case 'i':
										break;
									default:
										matchesChar = false;
										break;
									}
									break;
								case '5':
									switch (testChar) {
									case 'j':
									case 'k':
									case 'l':
										break;
									default:
										matchesChar = false;
										break;
									}
									break;
								case '6':
									switch (testChar) {
									case 'm':
									case 'n':
									case 'o':
										break;
									default:
										matchesChar = false;
										break;
									}
									break;
								case '7':
									switch (testChar) {
									case 'p':
									case 'q':
									case 'r':
									case 's':
										break;
									default:
										matchesChar = false;
										break;
									}
									break;
								case '8':
									switch (testChar) {
									case 't':
									case 'u':
									case 'v':
										break;
									default:
										matchesChar = false;
										break;
									}
									break;
								case '9':
									switch (testChar) {
									case 'w':
									case 'x':
									case 'y':
									case 'z':
										break;
									default:
										matchesChar = false;
										break;
									}
									break;
								default:
									matchesChar = false;
									break;
								}
							}
						}
					}
					
					// Every matching word adds its start offset, and shows the row, but only if
					// the registration rule allows it.
					if (matchesChar && (
							(registered && dontFilter) || dontFilter == false)) {
						// if contact is not registered 
						// and I want registered contacts only 
						// then don't show contact
						matchOffsets.add(new Integer(start));
						show = true;
					}
				}
			}
			
			// The first phone whose number starts with the filter, or with "+" and the filter,
			// becomes the selected phone and the method returns at once. Example: filter "4930"
			// matches "+4930123". A phone without a uri is skipped, as getView skips it.
			int phoneIndex = 0;
			for (Iterator phonesIt = contact.getPhones().iterator(); phonesIt
			.hasNext();) {
				ContactPhone phone = (ContactPhone) phonesIt.next();
				if (phone.getUri() != null && phone.getUri().getValue().startsWith(filterStr) && ((registered && dontFilter) || dontFilter == false)) {
					this.contact.setSelectedPhone(phoneIndex);
					return true;
				}
				if (phone.getUri() != null && phone.getUri().getValue().startsWith("+"+filterStr) && ((registered && dontFilter) || dontFilter == false)) {
					this.contact.setSelectedPhone(phoneIndex);
					return true;
				}
				phoneIndex++;
			}
		}

		// Reached only when no phone matched; the result is the name match, or the no-filter rule.
		return show;
	}

	/**
	 * Only space, newline and tab split words, so punctuation such as '-' stays part of a word.
	 */
	private static boolean isSeparator(char c) {
		switch (c) {
		case ' ':
		case '\n':
		case '\t':
			return true;
		}
		return false;
	}
	
	
	/**
	 * Both providers are the same object given to the constructor.
	 */
	@Override
	public final ContactSelectionListener getListProvider() {
		return this.provider;
	}

	@Override
	public final ContactMenuListener getFilterProvider() {
		return this.provider;
	}

	public final Contact getContact() {
		return contact;
	}

	/**
	 * Replaces the contact for later filter and getView calls; getView calls it with the contact
	 * for the row's position.
	 */
	public final void setContact(Contact contact) {
		this.contact = contact;
	}

	/**
	 * Only clears avatarEnabled, which takes effect at the next getView, and always returns false.
	 */
	@Override
	public boolean disableAvatars() {
		avatarEnabled = false;
		return false;
	}
}
