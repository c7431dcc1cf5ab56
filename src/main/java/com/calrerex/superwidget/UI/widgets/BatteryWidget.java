/*
 * Builds the battery settings bar for a BatteryView target and shows only the controls that its
 * style supports. The constructor reads the battery style once. The CIRCLE style gets the
 * hollow/solid filling controls, while CIRCLE and BAR get the gradient and shadow checkboxes.
 * Every other section is hidden with GONE. Each control is seeded from the view's current state
 * before its listener is attached, so setup alone writes nothing back to the view.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.R;
import com.calrerex.superwidget.MCSView.BatteryView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.properties.BatteryProperties;
import com.calrerex.superwidget.MCSView.properties.BatteryStyle;

public class BatteryWidget extends BaseWidget {

	protected BatteryView		batteryView;

	public BatteryWidget(Activity activity, MCSViewAbstract target, RelativeLayout rootLayout) {
		super(activity, target, rootLayout);

		this.target = target;
		// The cast throws ClassCastException unless the target is a BatteryView, so this bar only
		// works with battery targets.
		batteryView = (BatteryView) target;

		rootView.setOnClickListener(new BatteryBarClickListener(this));
		BatteryStyle batteryStyle = batteryView.getBatteryStyle();

		if (batteryStyle.equals(BatteryStyle.CIRCLE))
			initBatteryFilling();
		else
			rootView.findViewById(R.id.radio_battery_filling).setVisibility(View.GONE);

		// For example, BAR hides the filling group but keeps the gradient and shadow sections, and
		// any other non-CIRCLE style hides all three.
		if (batteryStyle.equals(BatteryStyle.CIRCLE) || batteryStyle.equals(BatteryStyle.BAR))
			initGradientAndShadow();
		else {
			// GONE also frees the layout space that these sections would take.
			rootView.findViewById(R.id.root_gradient_config).setVisibility(View.GONE);
			rootView.findViewById(R.id.root_shadow_config).setVisibility(View.GONE);
		}

	}

	private void initGradientAndShadow() {
		CheckBox gradientCheckBox = (CheckBox) rootView
				.findViewById(R.id.check_battery_gradient);
		gradientCheckBox.setChecked(batteryView.isGradientEnabled());
		// The checkbox state is set before the listener is added, so the initial setChecked does
		// not fire FirstCheckedListener.
		gradientCheckBox.setOnCheckedChangeListener(new FirstCheckedListener(this));

		CheckBox shadowCheckBox = (CheckBox) rootView
				.findViewById(R.id.check_shadow_on_off);
		shadowCheckBox.setChecked(batteryView.isShadowEnabled());
		shadowCheckBox.setOnCheckedChangeListener(new SecondCheckedListener(this));
	}

	private void initBatteryFilling() {
		RadioGroup batteryFilling = (RadioGroup) rootView
				.findViewById(R.id.radio_battery_filling);
		// Thickness enabled maps to the hollow button, and anything else maps to the solid one.
		batteryFilling
				.check(batteryView.isThicknessEnabled() ? R.id.rb_hollow_battery
						: R.id.rb_solid_battery);
		batteryFilling.setOnCheckedChangeListener(new HollowRadioListener(this));

		EditText hollowLineWidth = (EditText) rootView.findViewById(R.id.hollow_line_width);
		// The stroke width is turned into text by concatenating it with an empty string.
		hollowLineWidth.setText(((BatteryProperties) batteryView.getProperties()).hollowStrokeWidth
				+ "");
		// The watcher receives the filling group as well as this widget.
		hollowLineWidth.addTextChangedListener(new NumericTextWatcher(this, batteryFilling));
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.battery_bar_layout;
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		// Wrap content
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

}
