/*
 * A style menu for a shape target whose rows and click handling depend on the ShapeType.
 * Rectangle, circle and line each have their own string array and listener. The chosen listener
 * replaces the base's dismissing wrapper. A shown widget opened from the menu counts as the menu
 * showing, and dismissing removes that widget before the popup.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.properties.ShapeType;
import com.calrerex.superwidget.ProviderIds;

public class ShapeStylePopup extends BasePopupMenu {
	/**
	 * Field initializers run after the base constructor returns, so these listeners exist by the
	 * time the switch below installs one.
	 */
	private AdapterView.OnItemClickListener rectangleListener = new RectangleMenuClickListener(
			this);
	private AdapterView.OnItemClickListener circleListener = new CircleMenuClickListener(
			this);
	private AdapterView.OnItemClickListener lineListener = new LineMenuClickListener(this);

	public ShapeStylePopup(Context c, Activity a, View anchor, RelativeLayout l,
			MCSViewAbstract t, ShapeType type, int primarySize,
			int secondarySize, AdapterView.OnItemClickListener itemClickListener) {
		super(c, a, loadShapeItems(c, type, t), anchor, l, t, primarySize,
				secondarySize, itemClickListener);
		switch (type) {
		case RECTANGLE:
			setItemClickListener(rectangleListener, false);
			break;
		case CIRCLE:
			setItemClickListener(circleListener, false);
			break;
		case LINE:
			setItemClickListener(lineListener, false);
			break;
		// For any other type, the base wrapper around itemClickListener stays, dismissing after
		// each click.
		default:
			break;
		}
	}

	private static String[] loadShapeItems(final Context c,
			final ShapeType type, final MCSViewAbstract t) {
		String[] shapeItems = null;
		// The type picks the string array that labels the rows. The row order must match the
		// positions that the matching listener switches on.
		switch (type) {
		case RECTANGLE:
			shapeItems = c.getResources().getStringArray(
					ProviderIds.provider_shape_rectangle_style_menu);
			break;
		case CIRCLE:
			shapeItems = c.getResources().getStringArray(
					ProviderIds.provider_shape_circle_style_menu);
			break;
		case LINE:
			shapeItems = c.getResources().getStringArray(
					ProviderIds.provider_shape_line_style_menu);
			break;
		default:
			break;
		}
		return shapeItems;
	}

	@Override
	public void dismissMenu() {
		if (activeWidget != null && activeWidget.isShown()) {
			activeWidget.removeView();
		} else
			super.dismissMenu();
	}

	@Override
	public boolean isMenuShowing() {
		boolean widgetShowing = activeWidget != null && activeWidget.isShown();
		return widgetShowing ? true : super.isMenuShowing();
	}
}
