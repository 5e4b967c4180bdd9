/*
 * Builds the list and the dialpad in onCreate, then registers with the contacts repository and the
 * presence manager, which call back from other threads. Every callback posts to a main-looper
 * handler, so the list changes only on the UI thread. A contact change rebuilds the rows, while a
 * presence change only redraws them. Tapping a row sets the result and finishes, whereas the
 * dialpad call button places a voice call to the typed number instead. Both listeners are removed
 * in onDestroy.
 */
package com.mimelix.voip.contacts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mimelix.voip.R;
import com.mimelix.voip.VippieApplication;
import com.mimelix.voip.dialer.widget.DialpadListener;
import com.mimelix.voip.sip.ContactRegistry;
import com.mimelix.voip.sip.SipAddressUtil;
import com.mimelix.voip.util.PhotoOptions;
import com.mimelix.voip.util.StringUtils;
import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.ContactInfo;
import com.voipswitch.contacts.ContactPhone;
import com.voipswitch.contacts.ContactsChangeListener;
import com.voipswitch.sip.PresenceObserver;
import com.voipswitch.sip.SipUri;

/**
 * Picks a contact: the filtered contacts list, and a dialpad to call a typed number. The picked
 * contact comes back as the result ("contact_id" and "number", or "jid" for an XMPP contact).
 */
public class ContactsActivityPopup extends Activity implements ContactViewCallbacks, ContactItemListener,
        ContactsChangeListener, PresenceObserver {
    /**
     * Bound to the main looper explicitly, because the callbacks that post to it arrive on other
     * threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One shared runnable serves all three presence callbacks; it redraws the rows without
     * rebuilding them.
     */
    private final Runnable redrawRows = new Runnable() {
        @Override
        public void run() {
            list.adapter.notifyDataSetChanged();
        }
    };
    private TitleBarHolder titleBar;
    private ContactsList list;
    private View dialpad;
    private EditText dialpadNumber;
    private DialpadListener dialpadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_popup);
        titleBar = new TitleBarHolder(findViewById(R.id.title_bar));
        titleBar.setDefaultTitle();
        list = new ContactsList(this, (ListView) findViewById(R.id.contacts_list),
                (EditText) findViewById(R.id.contacts_filter), findViewById(R.id.contacts_refresh));
        dialpad = findViewById(R.id.dialpad);
        dialpadNumber = (EditText) findViewById(R.id.dialpad_number);
        dialpadListener = new PopupDialpadListener(this);
        findViewById(R.id.dialpad_btn_dialer_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the id of the clicked view to the dialpad listener.
                dialpadListener.onButtonClicked(v.getId());
            }
        });
        findViewById(R.id.dialpad_toggle).setOnClickListener(new PopupClickListener(this));
        // Registered only after the list exists, because any callback posted from now on reaches
        // list; onDestroy removes both, so the finished activity is no longer called.
        VippieApplication.getContactsRepository().addListener(this);
        VippieApplication.getCore().getContactsListener().addListener(this);
        refresh();
    }

    @Override
    protected void onDestroy() {
        VippieApplication.getContactsRepository().removeListener(this);
        VippieApplication.getCore().getContactsListener().removeListener(this);
        super.onDestroy();
    }

    final void refresh() {
        // Rebuilds every row from the repository's current contacts and the XMPP roster; this
        // activity serves as both the phone callback and the XMPP callback.
        list.setContacts(VippieApplication.getContactsRepository().getContacts(),
                VippieApplication.getXmppManager().getRoster(), this, this);
    }

    /** Shows or hides the dialpad. */
    static void handlePopupClick(ContactsActivityPopup popup) {
        boolean show = popup.dialpad.getVisibility() != View.VISIBLE;
        // GONE rather than INVISIBLE, so the hidden dialpad takes no layout space.
        popup.dialpad.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            popup.dialpadListener.onDialpadShown();
        } else {
            popup.dialpadListener.onDialpadHidden();
        }
    }

    /** Calls the typed number; with none typed nothing happens. */
    static void handleDialpadCall(ContactsActivityPopup popup) {
        // The number is normalized before the empty check, so input that normalizes to nothing
        // places no call.
        String number = ContactRegistry.normalizeNumber(popup.dialpadNumber.getText().toString());
        if (StringUtils.isEmpty(number)) {
            return;
        }
        String address = VippieApplication.getCore().getContactRegistry().getSipAddress(number);
        // The contact registry turns the number into a SIP address; type 1 makes it a voice call.
        VippieApplication.startCall(popup, SipUri.create(address, SipAddressUtil.getUserName(address), number, ""), 1);
    }

    @Override
    public void onContactsChanged() {
        // Posted so that the rebuild happens on the UI thread.
        handler.post(new PopupRefreshTask(this));
    }

    /** Presence changes and syncs come on the presence thread; the rows are redrawn on the UI thread. */
    @Override
    public void onPresenceStatusChanged() {
        handler.post(redrawRows);
    }

    @Override
    public void onPresenceChanged(SipUri uri, String details) {
        handler.post(redrawRows);
    }

    @Override
    public void onPresenceSynced() {
        handler.post(redrawRows);
    }

    @Override
    public void onContactSelected(ContactListItem item) {
        Intent result = new Intent();
        // Only phone rows and XMPP rows are registered in ContactsList, so any row that is not a
        // phone row is cast to XmppContactItem.
        if (item instanceof PhoneContactItem) {
            Contact contact = ((PhoneContactItem) item).getContact();
            result.putExtra("contact_id", contact.getId());
            // A contact without phones returns only its id; otherwise the URI of the selected
            // phone is added.
            if (!contact.getPhones().isEmpty()) {
                ContactPhone phone = contact.getPhones().get(contact.getSelectedPhone());
                result.putExtra("number", phone.getUri().getValue());
            }
        } else {
            result.putExtra("jid", ((XmppContactItem) item).getContact().getJid().getValue());
        }
        // The result is set before finish so that the caller receives it.
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onCreateContextMenu(ContactListItem item, ContextMenu menu) {
    }

    @Override
    public boolean onContextItemSelected(ContactListItem item, int menuId, MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean isSelectable(ContactInfo contact) {
        // Every contact may be picked.
        return true;
    }

    @Override
    public Bitmap loadPhoto(ContactInfo contact) {
        return VippieApplication.getContactsRepository().getPhoto(contact, new PhotoOptions());
    }
}
