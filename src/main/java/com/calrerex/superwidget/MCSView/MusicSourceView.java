/*
 * Shows either the current track's cover art or a default music icon, with the width following the
 * image's aspect ratio. A new instance gets a default position, the minimum size and a launch
 * intent with an open-source action; a restored instance keeps its saved properties. Both paths
 * then run releaseListeners, which picks the bitmap, stores its ratio and calls setSize. setSize
 * derives the width, writes the size back into properties and refreshes the selector now and again
 * 200 ms later. fillRemoteViews repeats the bitmap choice statically from JSON settings for the
 * home-screen widget.
 */
package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.calrerex.superwidget.DimenRes;
import com.calrerex.superwidget.DrawableIds;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.OpenMusicPlayerProperties;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.ImageStylePopup;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.music.MusicController;
import com.calrerex.themer.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicSourceView extends MCSViewAbstract {

	@Override
	public ViewType getViewType() {
		return ViewType.MUSICSOURCE;
	}

	@Override
	public String getLabel() {
		return context.getString(ResourceIds.group_music_source);
	}

	@Override
	public String getSummary() {
		return "";
	}

	@Override
	public View createView(LayoutInflater inflater) {
	    return (RelativeLayout)inflater.inflate(LayoutRes.slideshow_view, null);
	}

	public MusicSourceView(Context context,
			GeneralProperties properties, ViewListener parent, int containerId,
			int viewId) {
		super(context, properties, parent, containerId, viewId);
		init(true); // this is from the restored instance
	}
	
	public MusicSourceView(Context context, ViewListener parent, int containerId, int viewId) {
		super(context, parent, containerId, viewId);
		init(false); // this is newly created instance
	}
	
	protected void init(boolean fromSavedInstance) {
	    if(!fromSavedInstance) {
	        properties.posX = 0;
	        properties.posY = 0;
	        // getDimension returns pixels as a float, which is truncated to int here.
	        properties.width = (int)(context.getResources().getDimension(DimenRes.mcs_view_min_width));
	        properties.height = (int)(context.getResources().getDimension(DimenRes.mcs_view_min_height));
	        Intent intent = new Intent();
	        // The timestamp suffix keeps each action unique, so intents created at different times
	        // do not compare equal under Intent.filterEquals.
	        intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION" + System.currentTimeMillis());
	        intent.setComponent(new ComponentName("com.calrerex.themer",
                    "com.calrerex.themer.Launcher"));
	        intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION",
	                "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_OPEN_SOURCE");
	        this.setIntent(intent);
	    }
	    this.releaseListeners();
	}
	
	public void releaseListeners(){
	    Bitmap bitmap = null;
	    // Cover art is used only when sourceImageDynamic is exactly 1. Any other value, or a null
	    // cover from MusicController, falls back to the white music icon.
	    if(((OpenMusicPlayerProperties) properties).sourceImageDynamic == 1){
	        bitmap = MusicController.getInstance(context).getCoverBitmap();
	    }
	    if(bitmap == null){
	        bitmap =
                BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_music_white);
	    }
        ((OpenMusicPlayerProperties)properties).iconRatio = (double)bitmap.getWidth()/bitmap.getHeight(); 
	    ((ImageView)mainView).setImageBitmap(bitmap);
        // The width of 0 is ignored, because the override below computes the width from iconRatio
        // and height.
        setSize(0,  properties.height);
	}
	
	@Override
    public void setSize(int width, int height) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mainView.getLayoutParams();
        params.width = (int) (((OpenMusicPlayerProperties) properties).iconRatio * height);
        params.height = height;
        
        // Writes the size back so the saved properties match the laid-out size.
        properties.width = params.width;
        properties.height = params.height;
        
        mainView.setLayoutParams(params);
        // Refreshes now and again after 200 ms through MusicSourceRefresher. new Handler() binds
        // to the calling thread's Looper, so setSize must run on a thread that has one, such as
        // the UI thread.
        updateSelector();
        
        // update the selector again after a short delay
        new Handler().postDelayed(new MusicSourceRefresher(this), 200);
    }
	
	@Override
    public void saveToJson(JSONObject jsonObj) throws JSONException {
	    Logger.logDebug("MCSMusicSourceView", "onSaveInstanceState()=");
        // Only logs before delegating; this class adds nothing of its own to the JSON.
        super.saveToJson(jsonObj);
	}
	
	@Override
	public BasePopupMenu createConfigPopup(Context context, Activity pCaller,
                                           View v, RelativeLayout content, MCSViewAbstract pMovingView,
                                           int prevX, int prevY, AdapterView.OnItemClickListener listener) {
        BasePopupMenu configPopup = new ImageStylePopup(context, pCaller,
                v, content, pMovingView, prevX, prevY, listener);
        return configPopup;
	}
    
    @Override
    public GeneralProperties getProperties() {
        // Lazily creates OpenMusicPlayerProperties, the type that the other methods here cast
        // properties to.
        if(properties == null) {
            properties = new OpenMusicPlayerProperties();
        }
        return properties;
    }
    
    public static boolean fillRemoteViews(Context context, RemoteViews layout,
                                           String filePath, JSONObject settings, IntervalTimer timer, boolean withLaunch) {
        OpenMusicPlayerProperties properties = new OpenMusicPlayerProperties(settings);
        Logger.logDebug("MCSMusicSourceView", "fillRemoteViews()");
        // A zero width or height skips all rendering. Like every other path, it returns false.
        if(properties.width == 0 || properties.height == 0) return false;
        applyPadding(layout, IdRes.root, properties);
        layout.setInt(IdRes.main_view, "setBackgroundColor", properties.bgColor);
        Bitmap bitmap = null;
        if(properties.sourceImageDynamic == 1){
            bitmap = MusicController.getInstance(context).getCoverBitmap();
        }
        if(bitmap == null){
            bitmap =
                BitmapFactory.decodeResource(context.getResources(), DrawableIds.icon_music_white);
        }
        properties.iconRatio = (double)bitmap.getWidth()/bitmap.getHeight();
        
        // Stretches to exactly the stored width x height regardless of the source ratio; a 300x300
        // cover becomes 150x100 if those are the stored values.
        bitmap = Bitmap.createScaledBitmap(bitmap,
                properties.width, properties.height, true);
        Logger.logDebug("MCSMusicSourceView", "fillRemoteViews()::final Bitmap" +
                bitmap.getWidth() + " X " + bitmap.getHeight());
        layout.setBitmap(IdRes.main_view, "setImageBitmap", bitmap);
        // A click intent is attached only when withLaunch is set and the settings supply a hotspot
        // intent.
        if(withLaunch) {
            if(properties.hotspotIntent != null) {
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, properties.hotspotIntent , 0);
                layout.setOnClickPendingIntent(IdRes.main_view, pendingIntent);
            }
        }
        return false;
    }
}
