/*
 * Lists the widget view kinds the UI tells apart, from time and text views to music controls and
 * cover art.
 */
package com.calrerex.superwidget.UI;

public enum ViewType {
	TIME_FULL,
	TEXTVIEW,
	DATEVIEW,
	BATTERYVIEW,
	IMAGEVIEW,
	MISSED_CALLS_VIEW,
	UNREAD_SMS,
	UNREAD_EMAILS,
	SHAPE,
	BACKGROUND,
	LOCATION,
	WEATHER,
	WIFI_VIEW,
	
	MUSICTEXT, 
	SLIDESHOW, 
	MUSICSOURCE, 
	PLAYPAUSE,
	PLAYPAUSETEXT, 
	MUSICNEXT, 
	MUSICPREVIOUS, 
	MUSICCOVERART 
	
}
