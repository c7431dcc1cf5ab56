package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.UI.widgets.BaseWidget;
import com.calrerex.superwidget.UI.widgets.HotspotWidget;
import com.calrerex.superwidget.UI.widgets.PositionEditor;

/**
 * Menu of an element whose items array lists: its own editor, position, delete, hotspot. Clicks go to
 * this menu rather than the caller's listener. A showing editor widget is closed before the menu itself.
 */
public abstract class EditorMenu extends BasePopupMenu implements AdapterView.OnItemClickListener {

	EditorMenu(Context context, Activity activity, int items,
			View outsideContainer, RelativeLayout layout,
			MCSViewAbstract target, int menuX, int menuY) {
		super(context, activity, context.getResources().getStringArray(items),
				outsideContainer, layout, target, menuX, menuY, null);
		setItemClickListener(this, false);
	}

	/** The element's own editor, the first item. */
	abstract BaseWidget createEditor();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Runs before activeWidget is replaced, so it closes the previous editor if shown, else
		// the menu.
		dismissMenu();
		if (target != null) {
			target.getMainView();

			// Out-of-range positions do nothing.
			switch (position) {
			case 0:
				activeWidget = createEditor();
				break;
			case 1:
				activeWidget = new PositionEditor(activity, target, layout);
				break;
			case 2:
				// Destroys the target without opening any editor.
				target.destroy();
				break;
			case 3:
				activeWidget = new HotspotWidget(activity, target, layout);
			}
		}
	}

	@Override
	public void dismissMenu() {
		if ((this.activeWidget != null) && (this.activeWidget.isShown()))
			this.activeWidget.removeView();
		else
			super.dismissMenu();
	}

	/**
	 * True while the editor widget or the menu is showing.
	 */
	@Override
	public boolean isMenuShowing() {
		return ((this.activeWidget != null) && (this.activeWidget.isShown()))
				|| (super.isMenuShowing());
	}
}
