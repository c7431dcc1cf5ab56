/*
 * Loads an image off the UI thread for an ImageViewWidget and hands the result back to it. It
 * opens the string as a file path, or as a URI when that fails, and decodes it. When both target
 * sizes are non-zero it scales the result to them. It then posts the bitmap and any error text to
 * the widget's uiHandler inside an ImageBitmapApplier. It reads the widget's context and may write
 * widthToHeightRatio into the widget's ImageProperties from this worker thread.
 */
package com.calrerex.superwidget.MCSView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.calrerex.superwidget.MCSView.properties.ImageProperties;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class BitmapLoaderTask implements Runnable  {
	

	final ImageViewWidget mMCSImageView;
	final String uri;
	/**
	 * Target size in pixels; if either is 0 the decoded bitmap keeps its own size.
	 */
	final int width;
	final int height;
	
	BitmapLoaderTask(final ImageViewWidget view, final String path, final int aWidth, final int aHeight) {
		mMCSImageView = view;
		uri = path;
		width = aWidth;
		height = aHeight;
		
	}
        @Override
        public void run() {
        	InputStream is = null;
        	
        	Bitmap bitmap = null;
        	String err = null;
        	try {
        		// The string is first wrapped as a file path; only if opening that throws is the
        		// same string parsed as a URI and opened through the content resolver.
        		try {
        			is = mMCSImageView.context.getContentResolver().openInputStream(Uri.fromFile(new File(uri)));
        		} catch (Exception e) {
        			// fall back to treating the path as a URI
					is = mMCSImageView.context.getContentResolver().openInputStream(Uri.parse(uri));
				}
        		bitmap = BitmapFactory.decodeStream(is);
        		// decodeStream gives null for data it cannot decode; throwing here sends that case
        		// into the same catch as a missing file, so err gets set.
        		if(bitmap == null) {
        			throw new FileNotFoundException("Unable to decode image: " + uri);
        		}
        		
        		if(uri.startsWith("content://") || uri.startsWith("file://")) {
					((ImageProperties)mMCSImageView.properties).widthToHeightRatio = (double) bitmap.getWidth()/ bitmap.getHeight();
				}
        		
        		if(width != 0 && height != 0) {
        			Matrix matrix = new Matrix();
        			// Each axis is scaled on its own, so the aspect ratio can change: a 400x200
        			// source with a 100x100 target gets factors 0.25 and 0.5.
        			matrix.postScale( (float) width/bitmap.getWidth(), (float)height/bitmap.getHeight());	
        			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);									
        		}
        		
        		Logger.logDebug("MCSImageView", "setImageSrc()::BitmapDrawable is created=" + bitmap.getWidth() + " X " + bitmap.getHeight());
        		
        	} catch (FileNotFoundException e) {
        		Log.e("MCSImageView", "setImageSrc()::error=", e);
        		err = e.toString();
        	} catch(OutOfMemoryError e) {
        		// If the scaling step runs out of memory, bitmap still holds the unscaled decode
        		// and is posted together with err.
        		Log.e("MCSImageView", "setImageSrc()::error=", e);
        		err = e.toString();
        	} finally {
        		if(is != null) {
        			try {
        				is.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    				}
        		}
        	}
        	
        	// Posted on success and on both caught failures, so the UI side always gets either a
        	// bitmap or error text; other exceptions leave run before this line.
        	mMCSImageView.uiHandler.post(new ImageBitmapApplier(this, err, bitmap));	

        }                                                                  
}
