package com.calrerex.superwidget.MCSView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.calrerex.themer.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the image at uri through the content resolver on a worker thread. Always posts a result,
 * error or bitmap, to the owner's main view.
 */
final class TextImageLoadTask implements Runnable {

	final String uri;
	final MCSTextImageView owner;
	final int width;
	final int height;

	public TextImageLoadTask(MCSTextImageView owner, String uri, int width, int height) {
		this.owner = owner;
		this.uri = uri;
		this.width = width;
		this.height = height;
	}

	public void run() {
		String f_error = null;
		Bitmap f_bmp = null;

		InputStream inputStream = null;
		try {
			inputStream =  owner.context.getContentResolver().openInputStream(Uri.parse(uri));
			f_bmp = BitmapFactory.decodeStream(inputStream);
			if (f_bmp == null) {
				Log.e("SW:MCSTextImageView", "setImageSrc()::error=unable to decode image: " + uri);
				f_error = "Unable to decode image: " + uri;
			} else {
				// A zero width or height keeps the decoded size. Otherwise both axes are scaled
				// independently, e.g. 200x100 into 100x100 gives 0.5 x 1.0.
				if (width != 0 && height != 0) {
					Matrix matrix = new Matrix();
					matrix.postScale((float) width / f_bmp.getWidth(),
							(float) height / f_bmp.getHeight());
					f_bmp = Bitmap.createBitmap(f_bmp, 0, 0, f_bmp.getWidth(),
							f_bmp.getHeight(), matrix, true);
				}
				Logger.logDebug("SW:MCSTextImageView", "setImageSrc()::BitmapDrawable is created::bitmap="
						+ f_bmp.getWidth() + " X " + f_bmp.getHeight());
			}
		} catch (FileNotFoundException fileNotFoundException) {
			Log.e("SW:MCSTextImageView", "setImageSrc()::error=", fileNotFoundException);
			f_error = fileNotFoundException.toString();
		}catch (OutOfMemoryError er) {
			Log.e("SW:MCSTextImageView", "setImageSrc()::error=", er);
			f_error = er.toString();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}
		}

		// Posting to mainView applies the result on the UI thread.
		owner.mainView.post(new ImageResultTask(this, f_error, f_bmp));
	}
}
