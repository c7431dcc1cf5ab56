/*
 * Names the two slide-show sources, local and online, each storing an id taken from ResourceIds.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum SlideShowSource {
	
	LOCAL(ResourceIds.local_slideshow),
	ONLINE(ResourceIds.online_slideshow);
	
	private int resourceId;

	SlideShowSource(int resId) {
		this.resourceId = resId;
	}
}
