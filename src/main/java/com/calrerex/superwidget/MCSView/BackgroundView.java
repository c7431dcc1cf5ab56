package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.R;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.CanvasStyleMenuPopup;

/**
 * The canvas every element of the widget is placed on; its main view is the MCSAbsoluteLayout
 * that holds the elements.
 */
public class BackgroundView extends MCSViewAbstract {

	public BackgroundView(Context context, ViewListener listener, int boundsWidth, int boundsHeight) {
		super(context, listener, boundsWidth, boundsHeight);
	}

	public BackgroundView(Context context, GeneralProperties properties, ViewListener listener, int boundsWidth, int boundsHeight) {
		super(context, properties, listener, boundsWidth, boundsHeight);
		mainView.setBackgroundColor(properties.bgColor);
	}

	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(LayoutRes.canvas_view, null);
	}

	@Override
	public boolean supportsDrag() {
		return false;
	}

	@Override
	public ViewType getViewType() {
		return ViewType.BACKGROUND;
	}

	@Override
	public BasePopupMenu createConfigPopup(Context context, Activity activity, View anchor, RelativeLayout rootLayout, MCSViewAbstract view, int width,
			int height, AdapterView.OnItemClickListener listener) {
		return new CanvasStyleMenuPopup(context, activity, anchor, rootLayout, view, width, height, listener);
	}

	@Override
	public String getLabel() {
		return context.getString(R.string.sw_canvas);
	}

	@Override
	public String getSummary() {
		return "";
	}

	@Override
	public GeneralProperties getProperties() {
		if (properties == null) {
			properties = new GeneralProperties();
		}
		return properties;
	}
}
