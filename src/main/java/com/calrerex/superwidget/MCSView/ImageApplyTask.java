/*
 * Applies one image load result on the thread of the handler it is posted to. On an error or a
 * missing bitmap it clears the view's image and shows the error text in a long toast. Otherwise it
 * sets the bitmap, stores the loaded path as the play or pause image and refreshes the selector
 * half a second later.
 */
package com.calrerex.superwidget.MCSView;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrerex.superwidget.MCSView.properties.PlayPauseProperties;
import com.calrerex.themer.logging.Logger;

class ImageApplyTask implements Runnable {
	final ImageLoadTask loadTask;
	final String f_error;
	final Bitmap f_bitmap;

	ImageApplyTask(ImageLoadTask loadTask, String error, Bitmap bitmap) {
		this.loadTask = loadTask;
		this.f_error = error;
		this.f_bitmap = bitmap;
	}

	@Override
	public void run() {
		Logger.logDebug("MCSPlayPauseView", "Runnable()::f_error=" + this.f_error);
		// An error wins even over a decoded bitmap, as when scaling runs out of memory after
		// decoding.
		if ((this.f_error != null) || (this.f_bitmap == null)) {
			((ImageView)this.loadTask.owner.mainView).setImageDrawable(null);
			CharSequence text = this.f_error;
			int duration = Toast.LENGTH_LONG;
			Toast toast = Toast.makeText(this.loadTask.owner.context, text,
					duration);
			toast.show();
		} else {
			Logger.logDebug("MCSPlayPauseView", "setImageSrc()::image is getting set");
			((ImageView)this.loadTask.owner.mainView).setImageBitmap(this.f_bitmap);
			// Index 0 fills the play slot and any other value the pause slot; the stored path is
			// the one the load task opened.
			if (this.loadTask.buttonIndex == 0) {
				((PlayPauseProperties) this.loadTask.owner.properties).playImageFile = this.loadTask.imagePath;
			} else {
				((PlayPauseProperties) this.loadTask.owner.properties).pauseImageFile = this.loadTask.imagePath;
			}
			new Handler().postDelayed(new ViewRefreshTask(this), 500L);
		}
	}

}
