/*
 * Decodes a cover image on a worker thread and hands the result back to the view. An empty path
 * decodes the bundled default icon; any other path is opened first as a file and then as a URI.
 * The original aspect ratio is stored in the owner's properties, and the bitmap is stretched to
 * the requested size when both sides are nonzero. An ImageApplier carrying the bitmap and any
 * error text is then posted to the owner's handler.
 */
package com.calrerex.superwidget.MCSView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calrerex.superwidget.DrawableIds;
import com.calrerex.superwidget.MCSView.properties.ImageProperties;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ImageLoader implements Runnable{
	final MusicCoverView owner;
	final String path;
	final int width;
	final int height;
	ImageLoader(MusicCoverView owner, String path, int width,int height){
		this.owner = owner;
		this.path = path;
		this.width = width;
		this.height = height;
	}
	@Override
	public void run() {
		Bitmap bitmap = null;
		
		String f_error = null;
		InputStream in = null;
		
		try {
			if (TextUtils.isEmpty(path)) {
				bitmap = BitmapFactory.decodeResource(owner.context.getResources(), DrawableIds.icon_music_cover);
			} else {
				// The local file: has a path /path/to/image.png, which doesn't work as a URI scheme.
				try {
					in = owner.context.getContentResolver().openInputStream(Uri.fromFile(new File(path)));
				} catch (Exception e2) {
					in = owner.context.getContentResolver().openInputStream(Uri.parse(path));
				}
				bitmap = BitmapFactory.decodeStream(in);
			}
			// A stream that cannot be decoded yields null, which is routed into the same error
			// handling as a missing file.
			if (bitmap == null) {
				throw new FileNotFoundException("Unable to decode image: " + path);
			}
			((ImageProperties) owner.properties).widthToHeightRatio = 1.0 * bitmap.getWidth() / bitmap.getHeight();
			if (width != 0 && height != 0) {
				Matrix matrix = new Matrix();
				// Each axis is scaled on its own, so a 400x200 bitmap at 100x100 uses factors 0.25
				// and 0.5 and loses its shape; the ratio saved above keeps the original 2.0.
				matrix.postScale(1.0f * width / bitmap.getWidth(), 1.0f * height / bitmap.getHeight());
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
			}
			Logger.logDebug("MCSMusicCoverView", "setImageSrc()::BitmapDrawable is created=" + bitmap.getWidth() + " X " + bitmap.getHeight());	
		} catch (FileNotFoundException e) {
			Log.e("MCSMusicCoverView", "setImageSrc()::error=", e);
			f_error = e.toString();
		} catch(OutOfMemoryError ex){
			Log.e("MCSMusicCoverView", "setImageSrc()::error=", ex);
			f_error = ex.toString();
		}finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		// Posted after a failure too; the applier tells the two cases apart by f_error being null.
		owner.handler.post(new ImageApplier(this, f_error, bitmap));
	}
	
}
