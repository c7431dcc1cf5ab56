/*
 * Image widget that keeps an ImageProperties and fills its view with a picture decoded on a
 * background BitmapLoaderTask, whose result comes back through uiHandler. The view's width is tied
 * to its height through the stored width-to-height ratio. Before JSON saving, a picked image is
 * copied into the widget's own folder. fillRemoteViews can draw the same image straight into
 * RemoteViews from saved JSON. The two constructors differ only in initProperties: a new widget
 * gets minimum dimensions, while a restored one reloads its image file from the theme directory.
 * properties is cast to ImageProperties throughout, so it must hold that type.
 */
package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.calrerex.superwidget.DimenRes;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.ImageProperties;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.ImageStylePopup;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for widgets of the type "Image View" (ImageView)
 *
 */
public class ImageViewWidget extends MCSViewAbstract implements MCSViewContract {

	/**
	 * Bound to the looper of the thread that constructs the widget, so results posted by
	 * BitmapLoaderTask run on that thread.
	 */
	Handler uiHandler = new Handler();

	public ImageViewWidget(Context context, ViewListener listener, int showBadge, int overlapTop) {
		super(context, listener, showBadge, overlapTop);

		initProperties(false);
	}

	public ImageViewWidget(Context context, GeneralProperties properties, ViewListener listener, int showBadge, int overlapTop) {
		super(context, properties, listener, showBadge, overlapTop);

		initProperties(true);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.IMAGEVIEW;
	}

	@Override
	public String getLabel() {
		return context.getString(ResourceIds.group_image);
	}

	@Override
	public String getSummary() {
		return "";
	}

	@Override
	public void setSize(int width, int height) {
		ImageProperties imageProps = (ImageProperties) properties;
		double ratio = imageProps.widthToHeightRatio;
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();

		// The requested width is ignored and derived from the height: ratio 1.5 and height 200
		// give width 300, with any fraction truncated.
		lp.width =  (int) (ratio * height);
		lp.height = height;

		properties.width = lp.width;
		properties.height = lp.height;
		mainView.setLayoutParams(lp);

		// The view is refreshed now and once more 200 ms later through ImageViewRefresher.
		updateSelector();

		// refresh the view again after a short delay
		Handler handler = new Handler();
		handler.postDelayed(new ImageViewRefresher(this), 200);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		RelativeLayout imageLayoutView = (RelativeLayout) inflater.inflate(LayoutRes.image_view, null);
		return imageLayoutView;
	}

	protected void initProperties(boolean fromSavedInstance) {
		Logger.logDebug("MCSImageView", "init()::fromSavedInstance="+fromSavedInstance);

		// When properties is null, neither the size nor the image is initialised.
		if(properties != null) {
			if(!fromSavedInstance) {
				properties.width = (int) context.getResources().getDimension(DimenRes.mcs_view_min_width);
				properties.height = (int) context.getResources().getDimension(DimenRes.mcs_view_min_height);
			} else {

				// On restore, imageResFile is a name relative to SetupActivity.themeDir, loaded at
				// the saved width and height.
				if(!TextUtils.isEmpty(((ImageProperties)properties).imageResFile)) {
					setImageSource(new File(SetupActivity.themeDir, ((ImageProperties)properties).imageResFile)
					.getAbsolutePath(), properties.width, properties.height);

				}
			}

		}
	}

	@Override
	public void saveToJson(JSONObject outState) throws JSONException {
		Logger.logDebug("MCSImageView", "onSaveInstanceState()::mProperties.imageResFile="+((ImageProperties)properties).imageResFile);

		if(!TextUtils.isEmpty(((ImageProperties)properties).imageResFile)) {
			// A name starting with "mcs_" counts as already copied; otherwise the stored value is
			// opened as a URI and copied into the listener's named folder, and imageResFile
			// becomes just the new file name, e.g. "photo.png" turns into "mcs_photo.png".
			if( !((ImageProperties)properties).imageResFile.startsWith("mcs_")) { //If the image source is not already saved locally
				// save the image locally
				final String destFilePath = listener.getName() + "/mcs_" + FileUtils.getFileName(((ImageProperties)properties).imageResFile);
				try {
					InputStream is = context.getContentResolver().openInputStream(Uri.parse(((ImageProperties)properties).imageResFile));
					File destFile = new File(destFilePath);
					FileUtils.copyStreamToFile(is, destFile );

					((ImageProperties)properties).imageResFile = destFile.getName();
				} catch (Exception e) {
					// On any failure the original imageResFile is kept and saving still goes on.
					Log.e("MCSImageView", "onSaveInstanceState()::error for path" + destFilePath, e);
									}
			}
		}
		super.saveToJson(outState);
	}


