/*
 * Bitmap loader that shows its result in an image view. When the load gives no bitmap, it shows
 * the unknown contact drawable instead.
 */
package com.mimelix.voip.contacts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.mimelix.voip.R;

/**
 * Loads a bitmap into an image view, falling back to the unknown contact image
 */
final class ImageViewAvatarLoader extends AsyncBitmapLoader {

	private ImageView imageView;

	final ContactPhotoLoader owner;
	
	public ImageViewAvatarLoader(ContactPhotoLoader owner, final String fileName,
			final CancelCheck cancelCheck, final Activity uiContext,
			final Handler handler,
			final ImageView imageView) {
		super(fileName, cancelCheck, uiContext, handler);
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	protected final void onBitmapLoaded(Bitmap bitmap) {
		// A null result still sets an image, so the view never keeps the picture it showed before.
		if(bitmap != null){
			imageView.setImageBitmap(bitmap);
		}
		else {
			imageView.setImageResource(R.drawable.calling_unknown_image);
		}
	}
}
