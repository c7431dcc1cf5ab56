/*
 * Builds a modal list popup whose rows are the given strings, anchored to a view and sized from
 * its measured rows. The constructor puts a MenuItemAdapter and a MenuItemClickWrapper into an
 * IcsListPopupWindow. Click listeners in this package read the protected context, activity,
 * target, layout and size fields, and store the widget they open in activeWidget.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.DimenRes;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.UI.widgets.BaseWidget;
import com.calrerex.themer.logging.Logger;

public class BasePopupMenu implements PopupWindow.OnDismissListener {
	protected Context context;
	protected Activity activity;
	protected IcsListPopupWindow popupWindow;
	protected MCSViewAbstract target;
	protected RelativeLayout layout;
	protected int primarySize, secondarySize;
	private MenuItemAdapter adapter;
	protected ViewGroup measureParent;
	private int minWidth;
	String[] items = null;
	protected BaseWidget activeWidget = null;

	public BasePopupMenu(final Context c, final Activity a,
			final String[] items, View anchor, RelativeLayout l,
			MCSViewAbstract t, int primarySize, int secondarySize,
			AdapterView.OnItemClickListener itemClickListener) {
		// The cap is the larger of half the screen width and the dimension resource, in pixels,
		// and clampWidth never lets the popup grow past it.
		this.minWidth = Math.max(c.getResources().getDisplayMetrics().widthPixels / 2, c.getResources()
				.getDimensionPixelSize(DimenRes.prefpopmenuwidth));
		this.context = c;
		this.activity = a;
		this.items = items;
		this.target = t;
		this.layout = l;
		this.primarySize = primarySize;
		this.secondarySize = secondarySize;

		popupWindow = new IcsListPopupWindow(c, null,
				android.R.style.Theme_Holo_Light);

		// Created only after items is assigned, because the adapter's row count and the width
		// measurement below both read items.
		adapter = new MenuItemAdapter(this);
		popupWindow.setAdapter(adapter);

		// The default wrapper dismisses the popup after every click. Subclasses may replace it
		// once this constructor returns.
		setItemClickListener(itemClickListener, true);
		popupWindow.setAnchorView(anchor);
		popupWindow.setModal(true);
		popupWindow.setOnDismissListener(this);
		popupWindow.setWidth(clampWidth(minWidth));
	}

	protected void setItemClickListener(
			AdapterView.OnItemClickListener itemClickListener,
			boolean dismissAfterClick) {
		popupWindow.setOnItemClickListener(new MenuItemClickWrapper(this,
				itemClickListener, dismissAfterClick));
	}

	

	/**
	 * Takes the smaller of the widest row and the cap. For example, on a 1080 px screen with a
	 * smaller dimension resource the cap is 540, so a widest row of 400 gives a width of 400.
	 */
	protected int clampWidth(final int width) {
		return Math.min(measureContentWidth(adapter), width);
	}

	public int measureContentWidth(final ListAdapter adapter) {
		int maxWidth = 0;
		View itemView = null;
		final int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		final int count = adapter.getCount();
		// Starts at type 0. When a row's view type differs from the previous row's, the reused
		// view is dropped so that getView inflates one of the right type.
		int positionType = 0;
		for (int i = 0; i < count; i++) {
			final int positionTypeX = adapter.getItemViewType(i);
			if (positionTypeX != positionType) {
				positionType = positionTypeX;
				itemView = null;
			}

			// One FrameLayout is created lazily and kept as the parent for every measurement.
			if (measureParent == null)
				measureParent = new FrameLayout(context);
			itemView = adapter.getView(i, itemView, measureParent);
			itemView.measure(widthMeasureSpec, heightMeasureSpec);
			maxWidth = Math.max(maxWidth, itemView.getMeasuredWidth());
		}
		return maxWidth;
	}

	@Override
	public void onDismiss() {
		Logger.logDebug("MCSMenuPopupWindow", "onDismiss()");
	}

	public void dismissMenu() {
		popupWindow.dismiss();
	}

	public void showMenu() {
		popupWindow.show();
	}

	public boolean isMenuShowing() {
		return popupWindow.isShowing();
	}

	/**
	 * Returns the last opened widget only while it reports itself locked, and null otherwise.
	 */
	public BaseWidget findActiveWidget() {
		return activeWidget != null && activeWidget.isLocked() ? activeWidget
				: null;
	}
}
