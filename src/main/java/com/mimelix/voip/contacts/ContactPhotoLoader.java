/*
 * Runs avatar loads for image views or callbacks on one background looper, keeping one pending
 * request per key. Each load cancels any earlier request under the same key, records the new
 * loader in a map and posts it to the background handler. The activity and the caller's handler go
 * into the loader. After destroy quits the looper, every further load throws
 * IllegalStateException.
 */
package com.mimelix.voip.contacts;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;

import com.mimelix.voip.util.BackgroundLooperFactory;

import java.util.HashMap;

public final class ContactPhotoLoader {
	/**
	 * Maps each key to its latest AsyncBitmapLoader, so a repeated key can find and cancel the
	 * earlier request.
	 */
	private final HashMap requests = new HashMap();
	/**
	 * Posts loaders to a looper built by BackgroundLooperFactory, not the caller's thread; destroy
	 * sets this to null.
	 */
	private Handler handler = new Handler(new BackgroundLooperFactory().createLooper());
	public ContactPhotoLoader() {}

	public final synchronized void load(String key,CancelCheck cancelCheck,ImageView imageView, Activity activity, Handler handler) {
		if (this.handler == null) {
			throw new IllegalStateException("Already destroyed");
		}

		// A second load for the same key cancels the earlier loader before replacing it, so only
		// the newest request for that key stays in the map.
		AsyncBitmapLoader ldr = (AsyncBitmapLoader)this.requests.get(key);
		if (ldr != null) {
			ldr.cancel();
		}
		ldr = new ImageViewAvatarLoader(this, key, cancelCheck, activity,
			handler, imageView);

		this.requests.put(key, ldr);
		this.handler.post(ldr);
	}

	public final synchronized void load(String key,AvatarLoadListener listener, Activity activity, Handler handler) {
		if (this.handler == null) {
			throw new IllegalStateException("Already destroyed");
		}

		AsyncBitmapLoader ldr = (AsyncBitmapLoader)this.requests.get(key);
		if (ldr != null) {
			ldr.cancel();
		}

		// The callback variant passes null where the image-view variant passes a cancel check.
		ldr = new CallbackAvatarLoader(this, key, null, activity, handler, listener);
		this.requests.put(key, ldr);
		this.handler.post(ldr);
	}

	/**
	 * Quits the background looper at most once; the null handler then marks the loader as
	 * destroyed for both load methods.
	 */
	public final synchronized void destroy() {
		if (this.handler != null) {
			this.handler.getLooper().quit();
			this.handler = null;
		}
	}
}
