/*
 * Bitmap loader that passes its result on instead of showing it. When AsyncBitmapLoader delivers a
 * bitmap, this class hands the file name and the bitmap to an AvatarLoadListener.
 */
package com.mimelix.voip.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Loads a bitmap and hands it to a callback
 */
final class CallbackAvatarLoader extends AsyncBitmapLoader {

	private AvatarLoadListener callback;
	
	final ContactPhotoLoader owner;
	
	public CallbackAvatarLoader(ContactPhotoLoader owner, final String fileName,
			final CancelCheck cancelCheck, final Activity uiContext,
			final Handler handler,
			final AvatarLoadListener callback) {
		super(fileName, null, uiContext, handler);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	protected final void onBitmapLoaded(Bitmap bitmap) {
		// No null check is made here, so the listener gets the bitmap exactly as it was delivered.
		callback.onAvatarLoaded(super.fileName, bitmap);
	}
}
