/*
 * Builds the overflow menu for a category folder and shows it as a PopupWindow dropped down from
 * the clicked view. Depending on closeOnly the menu offers Close alone or Manage then Close, and
 * the matching item listener reads the launcher and category name back from this object. The new
 * popup is stored in launcher.categoryOverflowPopup, overwriting whatever was there.
 */
package com.calrerex.themer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calrerex.themer.categorization.CategoryUtils;

class CategoryOverflowClickListener implements View.OnClickListener {
	final boolean closeOnly;
	final String categoryName;
	final Launcher launcher;

	CategoryOverflowClickListener(Launcher launcher, boolean closeOnly, String categoryName) {
		this.launcher = launcher;
		this.closeOnly = closeOnly;
		this.categoryName = categoryName;
	}

	public void onClick(View view) {
		LayoutInflater inflater = LayoutInflater.from(LauncherApplication
				.getInstance());
		View popupView = inflater.inflate(R.layout.category_overflow_popup,
				null);
		ListView listView = (ListView) popupView
				.findViewById(R.id.category_overflow_popup_root);

		launcher.categoryOverflowPopup = new PopupWindow(popupView);

		String[] menuItems;
		AdapterView.OnItemClickListener itemClickListener;
		// Item order matters: ManageItemClickListener treats position 0 as Manage, so the Manage
		// label must stay first.
		if (closeOnly) {
			menuItems = new String[] { launcher
					.getString(R.string.cat_folder_menu_close) };
			itemClickListener = new CloseItemClickListener(this);
		} else {
			menuItems = new String[] {
					launcher.getString(R.string.cat_folder_menu_manage),
					launcher.getString(R.string.cat_folder_menu_close) };
			itemClickListener = new ManageItemClickListener(this);
		}
		CategoryDropdownAdapter s = new CategoryDropdownAdapter(
				launcher, launcher,
				R.layout.category_smart_folder_dropdown_item_view, menuItems);
		listView.setAdapter(s);
		listView.setOnItemClickListener(itemClickListener);
		listView.setDivider(launcher.getResources().getDrawable(
				R.color.themer_divider_color_1));
		// A divider height of 0 hides the dividers even though a divider drawable is set.
		listView.setDividerHeight(0);
		// A width spec of 0 is UNSPECIFIED, and the height is bounded AT_MOST 0xFFFFFF, so the
		// list reports its natural width, which then becomes the popup width.
		listView.measure(0,
				View.MeasureSpec.makeMeasureSpec(0xFFFFFF,
						View.MeasureSpec.AT_MOST));

		// Style 0 gives the list a white background; any other value leaves it transparent so the
		// popup's background drawable shows through.
		if (launcher.overflowPopupStyle == 0) {
			listView.setBackgroundResource(R.color.white);
		} else {
			listView.setBackgroundResource(android.R.color.transparent);
		}

		launcher.categoryOverflowPopup.setBackgroundDrawable(LauncherApplication.getInstance()
				.getResources()
				.getDrawable(R.drawable.background_overflow_popup));

		launcher.categoryOverflowPopup.setWidth(listView.getMeasuredWidth());
		launcher.categoryOverflowPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// A focusable, outside-touchable popup with a background set is dismissed by a tap outside
		// it or by the back key.
		launcher.categoryOverflowPopup.setFocusable(true);
		launcher.categoryOverflowPopup.setOutsideTouchable(true);

		int[] popupOffset = new int[2];
		// get x and y offset
		CategoryUtils.computePopupOffset(listView, view, popupOffset);
		launcher.categoryOverflowPopup.showAsDropDown(view, popupOffset[0],
				popupOffset[1]);
	}
}
