/*
 * Cover-art element of the widget editor and the renderer of that element into the home screen
 * widget. Construction calls setup, which fills defaults when no properties were given and then
 * loads the stored image. loadImage starts an ImageLoader thread, which posts an ImageApplier back
 * through this view's handler to set the bitmap and refresh the selector. saveToJson first copies
 * any external image into the widget directory under an mcs_ name. The static fillRemoteViews
 * rebuilds the properties from JSON and draws the player's cover art, the stored image or a
 * fallback into RemoteViews.
 */
package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.calrerex.superwidget.StringRes;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.ImageStylePopup;
import com.calrerex.superwidget.MCSView.properties.CoverArtProperties;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.ImageProperties;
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

public class MusicCoverView extends MCSViewAbstract{

	/**
	 * Created when the view is constructed and used to post ImageLoader results, so the
	 * constructing thread needs a Looper.
	 */
	Handler handler = new Handler();
	public MusicCoverView(Context context, ViewListener listener, int width, int height) {
		super(context, listener, width, height);
		setup(false);
	}
	
	public MusicCoverView(Context context, GeneralProperties properties, ViewListener listener, int width, int height) {
		super(context, properties, listener, width, height);
		setup(true);
	}
	
	@Override
	public ViewType getViewType() {
		return ViewType.MUSICCOVERART;
	}
	@Override
	public String getLabel() {
		return context.getString(StringRes.group_music_coverart);
	}
	@Override
	public String getSummary() {
		return "";
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		return (RelativeLayout)inflater.inflate(LayoutRes.slideshow_view, null);
	}

	@SuppressWarnings("deprecation")
	protected void setup(boolean hasProperties){
		// Defaults apply only to a new element: top-left position, a square whose sides both come
		// from the cover art width dimension, and a click intent that opens the player.
		if (!hasProperties) {
			properties.posX = 0;
			properties.posY = 0;
			properties.width = (int)context.getResources().getDimension(DimenRes.mcs_cover_art_width);
			properties.height = (int)context.getResources().getDimension(DimenRes.mcs_cover_art_width);
			Intent intent = new Intent();
	    	// Appending the current time makes the action string differ from one call to the next.
	    	intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION" + System.currentTimeMillis());
	    	intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
	    	intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_OPEN_PLAYER");
	    	setIntent(intent);
		}
		// releaseListeners starts loading the image named by the properties, for new and restored
		// elements alike.
		releaseListeners();
	}
	
	/**
	 * Resolves imageResFile against SetupActivity.themeDir and loads it at the current property
	 * size. An empty name passes an empty path, which ImageLoader turns into the default icon, and
	 * the load finishes asynchronously.
	 */
	public void releaseListeners() {
		final String imageResFile = ((ImageProperties) properties).imageResFile;
	    Logger.logDebug("MCSMusicCoverView", "updateBitmap: imageResFile=" + imageResFile);
	    if (!TextUtils.isEmpty(imageResFile)) {
	    	String path = new File(SetupActivity.themeDir, imageResFile).getAbsolutePath();
	    	Logger.logDebug("MCSMusicCoverView", "sAppWidgetDirPath=" + SetupActivity.themeDir);
	    	loadImage(path, properties.width, properties.height);
	    }else{
	    	loadImage("", properties.width, properties.height);
	    }
	}

	/**
	 * imageResFile is normalized before super writes the properties, so the saved JSON holds a
	 * name inside the widget directory, or null if copying failed.
	 */
	@Override
	public void saveToJson(JSONObject json) throws JSONException {
		Logger.logDebug("MCSMusicCoverView", "onSaveInstanceState()::mProperties.imageResFile=" + ((ImageProperties) properties).imageResFile);
	    ((ImageProperties) properties).imageResFile = resolveImageFile(((ImageProperties) properties).imageResFile);
	    Logger.logDebug("MCSMusicCoverView", "onSaveInstanceState()::mProperties.imageResFile=" + ((ImageProperties) properties).imageResFile);
		super.saveToJson(json);
	}
	
