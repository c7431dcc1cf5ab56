/*
 * Lists the three music text fields a widget can show (song title, artist and album), each holding
 * an id from ResourceIds.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum MusicTextField {

	SONGTITLE(ResourceIds.group_music_songtitle),
	ARTIST(ResourceIds.group_music_artist),
	ALBUM(ResourceIds.group_music_album);
	
	private int resourceId;

	private MusicTextField(int resId) {
		this.resourceId = resId;
	}
	
}
