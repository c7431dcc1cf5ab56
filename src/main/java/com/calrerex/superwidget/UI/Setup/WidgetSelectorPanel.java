/*
 * Builds a bottom-aligned expandable list of widget groups and their children from resource
 * arrays, and turns a chosen group and child position into a new widget view on the theme layout.
 * Only one panel is kept: getInstance creates it on the first call and shows it on every call, and
 * reset discards it. addWidget uses createWidget to map the two indexes to a view type. It then
 * places the view at its properties' position, hands it to the ThemeSelectListener and hides the
 * list.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.DimenRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.MCSView.BatteryView;
import com.calrerex.superwidget.MCSView.DateView;
import com.calrerex.superwidget.MCSView.ImageViewWidget;
import com.calrerex.superwidget.MCSView.LocationView;
import com.calrerex.superwidget.MCSView.MCSTextView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.MissedCallsView;
import com.calrerex.superwidget.MCSView.MusicCoverView;
import com.calrerex.superwidget.MCSView.MusicNextView;
import com.calrerex.superwidget.MCSView.MusicPlayPauseTextView;
import com.calrerex.superwidget.MCSView.MusicPreviousView;
import com.calrerex.superwidget.MCSView.MusicSourceView;
import com.calrerex.superwidget.MCSView.MusicTextView;
import com.calrerex.superwidget.MCSView.PlayPauseView;
import com.calrerex.superwidget.MCSView.ShapeView;
import com.calrerex.superwidget.MCSView.SlideShowView;
import com.calrerex.superwidget.MCSView.TimeView;
import com.calrerex.superwidget.MCSView.UnreadEmailsView;
import com.calrerex.superwidget.MCSView.UnreadSmsView;
import com.calrerex.superwidget.MCSView.WeatherView;
import com.calrerex.superwidget.MCSView.WifiWidgetView;
import com.calrerex.superwidget.MCSView.properties.BatteryStyle;
import com.calrerex.superwidget.MCSView.properties.DateElement;
import com.calrerex.superwidget.MCSView.properties.MusicTextField;
import com.calrerex.superwidget.MCSView.properties.ShapeType;
import com.calrerex.superwidget.MCSView.properties.WeatherType;

import java.util.ArrayList;

public class WidgetSelectorPanel {
	/**
	 * The shared panel; reset and getInstance both guard it with the class lock.
	 */
	private static WidgetSelectorPanel instance;

	private ViewGroup parentLayout; // widget views are added here
	/**
	 * Layout that receives the list view, which is pinned to its bottom edge.
	 */
	private ViewGroup container;
	
	ExpandableListView listView;
	Context context;
	ThemeSelectListener callback;
	/**
	 * One entry per group title, filled by initList in resource order; index j here is the
	 * groupPosition that createWidget switches on.
	 */
	ArrayList<GroupItem> groups;
	LayoutInflater inflater;
	/**
	 * Widget grid size, passed unchanged to every view that createWidget builds.
	 */
	int columns;
	int rows;
	/**
	 * Margin in pixels, read from the std_new_widget_margin_from_parent dimension; currentMargin
	 * starts at the same value.
	 */
	int margin;
	int currentMargin;
	private WidgetGroupListAdapter adapter;

	/**
	 * Clears the shared panel, so the next getInstance call builds a new one with the arguments it
	 * is given, for example a different grid size.
	 */
	public static synchronized void reset() {
		instance = null;
	}

	/**
	 * The arguments are used only when no panel exists; later calls return the existing panel made
	 * visible again and ignore the context, containers, size and callback they are passed.
	 */
	public static synchronized WidgetSelectorPanel getInstance(Context context, ViewGroup container, ViewGroup parent,
			int columns, int rows, ThemeSelectListener callback) {
		if (instance == null) {
			instance = new WidgetSelectorPanel(context, container, parent, columns, rows, callback);
		}
		WidgetSelectorPanel.instance.show();
		return instance;
	}
	
	/**
	 * True only for VISIBLE, so the GONE state set by hide reports false.
	 */
	public boolean isVisible() {
		return listView.getVisibility()==View.VISIBLE;
	}
	
	public void hide() {
		// GONE rather than INVISIBLE, so the hidden list takes no space in the container.
		listView.setVisibility(View.GONE);
	}
	
	public void show() {
		listView.setVisibility(View.VISIBLE);
	}

	/**
	 * Private; reached only through getInstance. The list is added to container with full-width,
	 * bottom-aligned RelativeLayout params, and the ALIGN_PARENT_BOTTOM rule only takes effect if
	 * container is a RelativeLayout.
	 */
	private WidgetSelectorPanel(Context context, ViewGroup container, ViewGroup parent,
			int columns, int rows, ThemeSelectListener callback) {
		this.context = context;
		this.parentLayout = parent;
		this.callback = callback;
		this.columns = columns;
		this.rows = rows;
		// getDimension returns pixels as a float, and the cast truncates; for example, 12.75
		// becomes 12.
		this.margin = (int) context.getResources().getDimension(
				DimenRes.std_new_widget_margin_from_parent);
		this.currentMargin = this.margin;
		this.inflater = LayoutInflater.from(this.context);
		this.container = container;
		
		// attachToRoot is false, so container only supplies layout-param context and the view is
		// added below with its own params.
		listView = (ExpandableListView) inflater.inflate(
				LayoutRes.view_expandable_list, container,
				false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.container.addView(listView, params);
		
		
		// initList runs last because it needs context and listView to be set already.
		initList();

	}

	/**
	 * Reads three resource arrays in parallel by index j: group titles, the id of each group's
	 * child-name string array, and each group's icon. For example, group 2's children come from
	 * the string array whose id is entry 2 of provider_groups_int. It then attaches the adapter
	 * and the click and expand listeners, each given this panel.
	 */
	private void initList() {
		String[] titles = context.getResources().getStringArray(
				ProviderIds.provider_groups);
		TypedArray children = context.getResources().obtainTypedArray(
				ProviderIds.provider_groups_int);
		TypedArray iconTypedArray = context.getResources().obtainTypedArray(
				ProviderIds.provider_groups_icons);

		groups = new ArrayList<GroupItem>(titles.length);
		for (int j = 0; j < titles.length; j++) {
			GroupItem group = new GroupItem();
			group.title = titles[j];
			// Gets -1 when that icon entry holds no resource.
			group.iconRes = iconTypedArray.getResourceId(j, -1);
			// A missing entry yields id 0, and getStringArray throws Resources.NotFoundException
			// for it.
			String[] arr = context.getResources().getStringArray(
					children.getResourceId(j, 0));
			group.children = arr;
			groups.add(group);
		}
		// TypedArrays must be recycled once read; the plain String[] of titles needs no recycling.
		children.recycle();
		iconTypedArray.recycle();

		// The adapter and listeners are attached only after groups is fully built.
		adapter = new WidgetGroupListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new ChildClickListener(this));
		listView.setOnGroupClickListener(new GroupClickListener(this));
		listView.setOnGroupExpandListener(new GroupExpandListener(this));
	}
	
	/**
	 * Expects the holder view to already carry AbsoluteLayout.LayoutParams, or the cast fails. The
	 * params are changed in place before addView, so the view appears at posX, posY. The callback
	 * gets the widget after it is attached, and the list is hidden last.
	 */
	final void addWidget(int groupPosition, int childPosition) {
		MCSViewAbstract widget = createWidget(groupPosition, childPosition);
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) widget.getHolderView()
				.getLayoutParams();
		params.x = widget.getProperties().posX;
		params.y = widget.getProperties().posY;
		parentLayout.addView(widget.getHolderView());
		callback.onThemeSelected(widget);
		hide();
	}

	/**
	 * Maps list indexes to a new widget view, with groupPosition following the order of the groups
	 * built in initList. Unmatched children in the Time, Location, Images, Network and Music
	 * groups, and any group above 11, fall back to a plain MCSTextView. For example, group 11,
	 * child 6 gives a MusicTextView for ARTIST, while group 7, child 3 gives an MCSTextView.
	 */
	private MCSViewAbstract createWidget(int groupPosition, int childPosition) {
		MCSViewAbstract widget;
		switch (groupPosition) {
		case 0: // Time
			// Child 0 uses the TimeView constructor; children 1 to 4 use its static factory
			// variants.
			switch (childPosition) {
			case 0:
				widget = new TimeView(context, callback, columns, rows);
				break;
			case 1:
				widget = TimeView.createWithHours(context, callback, columns, rows);
				break;
			case 2:
				widget = TimeView.createWithMinutes(context, callback, columns, rows);
				break;
			case 3:
				widget = TimeView.createWithSeparator(context, callback, columns, rows);
				break;
			case 4:
				widget = TimeView.createPlain(context, callback, columns, rows);
				break;
			default:
				widget = new MCSTextView(context, callback, columns, rows);
			}
			break;
		case 1: // Date
			// The child index is used directly as a DateElement ordinal, so the child list must
			// follow DateElement's order; an index past its last constant throws
			// ArrayIndexOutOfBoundsException.
			widget = new DateView(context, callback, columns, rows,
					DateElement.values()[childPosition]);
			break;
		case 2: // Location
			switch (childPosition) {
			case 0:
				widget = new LocationView(context, callback, columns, rows);
				break;
			// Children 1 to 6 are all WeatherView objects that differ only in their WeatherType.
			case 1:
				widget = new WeatherView(context, callback, columns, rows,
						WeatherType.TEMP);
				break;
			case 2:
				widget = new WeatherView(context, callback, columns, rows,
						WeatherType.MIN_TEMP);
				break;
			case 3:
				widget = new WeatherView(context, callback, columns, rows,
						WeatherType.MAX_TEMP);
				break;
			case 4:
				widget = new WeatherView(context, callback, columns, rows,
						WeatherType.CONDITION);
				break;
			case 5:
				widget = new WeatherView(context, callback, columns, rows,
						WeatherType.HUMIDITY);
				break;
			case 6:
				widget = new WeatherView(context, callback, columns, rows,
						WeatherType.WIND);
				break;
			default:
				widget = new MCSTextView(context, callback, columns, rows);
			}
			break;
		case 3: // Battery
			switch (childPosition) {
			// Children 0 to 3 build BatteryView objects that differ only in their BatteryStyle.
			case 0:
				widget = new BatteryView(context, callback, columns, rows,
						BatteryStyle.LEVEL);
				break;
			case 1:
				widget = new BatteryView(context, callback, columns, rows,
						BatteryStyle.STATUS);
				break;
			case 2:
				widget = new BatteryView(context, callback, columns, rows,
						BatteryStyle.BAR);
				break;
			case 3:
				widget = new BatteryView(context, callback, columns, rows,
						BatteryStyle.CIRCLE);
				break;
			default:
				// other positions are handled like the shapes group
				widget = new ShapeView(context, callback, columns, rows,
						ShapeType.values()[childPosition]);
			}
			break;
		case 4: // Shapes
			// This case returns at once instead of breaking. The child index is a ShapeType
			// ordinal: 0 is RECTANGLE, 1 is CIRCLE and 2 is LINE, while 3 or more throws
			// ArrayIndexOutOfBoundsException.
			return new ShapeView(context, callback, columns, rows,
					ShapeType.values()[childPosition]);
		case 5: // Text
			// Every child in this group builds the same kind of text view.
			widget = new MCSTextView(context, callback, columns, rows);
			break;
		case 6: // Images
			switch (childPosition) {
			case 0:
				widget = new ImageViewWidget(context, callback, columns, rows);
				break;
			case 1:
				widget = new SlideShowView(context, callback, columns, rows);
				break;
			default:
				widget = new MCSTextView(context, callback, columns, rows);
			}
			break;
		case 7: // Network
			switch (childPosition) {
			case 0:
				widget = new WifiWidgetView(context, callback, columns, rows);
				break;
			default:
				widget = new MCSTextView(context, callback, columns, rows);
			}
			break;
		case 8: // Call
			// The Call, SMS and Email groups ignore childPosition.
			widget = new MissedCallsView(context, callback, columns, rows);
			break;
		case 9: // SMS
			widget = new UnreadSmsView(context, callback, columns, rows);
			break;
		case 10:// Email
			widget = new UnreadEmailsView(context, callback, columns, rows);
			break;
		case 11:// Music
			switch (childPosition) {
			case 0:
				widget = new MusicSourceView(context, callback, columns, rows);
				break;
			case 1:
				widget = new PlayPauseView(context, callback, columns, rows);
				break;
			case 2:
				widget = new MusicPlayPauseTextView(context, callback, columns, rows);
				break;
			case 3:
				widget = new MusicNextView(context, callback, columns, rows);
				break;
			case 4:
				widget = new MusicPreviousView(context, callback, columns, rows);
				break;
			case 5:
				// Children 5 to 7 all build MusicTextView objects that differ only in their
				// MusicTextField.
				widget = new MusicTextView(context, callback, columns, rows, MusicTextField.SONGTITLE);
				break;
			case 6:
				widget = new MusicTextView(context, callback, columns, rows, MusicTextField.ARTIST);
				break;
			case 7:
				widget = new MusicTextView(context, callback, columns, rows, MusicTextField.ALBUM);
				break;
			case 8:
				widget = new MusicCoverView(context, callback, columns, rows);
				break;
			default:
				widget = new MCSTextView(context, callback, columns, rows);
			}
			break;
		default:
			// Any group index above 11 falls back to a plain text view.
			widget = new MCSTextView(context, callback, columns, rows);
		}
		return widget;
	}
}