	private String resolveImageFile(String source){ // copies an external image into the widget directory and returns its file name
	    String filename = source;
			    
	    // Empty names and names already starting with mcs_ are returned unchanged. If the name
	    // from FileUtils.getFileName starts with mcs_, only that name is kept. Any other source is
	    // copied to mcs_ plus its name in the widget directory, so cover.png becomes
	    // mcs_cover.png. A failed open or copy returns null, which clears the image on save.
	    if (!TextUtils.isEmpty(source) && !source.startsWith("mcs_")) {
	    	String name = FileUtils.getFileName(source);
		    if(name.startsWith("mcs_")){	
		    	filename = name;
		    }else{
			    String path = WidgetDirectory.getDirectory() + "/mcs_" + name;
			    try {
			    	InputStream in = context.getContentResolver().openInputStream(Uri.parse(source));
			    	File file = new File(path);
			    	FileUtils.copyStreamToFile(in, file);
			    	filename = file.getName();
			    } catch (Exception e) {
					Log.e("MCSMusicCoverView", "onSaveInstanceState()::error for path" + path, e);
					filename = null;
				}
		    }
	    }
	    return filename;
	}


	/**
	 * Width is derived from the height and the stored aspect ratio, and the requested w is not
	 * used: ratio 1.5 at h 200 gives 300x200, which is also written back to the properties.
	 */
	@Override
	public void setSize(int w, int h) {
		    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
		    layoutParams.width = (int) (((ImageProperties) properties).widthToHeightRatio * h);
		    layoutParams.height = h;
			    
		    properties.width = layoutParams.width;
		    properties.height = layoutParams.height;

		    mainView.setLayoutParams(layoutParams);
		    // updateSelector runs now and again 200 ms later, after the layout pass that applies
		    // the new params.
		    updateSelector();
		    // refresh the selector once more after a short delay
		    new Handler().postDelayed(new CoverViewRefresher(this), 200);
	}

	@Override
	public BasePopupMenu createConfigPopup(Context context, Activity activity,
			View snapTarget, RelativeLayout popupView,
			MCSViewAbstract currentView,
			int popupViewWidth, int popupViewHeight, AdapterView.OnItemClickListener clickListener) {
		return new ImageStylePopup(context, activity, snapTarget, popupView, currentView, popupViewWidth, popupViewHeight, clickListener);
	}
	
	@Override
	public GeneralProperties getProperties() {
		if (properties == null) {
			properties = new CoverArtProperties();
		}
		return properties;
	}
	
