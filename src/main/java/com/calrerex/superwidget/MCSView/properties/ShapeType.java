/*
 * Enumerates the three shapes a shape widget can take, each paired with an id from ResourceIds.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum ShapeType {

	RECTANGLE(ResourceIds.rectangle), CIRCLE(ResourceIds.circle), LINE(
			ResourceIds.line);

	private int resourceId;

	private ShapeType(int resId) {
		this.resourceId = resId;
	}

}
