/*
 * A list row for one addable module that inflates its layout into itself and shows the module's
 * title, description and icon.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.render.RenderModule;

public class ModuleAddItem extends LinearLayout {

	public ModuleAddItem(Context context) {
		super(context);
		View.inflate(context, LayoutIds.config_moduleadd_item, this);

	}

	/**
	 * A null module leaves the row's earlier contents in place, which shows up when the adapter
	 * recycles the view.
	 */
	public void setModule(RenderModule preference) {

		if (preference != null) {
			((TextView) findViewById(ViewIds.title)).setText(preference
					.getTitle(getContext()));
			((TextView) findViewById(ViewIds.summary)).setText(preference
					.getDescription(getContext()));
			((ImageView) findViewById(ViewIds.icon))
					.setImageResource(preference.getNameResId(getContext()));
		}
	}
}
