package com.mimelix.voip.contacts;

import android.graphics.Bitmap;

/**
 * Callback receiving a loaded avatar bitmap.
 */
public interface AvatarLoadListener {
	
	/**
	 * fileName tells which load finished when one listener serves several files.
	 */
	public void onAvatarLoaded(final String fileName, final Bitmap bitmap);
}
