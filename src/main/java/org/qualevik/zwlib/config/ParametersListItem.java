/*
 * A list row that exposes the checked state of its inner check box through Checkable, so a list's
 * choice mode can check and uncheck the row as a whole. The check box is looked up once the row's
 * layout has been inflated; until then, reads report unchecked and writes do nothing.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.preset.Placeholder;
import org.qualevik.zwlib.util.Logger;

public class ParametersListItem extends LinearLayout implements Checkable {
	/**
	 * Stays null until onFinishInflate finds the check box, so every Checkable method tests it
	 * first.
	 */
	private CheckBox mCheckBox = null;

	/**
	 * A null placeholder leaves the title and summary as they are; otherwise both are filled with
	 * fixed text.
	 */
	public void setParameter(Placeholder placeholder) {
		if (placeholder != null) {
			TextView title = (TextView) findViewById(ViewIds.title);
			title.setText("Name");
			TextView summary = (TextView) findViewById(ViewIds.summary);
			summary.setText("summary");
		}
	}

	protected ParametersListItem() {
		super(null);
	}

	public ParametersListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Looking the check box up here, after the children exist, is what lets the Checkable
		// methods reach it.
		mCheckBox = (CheckBox) findViewById(ViewIds.check);
	}

	@Override
	public boolean isChecked() {
		// Reports unchecked when no check box was found instead of throwing.
		return mCheckBox != null ? mCheckBox.isChecked() : false;
	}

	@Override
	public void setChecked(boolean checked) {
		if (mCheckBox != null) {
			mCheckBox.setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		if (Logger.enabled) {
			Logger.debug("ParametersListItem", "Toggle");
		}
		if (mCheckBox != null) {
			mCheckBox.toggle();
		}
	}
}
