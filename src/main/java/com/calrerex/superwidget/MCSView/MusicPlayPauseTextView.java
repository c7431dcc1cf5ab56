/*
 * Provides a text-based music play/pause control on top of MCSTextView, both in the editor and
 * when rendered into a widget. A new instance gets an intent that starts the themer's play-music
 * action and a default label, while a restored one shows its saved play text. Setting the play or
 * pause text writes the shared properties and calls releaseListeners. The static fillRemoteViews
 * rebuilds properties from saved JSON, picks the text from the current playback state, wires the
 * click on the home screen and hands off to MCSTextView.fillRemoteViewsWithProperties.
 */
package com.calrerex.superwidget.MCSView;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.MusicPlayPauseTextProperties;
import com.calrerex.superwidget.util.TimeUnits;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.music.MusicController;

import org.json.JSONObject;

public class MusicPlayPauseTextView extends MCSTextView {
	private Handler handler = new Handler();
	public MusicPlayPauseTextView(Context context, ViewListener listener, int wxhspan, int wyvspan) {
		super(context, listener, wxhspan, wyvspan);
		initialize(false);
	}
	
	public MusicPlayPauseTextView(Context context, GeneralProperties properties,
			ViewListener listener, int wxhspan, int wyvspan) {
		super(context, properties, listener, wxhspan, wyvspan, false);
		initialize(true);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.PLAYPAUSETEXT;
	}
	
	@Override
	public String getLabel(){
		return context.getString(ResourceIds.group_music_playpausetext);
	}
	
	@Override
	public String getSummary() {
		return "";
	}

	@Override
	public void setSize(int wxhspan, int wyvspan) {
		super.setSize(wxhspan, wyvspan);
	}
	

	@Override
	protected void initialize(boolean fromSavedInstance) {
		Logger.logDebug("MCSPlayPauseTextView", "init()::fromSavedInstance=" + fromSavedInstance);		
		// With no properties nothing is initialised, the superclass part included.
		if(properties != null) {
			super.initialize(fromSavedInstance);
			if(fromSavedInstance == false) {
				Intent intent = new Intent();
		        // The time suffix gives every new intent a distinct action, so intents made at
		        // different times do not compare equal.
		        intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION"+System.currentTimeMillis());
		        intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_PLAY_MUSIC");
		        intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
		        setIntent(intent);
		        setText(context.getString(ResourceIds.group_music_playpausetext));
			} else {
				// A restored view starts with the play text whatever the playback state is.
				setText(((MusicPlayPauseTextProperties)properties).playText);
			}
		}
	}
	
	public String getPlayText() {
		return ((MusicPlayPauseTextProperties)properties).playText;
	}
	
	public String getPauseText() {
		return ((MusicPlayPauseTextProperties)properties).pauseText;
	}
	
	/**
	 * Only the play text also replaces the displayed text field; setPauseText leaves that field
	 * alone.
	 */
	public void setPlayText(String text) {
		((MusicPlayPauseTextProperties)properties).playText = text;
		((MusicPlayPauseTextProperties)properties).text = text;
		releaseListeners();
	}
	
	public void setPauseText(String text) {
		((MusicPlayPauseTextProperties)properties).pauseText = text;
		releaseListeners();
	}

	@Override
	public GeneralProperties getProperties() {
		// Properties are created lazily, so this never returns null.
		if(properties == null) {
			properties = new MusicPlayPauseTextProperties();
		}
		return properties;
	}
	
	/**
	 * Returns {false, false} without touching remoteViews when the saved width or height is zero.
	 * Otherwise it returns the pair from fillRemoteViewsWithProperties.
	 */
	public static boolean [] fillRemoteViews(Context context, RemoteViews remoteViews, String resDirPath, JSONObject savedProperties, IntervalTimer timer, boolean isHomeScreen) {
		// A fresh properties object is built from the saved JSON on each call.
		MusicPlayPauseTextProperties properties = new MusicPlayPauseTextProperties(savedProperties);
		boolean [] results = new boolean [] {false, false};
		if(properties.width != 0 && properties.height != 0) {

			boolean isPlaying = MusicController.getInstance(context).isPlaying();
			// While music plays the play text is shown, otherwise the pause text.
			if(isPlaying) {
				properties.text = properties.playText;
			} else {
				properties.text = properties.pauseText;
			}
			
			if(isHomeScreen && properties.hotspotIntent != null) {
				// Request code 0 and no flags; the click is wired only on the home screen and only
				// when a hotspot intent was saved.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, properties.hotspotIntent, 0);
				remoteViews.setOnClickPendingIntent(IdRes.main_view, pendingIntent);
			} 
			// The timer is set to a one-minute interval on every render.
			timer.setInterval(TimeUnits.minutesToMillis(1));
			results = MCSTextView.fillRemoteViewsWithProperties(context, remoteViews, resDirPath, properties, timer, isHomeScreen, IdRes.main_view);
			// When the second flag is set, the rendered width is written back into the saved JSON.
			if(results[1]) {
				GeneralProperties.updateWidth(savedProperties, properties);
			}
		}
		
		
		return results;
	}

}
