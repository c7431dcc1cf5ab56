/*
 * Provides an image-based music play/pause button for the editor and renders the same button into
 * a widget. At init a new view gets the minimum size and a play-music intent. New and restored
 * views alike then start two ImageLoadTask threads, one for the play image and one for the pause
 * image, whose results come back through the handler as ImageApplyTask. setSize sizes the view
 * from its height and the stored aspect ratio, and saveToJson first copies outside images into the
 * widget directory. The static fillRemoteViews draws the image for the current playback state from
 * saved JSON.
 */
package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.calrerex.superwidget.DimenRes;
import com.calrerex.superwidget.DrawableIds;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.ImageStylePopup;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.PlayPauseProperties;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.music.MusicController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayPauseView extends MCSViewAbstract {
	/**
	 * Created on the thread that builds the view; ImageLoadTask posts its results here, so
	 * ImageApplyTask runs on that thread.
	 */
	Handler handler = new Handler();

	public PlayPauseView(Context context, ViewListener listener, int wxhspan,
			int wyvspan) {
		super(context, listener, wxhspan, wyvspan);
		init(false);
	}

	public PlayPauseView(Context context, GeneralProperties properties,
			ViewListener listener, int wxhspan, int wyvspan) {
		super(context, properties, listener, wxhspan, wyvspan);
		init(true);

	}

	@Override
	public ViewType getViewType() {
		return ViewType.PLAYPAUSE;
	}

	@Override
	public String getLabel() {
		return context.getString(ResourceIds.group_music_playpause);
	}

	@Override
	public String getSummary() {
		return "";
	}

	@Override
	public void setSize(int w, int h) {
		Log.d("MCSPlayPauseView", "setSize: width=" + w + "; height=" + h);
		
		double ratio = ((PlayPauseProperties)properties).playPauseRatio;
		

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainView
				.getLayoutParams();
		
		// Width follows the ratio from the last decode: with ratio 1.5 and h=100 the width becomes
		// 150, while the height is kept as given.
		params.width = (int)(ratio * h);
		params.height = h;
		// Properties keep the computed size, which updateBitmaps later passes to the image loads
		// as their target size.
		properties.width = params.width;
		properties.height = params.height;
		mainView.setLayoutParams(params);
		updateSelector();
		// The selector is refreshed once right away and again 200 ms later through
		// ViewSizeRefreshTask.
		new Handler().postDelayed(new ViewSizeRefreshTask(this), 200L);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		RelativeLayout main = (RelativeLayout) inflater.inflate(
				LayoutRes.image_view, null);
		return main;
	}

	protected void init(boolean fromSavedInstance) {
		Logger.logDebug("MCSPlayPauseView", "init()::fromSavedInstance="
				+ fromSavedInstance);
		if (properties != null) {
			if (fromSavedInstance == false) {
				properties.width = (int)context.getResources().getDimension(DimenRes.mcs_view_min_width);
				properties.height = (int)context.getResources().getDimension(DimenRes.mcs_view_min_height);
				Intent intent = new Intent();
				intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION"
						+ System.currentTimeMillis());
				intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION",
						"com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_PLAY_MUSIC");
				intent.setComponent(new ComponentName("com.calrerex.themer",
						"com.calrerex.themer.Launcher"));
				setIntent(intent);				

			}

			updateBitmaps();

		}
	}
	
	
	private void updateBitmaps() {
		String playimageFile = ((PlayPauseProperties) properties).playImageFile;
		String pauseimageFile = ((PlayPauseProperties) properties).pauseImageFile;
		Logger.logDebug("MCSPlayPauseView", "updateBitmap: playimage="
				+ playimageFile + "; pauseimage="
				+ pauseimageFile);
		if (!TextUtils.isEmpty(playimageFile)) {
			// Stored names are resolved against SetupActivity.themeDir, so the absolute path is
			// what the task loads and later stores back.
			File img_file = new File(SetupActivity.themeDir, playimageFile);
			String loc = img_file.getAbsolutePath();
			Logger.logDebug("MCSPlayPauseView", "sAppWidgetDirPath="
					+ SetupActivity.themeDir);
			// Index 0 is the play image and 1 the pause image; both threads write playPauseRatio,
			// so the value left is from whichever finishes last.
			loadButtonImage(loc, properties.width,
					properties.height, 0);
		} else {
			// An empty path makes ImageLoadTask use the bundled icon for that button.
			loadButtonImage("", properties.width,
					properties.height, 0);
		}
		if (!TextUtils.isEmpty(pauseimageFile)) {
			File img_file = new File(SetupActivity.themeDir, pauseimageFile);
			String loc = img_file.getAbsolutePath();
			loadButtonImage(loc, properties.width,
					properties.height, 1);
		} else {
			loadButtonImage("", properties.width,
					properties.height, 1);
		}
	}

	@Override
	public void saveToJson(JSONObject obj) throws JSONException {
		// Both names are rewritten before super.saveToJson, so the JSON holds the copied names, or
		// null where a copy failed.
		Logger.logDebug("MCSPlayPauseView",
				"onSaveInstanceState()::mProperties.playimageResFile="
						+ ((PlayPauseProperties) properties).playImageFile);
		((PlayPauseProperties) properties).playImageFile = saveImageFile(((PlayPauseProperties) properties).playImageFile);
		((PlayPauseProperties) properties).pauseImageFile = saveImageFile(((PlayPauseProperties) properties).pauseImageFile);
		Logger.logDebug("MCSPlayPauseView",
				"onSaveInstanceState()::mProperties.playimageResFile="
						+ ((PlayPauseProperties) properties).playImageFile);
		super.saveToJson(obj);
	}
	
	// Copies an image that is not yet in the widget directory there under an "mcs_" name
	private String saveImageFile(String resFile) {
		String newResFile = resFile;

		// Empty or null names are returned unchanged.
		if(!TextUtils.isEmpty(newResFile)) {
			if(!newResFile.startsWith("mcs_")) {
				// A name without the mcs_ prefix is reduced with FileUtils.getFileName; if that
				// result has the prefix, it is returned without copying.
				newResFile = FileUtils.getFileName(resFile);
				if(!newResFile.startsWith("mcs_")) {
					InputStream in = null;
					// If getFileName yields play.png, the copy goes to mcs_play.png in
					// WidgetDirectory and that name becomes the property.
					String targetPath = WidgetDirectory.getDirectory() + "/mcs_" + newResFile;
					// The original string, not the shortened name, is what gets opened as a URI.
					try {
						in = context.getContentResolver().openInputStream(Uri.parse(resFile));
						File out = new File(targetPath);
						FileUtils.copyStreamToFile(in, out);
						newResFile = out.getName();
					} catch (Exception e) {
						Log.e("MCSPlayPauseView", "onSaveInstanceState()::error for path" + targetPath, e);
						// Any failure clears the name, so later loads fall back to the bundled
						// icon.
						newResFile = null;
					}
				}
			}
		}
		
		return newResFile;
	}

	@Override
	public BasePopupMenu createConfigPopup(Context context, Activity activity,
			View anchor, RelativeLayout panel, MCSViewAbstract mcsView,
			int action, int viewsIdx, AdapterView.OnItemClickListener iconPickerListener) {
		return new ImageStylePopup(context, activity, anchor, panel, mcsView,
				action, viewsIdx, iconPickerListener);
	}

	public String getCurrentImageFile() {
		// While music plays this returns the play image, otherwise the pause image.
		boolean isPlaying = MusicController.getInstance(context).isPlaying();
		if (isPlaying) {
			return ((PlayPauseProperties) properties).playImageFile;
		} else {
			return ((PlayPauseProperties) properties).pauseImageFile; 			
		}

	}



	public void loadButtonImage(String src_path, int w, int h, int which_button) {
		Logger.logDebug("MCSPlayPauseView", "setImageSrc()=" + src_path
				+ ";which_button=" + which_button);
		// The target size is stored before the thread starts, so the latest call decides the
		// properties size.
		properties.width = w;
		properties.height = h;
		// Each call starts its own thread; nothing cancels an earlier load for the same button.
		new Thread(new ImageLoadTask(this, src_path, which_button, w, h)).start();
	}
	
	@Override
	public GeneralProperties getProperties() {
		if(properties == null) {
			properties = new PlayPauseProperties();
		}
		return properties;
	}

	public static boolean fillRemoteViews(Context context, RemoteViews remoteViews, String resDirPath, JSONObject savedProperties, IntervalTimer timer, boolean isHomeScreen) {
		// This flag is never changed, so the method returns false on every path.
		boolean updated = false;
		// Properties are rebuilt from the saved JSON and not written back, so the ratio set below
		// stays local.
		GeneralProperties properties = new PlayPauseProperties(savedProperties);
		if(properties.width != 0 && properties.height != 0) {
			PlayPauseProperties tempProperties = (PlayPauseProperties) properties;
			MCSViewAbstract.applyPadding(remoteViews, IdRes.root, tempProperties);
			remoteViews.setInt(IdRes.main_view, "setMaxWidth", tempProperties.width);
			remoteViews.setInt(IdRes.main_view, "setMaxHeight", tempProperties.height);
			remoteViews.setInt(IdRes.main_view, "setBackgroundColor", tempProperties.bgColor);
			String imageResFile = "";
			boolean isPlaying = MusicController.getInstance(context).isPlaying();
			if(isPlaying) {
				// While music plays the pause image is drawn, otherwise the play image.
				imageResFile = tempProperties.pauseImageFile;
			} else {
				imageResFile = tempProperties.playImageFile;
			}
			Logger.logDebug("MCSPlayPauseView", "fillRemoteViews(): imageResFile=" + imageResFile);
			try {
				Bitmap decodedBitmap = loadBitmap(context, resDirPath, imageResFile);
				if(decodedBitmap != null) {
					// Create transformation matrix
					Matrix mat = new Matrix();
					// Each axis is scaled to the saved size on its own; a 200x100 image saved at
					// 60x30 gets factors 0.3 and 0.3.
					mat.postScale((float)tempProperties.width/decodedBitmap.getWidth(), (float)tempProperties.height/decodedBitmap.getHeight());
					// Rotation comes after scaling, so at 90 degrees a 60x30 result comes out
					// 30x60.
					if(tempProperties.rotation != 0)
						mat.postRotate(tempProperties.rotation);
					// The ratio is taken from the final bitmap, 0.5 for a 30x60 result.
					Bitmap finalBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(),
							decodedBitmap.getHeight(), mat, true);
					((PlayPauseProperties) properties).playPauseRatio = finalBitmap.getWidth()/(double)finalBitmap.getHeight();
					Logger.logDebug("MCSPlayPauseView","fillRemoteViews()::final Bitmap" + finalBitmap.getWidth() +" X " + finalBitmap.getHeight());
					remoteViews.setBitmap(IdRes.main_view, "setImageBitmap", finalBitmap);
				}
			} catch (OutOfMemoryError e) {
				Log.e("MCSPlayPauseView", "setImageSrc()::error=", e);
			}
			if(isHomeScreen && properties.hotspotIntent != null) {
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, properties.hotspotIntent, 0);
				remoteViews.setOnClickPendingIntent(IdRes.main_view, pendingIntent);
			} 
			
		}
		return updated;
	}
	
	/**
	 * Returns the bundled pause icon while playing and the play icon otherwise when the name is
	 * empty or the file is missing; a file that fails to decode gives null, which the caller
	 * skips.
	 */
	private static Bitmap loadBitmap(Context context, String resDirPath, String imageResFile) {
		Bitmap imgBmp = null;
		if(!TextUtils.isEmpty(imageResFile)) {
			InputStream in = null;
			// Names are resolved against resDirPath, not against the theme directory used in the
			// editor.
			try {
				in = context.getContentResolver().openInputStream(Uri.fromFile(new File(resDirPath,imageResFile)));
				imgBmp = BitmapFactory.decodeStream(in);
			} catch (FileNotFoundException e) {
				
				boolean isPlaying = MusicController.getInstance(context).isPlaying();
				if(isPlaying) {
					imgBmp = BitmapFactory.decodeResource(context.getResources() ,DrawableIds.icon_pause);			
				} else {
					imgBmp = BitmapFactory.decodeResource(context.getResources() ,DrawableIds.icon_play);			
				}
			} 
			finally {
				if(in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			Logger.logDebug("MCSPlayPauseView","setImageSrc()::BitmapDrawable is created");	
		} else {
			boolean isPlaying = MusicController.getInstance(context).isPlaying();
			if(isPlaying) {
				imgBmp = BitmapFactory.decodeResource(context.getResources() ,DrawableIds.icon_pause);			
			} else {
				imgBmp = BitmapFactory.decodeResource(context.getResources() ,DrawableIds.icon_play);			
			}
		}
		return imgBmp;
	}

}
