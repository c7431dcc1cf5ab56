/*
 * Binds a shape's settings to three check boxes and a line-width field. The constructor sets the
 * controls from the shape's ShapeProperties and only then attaches this object as their listener.
 * Later changes go straight to the ShapeView setters. For a line shape the fill section is hidden.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.ShapeView;
import com.calrerex.superwidget.MCSView.properties.ShapeProperties;
import com.calrerex.superwidget.MCSView.properties.ShapeType;

/**
 * Fill, shadow, gradient and line width of a shape. A line has no fill.
 */
public class ShapeWidget extends BaseWidget implements CompoundButton.OnCheckedChangeListener, TextWatcher {
	private final ShapeView shape;

	public ShapeWidget(Activity activity, MCSViewAbstract target, RelativeLayout parent) {
		super(activity, target, parent);
		// The target must be a ShapeView, because it is cast here.
		shape = (ShapeView) target;
		ShapeProperties props = (ShapeProperties) shape.getProperties();
		CheckBox fill = (CheckBox) rootView.findViewById(IdRes.check_fill_on_off);
		CheckBox shadow = (CheckBox) rootView.findViewById(IdRes.check_shadow);
		CheckBox gradient = (CheckBox) rootView.findViewById(IdRes.check_drawable_gradient);
		EditText lineWidth = (EditText) rootView.findViewById(IdRes.line_widthET);
		// Only the fill section is hidden for a line. The fill box is still set from props below.
		if (shape.getShapeType() == ShapeType.LINE) {
			rootView.findViewById(IdRes.root_fill_config).setVisibility(View.GONE);
		}
		fill.setChecked(props.fill);
		shadow.setChecked(props.shadow);
		gradient.setChecked(props.gradient);
		lineWidth.setText(String.valueOf(props.strokeWidth));
		// The listeners are attached after the initial values are set, so those values are not
		// written back to the shape.
		fill.setOnCheckedChangeListener(this);
		shadow.setOnCheckedChangeListener(this);
		gradient.setOnCheckedChangeListener(this);
		lineWidth.addTextChangedListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// One listener serves all three boxes, and the view id picks the setter. Any other id is
		// ignored.
		if (button.getId() == IdRes.check_fill_on_off) {
			shape.setFilled(checked);
		} else if (button.getId() == IdRes.check_shadow) {
			shape.setShadowEnabled(checked);
		} else if (button.getId() == IdRes.check_drawable_gradient) {
			shape.setGradientEnabled(checked);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// "12" sets a width of 12. Empty or non-numeric text such as "" or "1a" throws, and
			// the catch leaves the width unchanged.
			shape.setStrokeWidth(Integer.parseInt(s.toString()));
		} catch (NumberFormatException e) {
		}
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.shape_bar_layout;
	}
}
