/*
 * Applies the result of an image load to the view that asked for it. An error message or a missing
 * bitmap becomes a long toast. Otherwise the bitmap fills the owner's main view, and the task's
 * uri is stored as the image file in the owner's properties.
 */
package com.calrerex.superwidget.MCSView;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrerex.superwidget.MCSView.properties.TextImageProperties;
import com.calrerex.themer.logging.Logger;

final class ImageResultTask implements Runnable
{
	final String f_error;
	final Bitmap f_bmp;
	
	final TextImageLoadTask task;
	public ImageResultTask(TextImageLoadTask task, String f_error, Bitmap f_bmp) {
		this.task = task;
		this.f_error = f_error;
		this.f_bmp = f_bmp;
	}
	
	public void run() 
	{
		Logger.logDebug("SW:MCSTextImageView", "Runnable()::f_error="+f_error);
		// A non-null error takes this branch even when a bitmap also arrived, so the view and the
		// stored path stay unchanged.
		if (f_error != null || f_bmp == null) {
			Toast.makeText(task.owner.context, f_error, Toast.LENGTH_LONG).show();
		} else {
			Logger.logDebug("SW:MCSTextImageView", "setImageSrc()::image is getting set");
			((ImageView)task.owner.mainView).setImageBitmap(f_bmp);
			((TextImageProperties)task.owner.properties).imageProperties.imageResFile = task.uri;
		}
	};
}
