/* Stand-in for the maker's SDK (com.voipswitch.contacts.Contact): a contact with its phones and SIP address. */
package com.voipswitch.contacts;

import com.voipswitch.sip.SipUri;

import java.util.ArrayList;
import java.util.List;

public class Contact implements ContactInfo {
    private long id = -1;
    private String key;
    private String name;
    private final List<ContactPhone> phones = new ArrayList<>();
    private int selectedPhone;
    private SipUri sipUri;

    /**
     * A contact known only by its SIP address; with a positive display flag its user part is
     * shown as the name.
     */
    public static void initSipAddress(Contact contact, String sip, int initialDisplayName) {
        contact.setSipUri(SipUri.parse(sip));
        if (initialDisplayName > 0) {
            contact.name = contact.sipUri.getUser();
        }
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ContactPhone> getPhones() {
        return phones;
    }

    public int getSelectedPhone() {
        return selectedPhone;
    }

    public void setSelectedPhone(int index) {
        this.selectedPhone = index;
    }

    @Override
    public void setSipUri(SipUri uri) {
        this.sipUri = uri;
    }
}
