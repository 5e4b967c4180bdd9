package com.mimelix.voip.contacts;

/**
 * Internal struct containing resources.
 */
final class XmppListResources {

	/**
	 * getView reads textSelColor from resources while this is false.
	 */
	static boolean initialized = false;
	
	static int textSelColor;
}
