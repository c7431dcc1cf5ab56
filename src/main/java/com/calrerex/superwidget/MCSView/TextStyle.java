/*
 * Declares text size, caps and font file accessors on top of ViewInfo for styled text elements.
 */
package com.calrerex.superwidget.MCSView;

public interface TextStyle  extends ViewInfo {
	public void setTextSize(int textSize);
	public int getTextSize();
	public boolean isAllCaps();
	public void setAllCaps(boolean allCaps);
	public void setFontFile(String fontPath);
	public String getFontFile();
}
