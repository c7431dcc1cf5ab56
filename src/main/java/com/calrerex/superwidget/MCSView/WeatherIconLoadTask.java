package com.calrerex.superwidget.MCSView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an icon bitmap on whatever thread runs this task, then hands the result to view.handler as
 * an ImageDisplayTask, which is the part that touches the views.
 */
class WeatherIconLoadTask implements Runnable {
	
	final WeatherView view;
	final String path;
	final int width;
	final int height;
	
	WeatherIconLoadTask(WeatherView view, String path, int width, int height) {
		this.view = view;
		this.path = path;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
        String f_error = null;
        
        // Retrieve the matching icon, or else the first file, from the directory.
        Bitmap f_bm = null;
        InputStream f_in = null;
        
        try {
            File f_backgroundDirectory;
            // Paths that already contain the widget folder are used as given; any other path is
            // taken relative to SetupActivity.themeDir.
            if (path.contains("/ExampleStudio/Themer/EverythingWidget/")) {
            	f_backgroundDirectory = new File(path);
            } else {
                f_backgroundDirectory = new File(SetupActivity.themeDir + "/" + path);
            }
            File f_firstIcon = null;
            if (f_backgroundDirectory.exists() && f_backgroundDirectory.isDirectory()) {
            	// A PNG named after the current weather icon wins; otherwise the first entry
            	// listed is used, and File.listFiles gives no ordering guarantee.
            	File[] files = f_backgroundDirectory.listFiles(new IconFileFilter(this));;
            	if (files != null && files.length > 0) {
            		Logger.logDebug("SW:MCSWeatherView", "matching file name found");
            		f_firstIcon = files[0];
            	}
            	else {
            		Logger.logDebug("SW:MCSWeatherView", "matching file name NOT found");
            		files = f_backgroundDirectory.listFiles();
	            	if (files != null && files.length > 0) {
	            		f_firstIcon = files[0];
	            	}
            	}
            }
            
            // Return here if we don't have background.
            if (f_firstIcon == null) {
                // Returning here skips the post, so no display task runs and no toast is shown.
                return;
            }
            
            Logger.logDebug("SW:MCSWeatherView", "firstIcon=" + f_firstIcon.getName());
            
    		f_in = view.context.getContentResolver().openInputStream(Uri.fromFile(f_firstIcon));
    		f_bm = BitmapFactory.decodeStream(f_in);
    		// A width or height of 0 keeps the native size. Each axis is scaled on its own, e.g.
    		// 100x50 into 200x200 gives factors 2.0 and 4.0, so the aspect ratio is not kept.
    		if (f_bm != null && width != 0 && height != 0) {
    			Matrix matrix = new Matrix();
    			matrix.postScale((float)width/f_bm.getWidth(), (float)height/f_bm.getHeight());
    			f_bm = Bitmap.createBitmap(f_bm, 0, 0, f_bm.getWidth(), f_bm.getHeight(), matrix, true);
    		}
    		
            Logger.logDebug("SW:MCSWeatherView", "setImageSrc()::BitmapDrawable is created");
        } catch (FileNotFoundException e) {
            Log.e("SW:MCSWeatherView", "setImageSrc()::error=", e);
            f_error = e.toString();
        } catch (OutOfMemoryError e) {
            Log.e("SW:MCSWeatherView", "setImageSrc()::error=", e);
            f_error = e.toString();
        } finally {
        	if (f_in != null) {
	        	try {
					f_in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        // Posted for caught errors too, where f_bm is null; exceptions not caught above skip the
        // post.
        view.handler.post(new ImageDisplayTask(this, f_error, f_bm));
    }
}
