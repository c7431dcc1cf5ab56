/*
 * Builds the settings bar for a WeatherView target. The constructor caches the weather type, then
 * runs four setup steps. Each step hides the sections that the type or view does not support and
 * seeds the rest from the view before attaching listeners. The listener classes reach back into
 * the package-visible fields to update both the view and this bar. onIntent receives the icon
 * picked in the browser and updates the same title and clear button that the clear listener
 * resets.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.R;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.WeatherView;
import com.calrerex.superwidget.MCSView.properties.WeatherProperties;
import com.calrerex.superwidget.MCSView.properties.WeatherType;
import com.calrerex.themer.logging.Logger;

public class WeatherWidget extends BaseWidget {
	protected WeatherView weatherView;
	/**
	 * The type is read once in the constructor, and the section visibility depends on it.
	 */
	WeatherType weatherType;
	LinearLayout bgLayout;
	/**
	 * titleView and clearButton are assigned only when the view supports icons, and otherwise stay
	 * null.
	 */
	TextView titleView;
	private TextView loadButton;
	ImageView clearButton;

	public WeatherWidget(Activity activity, MCSViewAbstract target, RelativeLayout rootLayout) {
		super(activity, target, rootLayout);

		this.target = target;
		weatherView = (WeatherView) target;
		weatherType = weatherView.getWeatherType();

		rootView.setOnClickListener(new WeatherBarClickListener(this));

		// Set up the child views
		setupFormatLabel();
		setupIconEnabled();
		setupDay();
		// This step runs last and sets bgLayout's enabled state from isIconEnabled.
		// IconEnabledListener only changes that state on later user choices.
		setupBackgroundIcon();
	}

	private void setupFormatLabel() {
		LinearLayout formatLabel = (LinearLayout) rootView
				.findViewById(R.id.root_weather_format_label);
		// Humidity, condition and wind hide the label-format section and return before its group
		// is wired.
		if (weatherType == WeatherType.HUMIDITY || weatherType == WeatherType.CONDITION
				|| weatherType == WeatherType.WIND) {
			formatLabel.setVisibility(View.GONE);
			return;
		} else {
			formatLabel.setVisibility(View.VISIBLE);
		}

		RadioGroup rg = (RadioGroup) formatLabel.findViewById(R.id.radio_weather_format_label);

		// 0 = no label, 1 = short label, 2 = long label
		int rb = R.id.rb_no_label;
		// A showLabel value outside 0 to 2 matches no case and keeps the no-label default. For
		// example, 3 checks the no-label button.
		switch (((WeatherProperties) weatherView.getProperties()).showLabel) {
		case 0:
			rb = R.id.rb_no_label;
			break;
		case 1:
			rb = R.id.rb_short_label;
			break;
		case 2:
			rb = R.id.rb_long_label;
			break;
		}
		// The button is checked before the listener is added, so seeding does not call
		// setShowLabel.
		rg.check(rb);
		rg.setOnCheckedChangeListener(new WeatherFormatListener(this));
	}

	private void setupIconEnabled() {
		RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.radio_icon_enabled);

		// Views without icon support hide the text/icon choice entirely.
		if (!weatherView.supportsIcons()) {
			rg.setVisibility(View.GONE);
			return;
		}

		// When text is visible the text button is checked, and otherwise the icon button is
		// checked.
		rg.check(weatherView.isTextVisible() ? R.id.rb_text_enabled : R.id.rb_icon_enabled);
		rg.setOnCheckedChangeListener(new IconEnabledListener(this));
	}

	private void setupDay() {

		LinearLayout dayLayout = (LinearLayout) rootView.findViewById(R.id.root_day);
		// Temperature and wind hide the day row, but the spinner below is still seeded and wired
		// while hidden.
		if (weatherType == WeatherType.TEMP || weatherType == WeatherType.WIND)
			dayLayout.setVisibility(View.GONE);
		else
			dayLayout.setVisibility(View.VISIBLE);

		Spinner daySpinner = (Spinner) dayLayout.findViewById(R.id.spinner_day);
		// The spinner position is the day offset. A Spinner may report this initial selection to
		// its listener after layout, and that call just sets the same offset again.
		daySpinner.setSelection(weatherView.getDayOffset());
		daySpinner.setOnItemSelectedListener(new DaySpinnerListener(this));
	}

	@Override
	public void onIntent(Intent intent) {
		// Debug log under the tag "WeatherBar".
		Logger.logDebug("WeatherBar", "setResultIntent()");
		final String returnPath = intent.getStringExtra("RESULT_PATH");
		// A missing or empty RESULT_PATH leaves the icon, title and clear button as they were.
		if (!TextUtils.isEmpty(returnPath)) {

			// The chosen file path becomes the image source, with zero for both size arguments.
			weatherView.setImageSource(returnPath, 0, 0);

			titleView.setText(ResourceIds.weather_icon_is_set);

			clearButton.setVisibility(View.VISIBLE);
		}
	}

	private void setupBackgroundIcon() {
		bgLayout = (LinearLayout) rootView.findViewById(R.id.root_bg_res);
		// Without icon support the section is hidden, and the title, load and clear views are
		// never looked up.
		if (!weatherView.supportsIcons()) {
			bgLayout.setVisibility(View.GONE);
			return;
		}

		titleView = (TextView) rootView.findViewById(R.id.bg_res_title);
		loadButton = (TextView) rootView.findViewById(R.id.bg_res_btn_load);
		clearButton = (ImageView) rootView.findViewById(R.id.bg_res_btn_clear);
		clearButton.setOnClickListener(new ClearIconClickListener(this));

		// A non-empty image source shows the "icon is set" title with a visible clear button.
		// Otherwise the prompt title is shown and the clear button keeps its layout visibility.
		if (!TextUtils.isEmpty(weatherView.getImageSource())) {
			titleView.setText(ResourceIds.weather_icon_is_set);
			clearButton.setVisibility(View.VISIBLE);
		} else
			titleView.setText(ResourceIds.choose_weather_icon_res);

		// ChooseIconClickListener checks this enabled flag before opening the browser.
		if (weatherView.isIconEnabled())
			bgLayout.setEnabled(true);
		else
			// disabled while icons are turned off
			bgLayout.setEnabled(false);

		// Tapping the title opens the icon browser, while the load button only shows the storage
		// notice.
		titleView.setOnClickListener(new ChooseIconClickListener(this));

		loadButton.setOnClickListener(new LoadNoticeClickListener(this));
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.weather_bar_layout;
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

}
