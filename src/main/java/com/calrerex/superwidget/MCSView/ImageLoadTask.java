/*
 * Decodes one play or pause button image on a worker thread, then posts an ImageApplyTask carrying
 * the bitmap or the error text to the owner's handler. An empty path falls back to the bundled
 * play or pause icon, chosen by buttonIndex. The width-to-height ratio of the decoded image goes
 * into the owner's properties before any scaling.
 */
package com.calrerex.superwidget.MCSView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calrerex.superwidget.DrawableIds;
import com.calrerex.superwidget.MCSView.properties.PlayPauseProperties;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ImageLoadTask implements Runnable {
	final PlayPauseView owner;
	final String imagePath;
	final int buttonIndex;
	final int targetWidth;
	final int targetHeight;

	ImageLoadTask(PlayPauseView owner, String imagePath, int buttonIndex,
			int targetWidth, int targetHeight) {
		this.owner = owner;
		this.imagePath = imagePath;
		this.buttonIndex = buttonIndex;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}

	@Override
	public void run() {
		InputStream in = null;
		String error = null;
		Bitmap imgBmp = null;
		try {
			if (TextUtils.isEmpty(imagePath)) {
				if (buttonIndex == 0) {
					imgBmp = BitmapFactory.decodeResource(
							this.owner.context.getResources(),
							DrawableIds.icon_play);
				} else {
					imgBmp = BitmapFactory.decodeResource(
							this.owner.context.getResources(),
							DrawableIds.icon_pause);
				}
			} else {
				// The path is first tried as a file; any failure retries it as a URI string, and a
				// FileNotFoundException from that retry reaches the catch below.
				try {
					in = this.owner.context.getContentResolver()
							.openInputStream(
									Uri.fromFile(new File(this.imagePath)));
				} catch (Exception e) {
					in = this.owner.context.getContentResolver().openInputStream(
							Uri.parse(this.imagePath));
				}
				imgBmp = BitmapFactory.decodeStream(in);
			}
			// A failed decode is turned into FileNotFoundException so it takes the same error path
			// as a missing file.
			if (imgBmp == null) {
				throw new FileNotFoundException("image could not be decoded: " + this.imagePath);
			}
			((PlayPauseProperties) this.owner.properties).playPauseRatio = (double) imgBmp
					.getWidth()
					/ (double) imgBmp.getHeight();
			// Each axis is scaled on its own, so a 200x100 image with a 64x64 target gets factors
			// 0.32 and 0.64 and loses its aspect.
			if (this.targetWidth != 0 && this.targetHeight != 0) {
				Matrix mat = new Matrix();
				mat.postScale((float) this.targetWidth / imgBmp.getWidth(),
						(float) this.targetHeight / imgBmp.getHeight());
				imgBmp = Bitmap.createBitmap(imgBmp, 0, 0,
						imgBmp.getWidth(), imgBmp.getHeight(), mat, true);
			}
			Logger.logDebug("MCSPlayPauseView",
					"setImageSrc()::BitmapDrawable is created="
							+ imgBmp.getWidth() + " X " + imgBmp.getHeight());
		} catch (FileNotFoundException e) {
			Log.e("MCSPlayPauseView", "setImageSrc()::error=", e);
			error = e.toString();
		} catch (OutOfMemoryError e) {
			Log.e("MCSPlayPauseView", "setImageSrc()::error=", e);
			error = e.toString();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Posted after either caught error as well as on success; after running out of memory
		// while scaling, the unscaled bitmap travels with the error.
		this.owner.handler.post(new ImageApplyTask(this, error, imgBmp));
	}
}
