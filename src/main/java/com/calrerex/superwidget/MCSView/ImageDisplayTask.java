/*
 * Runs the result of a weather icon load against the task's view. It shows the loaded bitmap in
 * the icon image view, or toasts the error text when loading failed. It then stores the icon's
 * path in the weather image properties.
 */
package com.calrerex.superwidget.MCSView;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.calrerex.superwidget.MCSView.properties.WeatherProperties;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.themer.logging.Logger;

import java.io.File;

class ImageDisplayTask implements Runnable {

	private final WeatherIconLoadTask task;
	private final String f_error;
	private final Bitmap f_bm;
	
	ImageDisplayTask(WeatherIconLoadTask task, String f_error, Bitmap f_bm) {
		this.task = task;
		this.f_error = f_error;
		this.f_bm = f_bm;
	}
	
	@Override
	public void run() {
        Logger.logDebug("SW:MCSWeatherView", "Runnable()::f_error=" + f_error);
        // In case there is any error, toast an error message.
        if (f_error!=null || f_bm==null) {
            Toast.makeText(task.view.context, f_error, Toast.LENGTH_LONG).show();
            return;
        }

        // Otherwise, set the background image
        task.view.iconImageView.setBackground(null);
        task.view.iconImageView.setImageBitmap(f_bm);
        
    	// Paths under this shared folder are stored whole. Any other path keeps only its last name
    	// component, so "icons/sun.png" is stored as "sun.png".
    	if (task.path.contains("/ExampleStudio/Themer/EverythingWidget/")) {
    		((WeatherProperties)task.view.properties).imageProperties.imageResFile = task.path;
    	}
    	else {
    		((WeatherProperties)task.view.properties).imageProperties.imageResFile = new File(SetupActivity.themeDir, task.path).getName();
    	}
	}


}
