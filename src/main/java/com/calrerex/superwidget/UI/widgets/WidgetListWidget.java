/*
 * Shows the given widgets as a list of text rows, hands taps to the setup activity, and caps the
 * bar's height.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.DimenRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.R;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

import java.util.ArrayList;

public class WidgetListWidget extends BaseWidget {

	public WidgetListWidget(Activity activity, MCSViewAbstract target, RelativeLayout rootLayout,
			ArrayList<MCSViewAbstract> widgets) {

		super(activity, target, rootLayout);
		this.target = target;

		rootView.setOnClickListener(new ListBarClickListener(this));

		ListView widgetList = (ListView) rootView.findViewById(R.id.widget_list);
		ArrayList<String> widgetStrings = new ArrayList();

		for (MCSViewAbstract view : widgets) {
			// Each row is the label plus ": summary" when the summary is non-empty. For example,
			// label "Clock" with summary "12h" gives "Clock: 12h", and an empty summary gives just
			// "Clock".
			StringBuilder builder = new StringBuilder(view.getLabel());
			if (view.getSummary().length() > 0)
				builder.append(": " + view.getSummary());
			widgetStrings.add(builder.toString());
		}

		// Rows keep the order of the widgets list, so a tapped position equals that widget's
		// index.
		widgetList.setAdapter(new ArrayAdapter(activity,
				android.R.layout.simple_list_item_1, widgetStrings));
		widgetList.setOnItemClickListener(new WidgetItemClickListener(this, activity));
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.widget_list_bar;
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {

		// The height is the smaller of half the screen height and the adv_bar_height dimension,
		// truncated to int. For example, a 1920px screen with a 600px dimension gives 600, and a
		// 1000px screen gives 500.
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) Math.min(
				screenHeight / 2, activity.getResources().getDimension(DimenRes.adv_bar_height)));
	}
}
