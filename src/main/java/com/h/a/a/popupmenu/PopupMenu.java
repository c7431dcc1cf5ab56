/*
 * Shows a list of PopupMenuItem entries in a PopupWindow. The constructor reads the inflater,
 * window manager and scaled density, then creates the window with an outside-touch interceptor and
 * content view. Callers add items, optionally set a listener, then call show, which needs at least
 * one item. Row clicks go through ItemClickListener, which reads the package-private items,
 * popupWindow and listener fields shared with the helper classes.
 */
package com.h.a.a.popupmenu;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.b.a.Drawables;
import com.b.a.Ids;
import com.b.a.Layouts;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {
	/**
	 * This is the width before scaling; configure multiplies it by scaledDensity, so 240 at a
	 * scaled density of 2.0 gives a 480-pixel window, growing with the user's font scale.
	 */
	private int baseWidth = 240;
	private float scaledDensity;
	private Context context;
	private WindowManager windowManager;
	private View contentView;
	private ListView listView;
	private TextView headerTitle;
	
	/**
	 * These fields are package-private so the helper classes can reach them. The order of items is
	 * both the row order and the position index used on click.
	 */
	List<PopupMenuItem> items;
	LayoutInflater inflater;
	PopupWindow popupWindow;
	OnMenuItemSelectedListener listener;

	public PopupMenu(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		scaledDensity = metrics.scaledDensity;

		items = new ArrayList<PopupMenuItem>();
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
		
		View popupView = inflater.inflate(Layouts.popup_menu, null);
		initViews(popupView);
	}

	private void initViews(View parent) {
		this.contentView = parent;
		this.listView = (ListView) parent.findViewById(Ids.items);
		this.headerTitle = (TextView) parent.findViewById(Ids.header_title);
		
		this.popupWindow.setContentView(parent);
	}

	/**
	 * Appends items in call order with no duplicate-id check, and returns the item so the caller
	 * can still set an icon before show.
	 */
	public PopupMenuItem addItem(int id, String title) {
		PopupMenuItem item = new PopupMenuItem();
		item.setId(id);
		item.setTitle(title);
		this.items.add(item);
		return item;
	}

	/**
	 * Each call reapplies the window settings and builds a fresh adapter over the live items list,
	 * so items added after one show appear on the next.
	 */
	public void show(View anchor) {
		if (this.items.size() == 0)
			throw new IllegalStateException(
					"PopupMenu#add was not called with a menu item to display.");

		configure();

		MenuAdapter adapter = new MenuAdapter(this, this.context, this.items);

		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(new ItemClickListener(this));

		// With no anchor, the popup is centered on the decor view, which requires the context to
		// be an Activity or the cast throws ClassCastException.
		if (anchor == null) {
			View parent = ((Activity) this.context).getWindow().getDecorView();

			this.popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);

			int left = location[0];
			int top = location[1];

			contentView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			int topLocation;
			
			int screenHeight = windowManager.getDefaultDisplay().getHeight();
			windowManager.getDefaultDisplay().getWidth();
			
			// On a 1920-pixel screen, a top of 1200 exceeds 960 and takes the upper branch; at
			// density 3.0, 140 dp is 420 pixels, giving 780. A top of 300 gives 300 + 144 = 444.
			boolean isLargeScreen = top > (screenHeight / 2);
			
			// Open above the anchor when it sits in the lower half of the screen, else below it.
			if (isLargeScreen) {
				top = (int) (top - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, context
						.getResources().getDisplayMetrics()));
				
				topLocation = top;
			} else {
				top = (int) (top + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context
						.getResources().getDisplayMetrics()));
				topLocation = top;
			}


			// The popup's left edge stays aligned with the anchor's left edge; only its vertical
			// position is adjusted.
			popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, left, topLocation);
		}
	}

	/**
	 * Runs on every show. Outside-touchable is what lets the interceptor receive ACTION_OUTSIDE,
	 * and focusable lets the list take input.
	 */
	private void configure() {
		this.popupWindow
				.setWidth((int) (this.baseWidth * this.scaledDensity));
		this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setTouchable(true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		this.popupWindow.setBackgroundDrawable(context.getResources().getDrawable(Drawables.panel_background));
	}

	/**
	 * A null listener is allowed; clicks then only dismiss the popup.
	 */
	public void setOnItemSelectedListener(OnMenuItemSelectedListener listener) {
		this.listener = listener;
	}
}