    /**
     * Renders the element into RemoteViews from its JSON properties. A zero width or height
     * returns at once without touching the views, and both paths return false. The click intent is
     * attached only when insert is true and an intent was set.
     */
    @SuppressWarnings("deprecation")
	public static boolean fillRemoteViews(Context context, RemoteViews widgetViews, String appWidgetDirPath,
    										JSONObject data, IntervalTimer timer, boolean insert, int id) {
    	final CoverArtProperties properties = new CoverArtProperties(data);
    	if (properties.width == 0 || properties.height == 0) {
    		return false;
    	}
    	MCSViewAbstract.applyPadding(widgetViews, IdRes.root, properties);
    	widgetViews.setInt(IdRes.main_view, "setBackgroundColor", properties.bgColor);

    	Bitmap result = null;
    	Intent intent = null;
    	// With hide-when-paused mode 1 and no playback, a transparent image is shown and the click
    	// intent is dropped.
    	if (properties.hideWhenPause == 1 && !MusicController.getInstance(context).isPlaying()) {
    		result = BitmapFactory.decodeResource(context.getResources(), DrawableIds.music_cover_transp);
    		properties.hotspotIntent = null;
    	} else {
    		// Cover art from the player for this widget id comes first; the stored image or the
    		// default icon is loaded only when the player has none.
    		result = MusicController.getInstance(context).getCoverArt(id);
    		if (result == null) {
    			result = loadBitmap(context, appWidgetDirPath, properties);
    		}
    		// set intent
    		intent = new Intent();
    		intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION" + System.currentTimeMillis());
    		intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
    		intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_OPEN_PLAYER");
    		properties.hotspotIntent = intent;
    	}
    	Bitmap newBitmap;
    	properties.widthToHeightRatio = (double) result.getWidth() / result.getHeight();
    	// Scale type 0 stretches to the exact box. Any other type fits the height, keeps the
    	// aspect ratio and crops both sides equally when the result is too wide.
    	if (properties.scaleType == 0) {	    		
    		newBitmap = Bitmap.createScaledBitmap(result, properties.width, properties.height, true);
    	} else {
    		// The product and division are int arithmetic before widening to double. For example,
    		// 600x300 art at height 100 gives newWidth 200, and with width 150 the crop starts at
    		// x 25 and keeps 150x100. Art narrower than the box keeps its narrower width.
    		double newWidth = properties.height * result.getWidth() / result.getHeight();
    		newBitmap = Bitmap.createScaledBitmap(result, (int) newWidth, properties.height, true);
    		if (newWidth > properties.width) {
    			newBitmap = Bitmap.createBitmap(newBitmap, (int) (newWidth - properties.width)/2, 0, properties.width, properties.height);
    		} 
    	}	
    	Logger.logDebug("MCSMusicCoverView", "fillRemoteViews()::final Bitmap" + newBitmap.getWidth() + " X " + newBitmap.getHeight() + 
    			"; imageScaleType=" +properties.scaleType);
    	widgetViews.setBitmap(IdRes.main_view, "setImageBitmap", newBitmap);
    	if (insert && properties.hotspotIntent != null) {
    		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, properties.hotspotIntent, 0);			
    		widgetViews.setOnClickPendingIntent(IdRes.main_view, pendingIntent);
    	}
    	return false;
    }
    
    
    /**
     * Loads the stored image relative to appWidgetDirPath. It falls back to the default cover icon
     * when the name is empty, the file is missing or the file cannot be decoded.
     */
    private static Bitmap loadBitmap(Context context, String appWidgetDirPath, ImageProperties properties){
    	Logger.logDebug("MCSMusicCoverView", "fillRemoteViews() getBitmap with resfile=" + properties.imageResFile);
    	Bitmap bm = null;
    	if(!TextUtils.isEmpty(properties.imageResFile)){
    		InputStream is = null;
    		try{

        		File f = new File(appWidgetDirPath, properties.imageResFile);
        		is = context.getContentResolver().openInputStream(Uri.fromFile(f));
        		bm = BitmapFactory.decodeStream(is);
        		if (bm == null) {
        			bm = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_music_cover);
        		}
        		return bm;
        	} catch (FileNotFoundException e) {
        		bm = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_music_cover);
        		return bm;
        	} finally {
        		if (is != null) {
        			try {
        				is.close();
        			} catch (IOException e) {
        				e.printStackTrace();
        			}
        		}
        	}
    	}else{
    		Logger.logDebug("MCSMusicCoverView", "fillRemoteViews() can't create image from file");
    		bm = BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_music_cover);
    		return bm;
    	}
    }
    
    public String getImageResFile() {
		return ((ImageProperties) properties).imageResFile;
	}
	public int getScaleType() {
		return ((ImageProperties) properties).scaleType;
	}
	public void setScaleType(int scaleType) {
		((ImageProperties) properties).scaleType = scaleType;
	}
	/**
	 * Mode is hideWhenPause and exists only on CoverArtProperties; other property types report 0
	 * and ignore setMode.
	 */
	public int getMode() {
		if (properties instanceof CoverArtProperties) {
			return ((CoverArtProperties) properties).hideWhenPause;
		} else {
			return 0;
		}
	}
	public void setMode(int mode) {
		if (properties instanceof CoverArtProperties) {
			((CoverArtProperties) properties).hideWhenPause = mode;
		}
	}
    
	/**
	 * Records the target size in the properties before decoding starts, then decodes on a new
	 * thread. Each call starts its own thread, and the ImageLoader posts its result back through
	 * handler.
	 */
	public void loadImage(String path, int width, int height) {
		Logger.logDebug("MCSMusicCoverView", "setImageSrc()=" + path);
	    	properties.width = width;
	    	properties.height = height;
	    	// decode the image off the UI thread
	    	new Thread(new ImageLoader(this,path, width, height)).start();
	}


}
