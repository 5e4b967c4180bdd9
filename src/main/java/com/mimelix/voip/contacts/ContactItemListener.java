/*
 * Combines the selection and context-menu callbacks for contact list items in one type.
 */
package com.mimelix.voip.contacts;

public abstract interface ContactItemListener extends ContactSelectionListener, ContactMenuListener
{}
