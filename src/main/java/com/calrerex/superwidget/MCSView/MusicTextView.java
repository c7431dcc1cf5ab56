/*
 * Displays the song title, artist or album of the music MusicController reports, chosen by
 * textType in MusicTextProperties. A new instance shows a placeholder label for its field and gets
 * a launch intent with an open-player action; a restored instance shows live values instead.
 * fillRemoteViews renders the same text statically from JSON settings. It blanks the text when
 * hideWhenPause is 1 and nothing is playing, asks the timer for a one-minute refresh, and
 * delegates drawing to MCSTextView.fillRemoteViewsWithProperties.
 */
package com.calrerex.superwidget.MCSView;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.MusicTextField;
import com.calrerex.superwidget.MCSView.properties.MusicTextProperties;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.util.TimeUnits;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.music.MusicController;
import com.calrerex.themer.logging.Logger;

import org.json.JSONObject;

public class MusicTextView extends MCSTextView implements TextStyle {

	@Override
	public ViewType getViewType() {
		return ViewType.MUSICTEXT;
	}
	
	@Override
	public String getLabel() {
	    return context.getString(ResourceIds.group_music_text);
	}
	
	@Override
	public String getSummary() {
		String summary = "";
		// Any textType other than the three listed leaves the summary as an empty string.
		switch (((MusicTextProperties)properties).textType) {
		    case SONGTITLE:
		        summary = context.getString(ResourceIds.group_music_songtitle);
		        break;
		    case ARTIST:
		        summary = context.getString(ResourceIds.group_music_artist);
		        break;
		    case ALBUM:
		        summary = context.getString(ResourceIds.group_music_album);
		        break;
		}
		return summary;
	}

    /**
     * Reads hideWhenPause. It returns 0 when properties are not MusicTextProperties, and setMode
     * does nothing in that case.
     */
    public int getMode() {
        if (this.properties instanceof MusicTextProperties) {
            return ((MusicTextProperties)this.properties).hideWhenPause;
        }
        return 0;
    }
    
    public void setMode(int mode) {
        if (this.properties instanceof MusicTextProperties) {
            ((MusicTextProperties)this.properties).hideWhenPause = mode;
        }
    }
    
	// restore from saved instance
	public MusicTextView(Context context, GeneralProperties properties, ViewListener parentListener,
	        int containerId, int viewId) {
	    super(context, properties, parentListener, containerId, viewId, false);
	    initialize(true);
	}
	
	// new instance
	public MusicTextView(Context context,
			ViewListener parent, int containerId, int viewId, MusicTextField pField) {
		super(context, parent, containerId, viewId);
		((MusicTextProperties)this.properties).textType = pField;
		initialize(false);
	}
	
	@Override
	protected void initialize(boolean fromSavedInstance) {
		Logger.logDebug("MCSMusicTextView", "init fromSavedInstance=" + fromSavedInstance);
		// A new instance gets a placeholder label naming its field. The launch intent is set even
		// when properties is null, although super.initialize and the label are then skipped.
		if (!fromSavedInstance) {
		    if(this.properties != null) {
    			super.initialize(fromSavedInstance);
    			if (((MusicTextProperties)properties).textType == MusicTextField.SONGTITLE) {
    				this.setText(context.getString(ResourceIds.group_music_songtitle));
    			} else if (((MusicTextProperties)properties).textType == MusicTextField.ARTIST) {
    				this.setText(context.getString(ResourceIds.group_music_artist));
    			} else if (((MusicTextProperties)properties).textType == MusicTextField.ALBUM) {
    				this.setText(context.getString(ResourceIds.group_music_album));
    			}
		    }
			Intent intent = new Intent();
			intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION" + System.currentTimeMillis());
			intent.setComponent(new ComponentName(
					"com.calrerex.themer",
					"com.calrerex.themer.Launcher"));
			intent.putExtra(
					"com.calrerex.themer.EXTRA_THEMER_ACTION",
					"com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_OPEN_PLAYER");
			this.setIntent(intent);
		} else if(this.properties != null){
		    super.initialize(fromSavedInstance);
			if (((MusicTextProperties)properties).textType == MusicTextField.SONGTITLE) {
				if (MusicController.getInstance(context).getPlayingPackage() == null){
					this.setText(context.getString(ResourceIds.click_to_select_source));
				} else {
					this.setText(MusicController.getInstance(context).getTitle());
				}
			} else if (((MusicTextProperties)properties).textType == MusicTextField.ARTIST) {
				this.setText(MusicController.getInstance(context).getArtist());
			} else if (((MusicTextProperties)properties).textType == MusicTextField.ALBUM) {
				this.setText(MusicController.getInstance(context).getAlbum());
			}
		}
	}
	
	@Override
    public GeneralProperties getProperties() {
        // Lazily creates MusicTextProperties, the type that the casts in this class expect.
        if(properties == null) {
            properties = new MusicTextProperties();
        }
        return properties;
    }
	
    /**
     * Returns the flags from fillRemoteViewsWithProperties, or {false, false} when the width or height is 0.
     */
    public static boolean[] fillRemoteViews(Context context, RemoteViews layout,
                                             String filePath, JSONObject settings, IntervalTimer timer,
                                             boolean withLaunch) {
        Logger.logDebug("MCSMusicTextView", "fillRemoteViews()");
        MusicTextProperties properties = new MusicTextProperties(settings);
        // A zero width or height returns both flags false without touching the layout or the
        // timer.
        if(properties.width == 0 || properties.height == 0){
            return new boolean[] {false, false};
        }
        // The text is blanked only when hideWhenPause is 1 and MusicController reports no
        // playback. Otherwise the field is chosen the same way as in initialize's restored branch.
        if(properties.hideWhenPause == 1 && !MusicController.getInstance(context).isPlaying()) {
            properties.text = "";
        } else {
            if (properties.textType == MusicTextField.SONGTITLE) {
                String activeMediaApp = MusicController.getInstance(context).getPlayingPackage();
                Logger.logDebug("MCSMusicTextView", "getActiveMediaApp:" + activeMediaApp);
                if (activeMediaApp == null){
                    properties.text = context.getString(ResourceIds.click_to_select_source);
                } else {                
                    properties.text = MusicController.getInstance(context).getTitle();
                }
            } else if (properties.textType == MusicTextField.ARTIST) {
                properties.text = MusicController.getInstance(context).getArtist();
            } else if (properties.textType == MusicTextField.ALBUM) {
                properties.text = MusicController.getInstance(context).getAlbum();
            }
        }
        // The interval is set on every render that passes the size check, including a blanked one,
        // so timer must not be null here.
        timer.setInterval(TimeUnits.minutesToMillis(1));
        boolean[] varList = MCSTextView.fillRemoteViewsWithProperties(context, layout, filePath,
                properties, timer, withLaunch, IdRes.main_view);
        // When the second flag from fillRemoteViewsWithProperties is true,
        // GeneralProperties.updateWidth receives both the settings and these properties, so the
        // settings object can change as a side effect of rendering.
        if(varList[1]) {
        	GeneralProperties.updateWidth(settings, properties);
        }
        return varList;
    }
}
