/*
 * Maps each of the two styles, bold and normal, to the asset path of its condensed font file.
 */
package com.calrerex.superwidget.util;

enum FontStyle {
	BOLD("fonts/Roboto-BoldCondensed.ttf"),
	NORMAL("fonts/Roboto-Condensed.ttf");
	
	private final String path;
	
	private FontStyle(String path) {
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}
}
