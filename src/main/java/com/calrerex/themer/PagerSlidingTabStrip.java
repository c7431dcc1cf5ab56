package com.calrerex.themer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The row of tab titles over the drawer's pager: a tap on a tab shows its page, a tap on the tab
 * that shows opens the tab's menu (in tab menu mode 0), and the row scrolls along with the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView
{
	Launcher launcher;
	ViewPager pager;
	final LinearLayout tabsContainer;
	int currentPosition;
	float currentPositionOffset;
	ViewPager.OnPageChangeListener delegatePageListener;
	PopupWindow menuPopup;
	int menuTextColor = Color.WHITE;
	/** 0: tapping the tab that shows opens its menu. */
	int tabMenuMode;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		if (context instanceof Launcher)
			launcher = (Launcher) context;
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setType(int tabMenuMode)
	{
		this.tabMenuMode = tabMenuMode;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		delegatePageListener = listener;
	}

	public void setViewPager(ViewPager pager)
	{
		this.pager = pager;
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++)
		{
			String title = String.valueOf(pager.getAdapter().getPageTitle(i));
			TextView tab = new TextView(getContext());
			tab.setText(title);
			tab.setTextColor(Color.WHITE);
			tab.setGravity(Gravity.CENTER);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new TabClickListener(this, i, title));
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		currentPosition = pager.getCurrentItem();
	}

	/** Scrolls the row so that the tab at position, moved by offset pixels, shows. */
	void scrollToChild(int position, int offset)
	{
		View tab = tabsContainer.getChildAt(position);
		if (tab != null)
			scrollTo(tab.getLeft() + offset, 0);
	}

	/** Opens the menu of the tab: the drawer's settings for APPS, the category screens, the favourites' actions, or the tab editor. */
	void showTabMenu(View anchor, String tabName)
	{
		Context c = getContext();
		String[] items;
		AdapterView.OnItemClickListener listener;
		if ("APPS".equals(tabName))
		{
			items = new String[] { c.getString(R.string.tab_menu_drawer_settings), c.getString(R.string.tab_menu_hidden_apps) };
			listener = new AppMenuItemClickListener(this);
		}
		else if ("Categories".equals(tabName))
		{
			items = new String[] { c.getString(R.string.tab_menu_manage_categories), c.getString(R.string.hide_categories_label) };
			listener = new CategoryMenuItemClickListener(this);
		}
		else if ("Favorites".equals(tabName))
		{
			items = new String[] { c.getString(R.string.manage_fav), c.getString(R.string.fav_options), c.getString(R.string.import_fav),
					c.getString(R.string.clear_fav) };
			listener = new SettingsMenuItemClickListener(this);
		}
		else
		{
			items = new String[] { c.getString(R.string.tab_menu_edit_tabs) };
			listener = new EditTabMenuItemClickListener(this);
		}
		ListView list = new ListView(c);
		list.setAdapter(new StripTabAdapter(this, c, android.R.layout.activity_list_item, android.R.id.text1, items));
		list.setOnItemClickListener(listener);
		list.setBackgroundColor(0xff303030);
		menuPopup = new PopupWindow(list, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics()),
				LayoutParams.WRAP_CONTENT, true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.showAsDropDown(anchor);
	}
}
