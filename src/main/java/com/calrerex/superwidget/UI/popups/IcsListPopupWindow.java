/*
 * Shows a ListView in a PopupWindow that drops down below an anchor view. The setters store the
 * adapter, anchor, width and click listener, and show() builds the list from them the first time.
 * Later calls to setAdapter and setOnItemClickListener go straight into the existing list.
 * dismiss() throws the list away, so the next show() builds a new one from the stored values. Set
 * the anchor before show(), because show() places the popup against it.
 */
package com.calrerex.superwidget.UI.popups;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A list shown in a popup window below an anchor view, as the menus of the editor use it.
 */
public class IcsListPopupWindow {
	private final Context context;
	PopupWindow popup;
	ListView listView;
	final Handler handler = new Handler();
	/**
	 * dismiss() removes any pending run of this task from handler.
	 */
	final PopupAutoShowTask resizePopupRunnable = new PopupAutoShowTask(this);
	int listItemExpandMaximum = Integer.MAX_VALUE;

	private ListAdapter adapter;
	private DataSetObserver observer;
	private View anchorView;
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	private AdapterView.OnItemClickListener itemClickListener;

	public IcsListPopupWindow(Context context, AttributeSet attrs, int defStyleRes) {
		this.context = context;
		popup = new PopupWindow(context, attrs, 0, defStyleRes);
		// isInputMethodNeeded() reads this mode back.
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setBackgroundDrawable(new ColorDrawable(0xfff0f0f0));
	}

	public void setAdapter(ListAdapter adapter) {
		// The observer is created once and reused. When one already exists, it is unregistered
		// from the old adapter before the new adapter is stored, so after setAdapter(a) then
		// setAdapter(b), only b still notifies this popup. Passing null leaves no adapter
		// registered.
		if (observer == null) {
			observer = new PopupDataSetObserver(this);
		} else if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// The list exists only between show() and dismiss(). Otherwise show() applies the stored
		// adapter when it builds the list.
		if (listView != null) {
			listView.setAdapter(adapter);
		}
	}

	public void setAnchorView(View anchor) {
		anchorView = anchor;
	}

	public void setModal(boolean modal) {
		// A focusable popup takes key and focus events away from the window below it.
		popup.setFocusable(modal);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
		if (listView != null) {
			listView.setOnItemClickListener(listener);
		}
	}

	public void setWidth(int width) {
		this.width = width;
	}

	boolean isInputMethodNeeded() {
		return popup.getInputMethodMode() == PopupWindow.INPUT_METHOD_NEEDED;
	}

	public void show() {
		// The list is built lazily and rebuilt after each dismiss().
		if (listView == null) {
			listView = new ListView(context);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			listView.setFocusable(true);
			listView.setFocusableInTouchMode(true);
			listView.setOnScrollListener(new PopupScrollListener(this));
			popup.setContentView(listView);
			popup.setTouchInterceptor(new PopupTouchListener(this));
		}
		popup.setWidth(width);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A popup that is already shown is moved and resized in place against the anchor. A height
		// of -1 keeps its current height.
		if (popup.isShowing()) {
			popup.update(anchorView, 0, 0, width, -1);
		} else {
			popup.setOutsideTouchable(true);
			popup.showAsDropDown(anchorView, 0, 0);
			// INVALID_POSITION clears the selection, so no row starts highlighted.
			listView.setSelection(ListView.INVALID_POSITION);
		}
	}

	public void dismiss() {
		popup.dismiss();
		// Detaching and nulling the list makes the next show() build a new one with the current
		// adapter and listener.
		popup.setContentView(null);
		listView = null;
		handler.removeCallbacks(resizePopupRunnable);
	}

	public boolean isShowing() {
		return popup.isShowing();
	}
}
