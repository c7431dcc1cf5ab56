/*
 * Binds one LauncherItemGroup to a recycled category card in the drag-sort list. It sets the
 * expanded state from the group's selection, fills the app grid, title and icon, and tags the
 * overflow button and handle with itself so the shared click listeners can find it. The theme
 * mode, popup background, divider, text colour and click listeners are static, so the last
 * applyTheme call on any holder sets them for every holder and for popups. createOverflowPopup
 * builds and shows the overflow menu for a tagged anchor; its result is stored in overflowPopup so
 * dismissOverflowPopup can close it.
 */
package com.calrerex.themer.categorization;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;
import com.calrerex.themer.datamodel.LauncherItemGroup;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.widget.ExpandableDragSortListView;
import com.calrerex.themer.widget.ExpandableGridView;
import com.calrerex.themer.widget.ExpandableRelativeLayout;

public class CategoryViewHolder {
	static final String TAG = CategoryViewHolder.class.getSimpleName();
	private static Drawable popupBackground;
	private static Drawable dividerDrawable;
	LauncherItemGroup category;
	ExpandableRelativeLayout cardLayout;
	ExpandableDragSortListView listView;
	private int position;
	private View.OnLongClickListener longClickListener = null;
	/**
	 * Mode from the most recent applyTheme call; createOverflowPopup reads it to choose the popup
	 * background.
	 */
	private static int themeMode;

	/**
	 * Created once in the static block and attached to each card's overflow button; the listener
	 * finds the right holder through the view's tag.
	 */
	private static View.OnClickListener overflowClickListener = null;
	static CategoryActionListener overflowActions = null;
	private static View.OnClickListener handleClickListener = null;

	static {
		overflowActions = new CategoryMenuHandler();
		overflowClickListener = new OverflowButtonClickListener();
		handleClickListener = new CategoryHandleClickListener();
	}

	/**
	 * applyTheme reads resources through listView, so listView must be assigned before it runs.
	 */
	CategoryViewHolder(ExpandableDragSortListView listView, int mode,
			View.OnLongClickListener longClickListener) {
		this.listView = listView;
		applyTheme(mode);
		this.longClickListener = longClickListener;
	}

	/**
	 * Mode 0 selects the grey menu text colour and any other value selects the dark-theme text
	 * colour; the popup background and divider are reloaded on every call.
	 */
	public void applyTheme(int mode) {
		themeMode = mode;
		if (themeMode == 0) {
			textColor = listView.getContext().getResources()
					.getColor(R.color.menu_text_grey);
		}else{
			textColor = listView.getContext().getResources()
					.getColor(R.color.dark_theme_text);
		}
		popupBackground = listView.getContext().getResources()
				.getDrawable(R.drawable.background_overflow_popup);
		dividerDrawable = listView.getContext().getResources()
				.getDrawable(R.color.themer_divider_color_1);
	}


	public void setCategory(LauncherItemGroup category) {
		this.category = category;
	}

	public void setCardLayout(ExpandableRelativeLayout cardLayout) {
		this.cardLayout = cardLayout;
	}

	public View getCardView() {
		return cardLayout;
	}

	/**
	 * setCategory and setCardLayout must be called first; category.apps and
	 * category.sponsoredItems feed a new grid adapter on every bind.
	 */
	public void bind() {
		// Expand the content if needed
		if (category.isSelected()) {
			// Expansion follows the group's selected flag, which ExpandToggleTask updates, so a
			// recycled card shows the state of the group it now holds.
			cardLayout.setExpanded(true);
		} else {
			cardLayout.setExpanded(false);
		}

		ExpandableGridView expandableArea = (ExpandableGridView) cardLayout
				.findViewById(R.id.expand_content);

		CategoryItemsGridAdapter apps = new CategoryItemsGridAdapter(
				listView.getContext(), category.apps, category.sponsoredItems,
				textColor, longClickListener);
		expandableArea.setAdapter(apps);

		TextView catName = (TextView) cardLayout
				.findViewById(android.R.id.text1);
		catName.setText(category.item.getLabel());
		catName.setTextColor(textColor);
		FontManager
				.applyMediumFontView(listView.getContext(), catName);

		// Set category icon; type 2 gets an icon tinted by its first letter.
		ImageView catIcon = (ImageView) cardLayout
				.findViewById(R.id.drag_handle);
		if (category.item.getType() == 2) {
			catIcon.setImageDrawable(CategoryUtils.getLetterDrawable(category.item.getName()));
		}else{
			catIcon.setImageDrawable(CategoryIcon
					.getDrawableForName(category.item.getName()));
		}
		ImageView overflow = (ImageView) cardLayout
				.findViewById(R.id.category_overflow);
		// The tag is reset on every bind so the listener reaches the holder of the current group,
		// while the listener itself is attached only once per view.
		overflow.setTag(this);
		if (!overflow.hasOnClickListeners()) {
			overflow.setOnClickListener(overflowClickListener);
		}

		// Clicking the handle posts an ExpandToggleTask through handleClickListener, which reads
		// this tag.
		View handle = cardLayout.getHandle();
		handle.setTag(this);
		if (!handle.hasOnClickListeners()) {
			handle.setOnClickListener(handleClickListener);
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Holds the popup that ShowOverflowPopupTask last created; dismissOverflowPopup reads it.
	 */
	public static PopupWindow overflowPopup = null;

	/**
	 * The anchor's tag must be a CategoryViewHolder, as bind sets on the overflow button. The
	 * popup is already showing when it is returned.
	 */
	static PopupWindow createOverflowPopup(AdapterView.OnItemClickListener listener,
			View anchor) {
		CategoryViewHolder holder = (CategoryViewHolder) anchor.getTag();

		View overflowLayout = LayoutInflater.from(LauncherApplication.getInstance()).inflate(
				R.layout.category_overflow_popup, null);
		ListView root = (ListView) overflowLayout
				.findViewById(R.id.category_overflow_popup_root);
		CategoryAdapter adapter = new CategoryAdapter(holder.category.item,
				holder.cardLayout,
				textColor);
		root.setAdapter(adapter);
		root.setOnItemClickListener(listener);

		// Measuring gives the list a width that sizes the popup and a height that
		// computePopupOffset uses to place it.
		root.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK,
						View.MeasureSpec.AT_MOST));

		PopupWindow popup = new PopupWindow(overflowLayout);
		if (themeMode == 0) {
			overflowLayout.setBackgroundResource(R.color.white);
		}else{
			overflowLayout.setBackgroundResource(android.R.color.transparent);
		}
		popup.setBackgroundDrawable(popupBackground);
		root.setDivider(dividerDrawable);
		root.setDividerHeight(0);
		popup.setWidth(root.getMeasuredWidth());
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a background set, the popup is dismissed by a touch
		// outside it.
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		int[] pos = new int[2];
		CategoryUtils.computePopupOffset(root, anchor, pos);
		popup.showAsDropDown(anchor, pos[0], pos[1]);
		return popup;
	}

	/**
	 * Does nothing when no popup has been stored or the stored one is already hidden.
	 */
	public static void dismissOverflowPopup() {
		if (overflowPopup != null && overflowPopup.isShowing()) {
			overflowPopup.dismiss();
		}
	}

	/**
	 * Shared by every holder and by createOverflowPopup; set by applyTheme.
	 */
	private static int textColor = 0;

}
