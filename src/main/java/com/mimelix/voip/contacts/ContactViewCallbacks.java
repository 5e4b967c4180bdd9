/*
 * Adds per-contact selectability and photo loading on top of the selection and context-menu
 * callbacks.
 */
package com.mimelix.voip.contacts;

import android.graphics.Bitmap;

import com.voipswitch.contacts.ContactInfo;

public abstract interface ContactViewCallbacks extends ContactSelectionListener, ContactMenuListener
{
	public abstract boolean isSelectable(ContactInfo contact);
	public abstract Bitmap loadPhoto(ContactInfo contact);
}
