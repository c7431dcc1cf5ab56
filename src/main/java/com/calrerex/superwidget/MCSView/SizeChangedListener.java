package com.calrerex.superwidget.MCSView;

/**
 * Receives the sizes that MCSAbsoluteLayout forwards after its own size update.
 */
public interface SizeChangedListener {
	/**
	 * 
	 * @param w Current width of this view.
     * @param h Current height of this view.
     * @param oldw Old width of this view.
     * @param oldh Old height of this view. 
	 */
	public void onSizeChanged (int w, int h, int oldw, int oldh);
}