	@Override
	public BasePopupMenu createConfigPopup( Context context, Activity parent,
			View pluginView, RelativeLayout layout, MCSViewAbstract mcsView, 
			int showBadge, int showBackground, AdapterView.OnItemClickListener menuItemClickListener) {

		return new ImageStylePopup(context, parent, pluginView, layout, mcsView, showBadge, showBackground, menuItemClickListener);
	}

	public String getImageResFile() {
		return ((ImageProperties)properties).imageResFile;
	}

	/**
	 * Update the ImageView
	 * @param imgUri
	 * @param width
	 * @param height
	 */
	public void setImageSource(String imgUri, int width, int height) {
		Logger.logDebug("MCSImageView", "setImageSrc()=" + imgUri);
		// A null or empty source clears the image and forgets the file; otherwise the size is
		// stored and each call starts its own loader thread, so overlapping calls each post their
		// own result.
		if(TextUtils.isEmpty(imgUri)) {
			((ImageView)mainView).setImageDrawable(null);
			((ImageProperties)properties).imageResFile = null;
		} else {
			properties.width = width;
			properties.height = height;

			new Thread(new BitmapLoaderTask( this, imgUri, width, height)).start();
		}

	}

	@Override
	public GeneralProperties getProperties() {
		if(properties == null) {
			// Created lazily so callers always get a non-null ImageProperties.
			properties = new ImageProperties();
		}
		return properties;
	}

	/**
	 * Static, so a home-screen widget can be drawn from saved JSON without a view instance; every
	 * path shown returns false.
	 */
	public static boolean fillRemoteViews(Context context, RemoteViews views, String externalDir, JSONObject json, IntervalTimer timer, boolean forConfig) {

		GeneralProperties properties = new ImageProperties(json);
		Logger.logDebug("MCSImageView", "fillRemoteViews()");

		// A zero width or height leaves the RemoteViews untouched.
		if(properties.width == 0 || properties.height == 0) {
			return false;
		}

		ImageProperties imageProperties = (ImageProperties)properties;

		applyPadding(views, IdRes.root, properties);

		views.setInt(IdRes.main_view, "setMaxWidth", properties.width);
		views.setInt(IdRes.main_view, "setMaxHeight", properties.height);
		views.setInt(IdRes.main_view, "setBackgroundColor", properties.bgColor);


		if(!TextUtils.isEmpty(imageProperties.imageResFile)) {
			InputStream is = null;

			try {
				is = context.getContentResolver().openInputStream(Uri.fromFile(new File(externalDir, imageProperties.imageResFile)));
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				
				Logger.logDebug("MCSImageView", "setImageSrc()::BitmapDrawable is created");

				if(bitmap != null) {
					Matrix matrix = new Matrix();
					// Scaling happens before rotation, so a 300x100 target rotated 90 degrees
					// comes out as a 100x300 bitmap.
					matrix.postScale( (float) properties.width/bitmap.getWidth(), (float)properties.height/bitmap.getHeight()); 
					if(properties.rotation != 0) {
						matrix.postRotate(properties.rotation);
					}
					
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);									
					Logger.logDebug("MCSImageView", "fillRemoteViews()::final Bitmap" + bitmap.getWidth() + " X " + bitmap.getHeight());
					views.setBitmap(IdRes.main_view, "setImageBitmap", bitmap);	
				}
			} catch (FileNotFoundException e) {
				Log.e("MCSImageView", "setImageSrc()::error=", e);
			} catch(OutOfMemoryError err) {
				Log.e("MCSImageView", "setImageSrc()::error=", err);
			} finally {
				if(is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			Logger.logDebug("MCSImageView", "imageResFile is empty");
		}
		
		// A click intent is attached only for the config case when a hotspot intent exists, using
		// request code 0 and no flags.
		if(forConfig) {
			if(properties.hotspotIntent != null) {
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, properties.hotspotIntent, 0);
				views.setOnClickPendingIntent(IdRes.main_view, pendingIntent);

			}
		}
		
		return false;

	}
}
