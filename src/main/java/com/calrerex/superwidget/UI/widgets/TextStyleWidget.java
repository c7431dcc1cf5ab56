/*
 * Edits the bold, italic and underline flags of a text element through three check boxes. The
 * constructor sets the boxes from the element's current style, and any later tick rebuilds the
 * whole style value and writes it back to the element.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSTextView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

/**
 * Bold, italic and underline for a text element; the three flags are bits of its text style
 * (underline is bit 4, as MCSTextView.buildBitmap reads it).
 */
public class TextStyleWidget extends BaseWidget implements CompoundButton.OnCheckedChangeListener {
	private final CheckBox bold;
	private final CheckBox italic;
	private final CheckBox underline;

	public TextStyleWidget(Activity activity, MCSViewAbstract target, RelativeLayout parent) {
		super(activity, target, parent);
		int style = ((MCSTextView) target).getTextStyle();
		bold = (CheckBox) rootView.findViewById(IdRes.check_bold);
		italic = (CheckBox) rootView.findViewById(IdRes.check_italics);
		underline = (CheckBox) rootView.findViewById(IdRes.check_underline);
		// The boxes are set before the listeners are attached, so these first setChecked calls do
		// not write a style back to the element.
		bold.setChecked((style & Typeface.BOLD) != 0);
		italic.setChecked((style & Typeface.ITALIC) != 0);
		underline.setChecked((style & 4) != 0);
		bold.setOnCheckedChangeListener(this);
		italic.setOnCheckedChangeListener(this);
		underline.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// The value is built from all three boxes, not only the one that changed. For example,
		// bold and underline ticked gives 1 | 4 = 5, and all three cleared gives 0.
		int style = (bold.isChecked() ? Typeface.BOLD : 0) | (italic.isChecked() ? Typeface.ITALIC : 0) | (underline.isChecked() ? 4 : 0);
		((MCSTextView) target).setTextStyle(style);
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.text_style_layout;
	}
}
