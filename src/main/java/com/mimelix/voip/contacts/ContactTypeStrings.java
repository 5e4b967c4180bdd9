/*
 * Static labels and highlight colour shared by every phone contact row, loaded from resources in
 * PhoneContactItem.getView.
 */
package com.mimelix.voip.contacts;

/**
 * Internal struct containing strings.
 */
final class ContactTypeStrings {

	static boolean initialized = false;

	static int textSelColor;

	static String sipUriLabel;

	static String mobileLabel;

	static String homeLabel;

	static String workLabel;

	static String otherLabel;

}
