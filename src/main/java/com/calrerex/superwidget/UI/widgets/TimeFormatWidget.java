/*
 * Panel for a time view's format options: a radio group of 12- and 24-hour styles, a separator
 * field and an AM/PM checkbox, each written back to the TimeView through its own listener. The
 * constructor first picks which sections apply from the view's TimeProperties. Each init method
 * then loads the current setting and may hide its section further.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.TimeView;
import com.calrerex.superwidget.MCSView.properties.TimeFormat;
import com.calrerex.superwidget.MCSView.properties.TimeProperties;

public class TimeFormatWidget extends BaseWidget {

    protected TimeView timeSettings;

    public TimeFormatWidget(Activity activity, MCSViewAbstract widget, RelativeLayout rootLayout) {
		super(activity, widget, rootLayout);
		target = widget;
        this.timeSettings = (TimeView) target;
        rootView.setOnClickListener(new NoOpImagePickerClickListener(this));

        // The no-setting message is hidden by default and shown again only when the view displays
        // nothing but AM/PM.
        rootView.findViewById(IdRes.root_no_setting).setVisibility(View.GONE);
        TimeProperties tp = (TimeProperties) timeSettings.getProperties();

        // Example: a view with only amPmEnabled set hides all three sections, and one with only
        // timeSepEnabled keeps just the separator field. Any other mix leaves every section to the
        // init methods.
        if(tp.amPmEnabled && !tp.timeSepEnabled && !tp.hourEnabled && !tp.minuteEnabled){
            rootView.findViewById(IdRes.radio_time_format).setVisibility(View.GONE);
            rootView.findViewById(IdRes.root_separator).setVisibility(View.GONE);
            rootView.findViewById(IdRes.root_ampm).setVisibility(View.GONE);
            // Nothing to set here, so show the no-setting message.
            rootView.findViewById(IdRes.root_no_setting).setVisibility(View.VISIBLE);
        }
        else if(tp.timeSepEnabled && !tp.amPmEnabled && !tp.hourEnabled && !tp.minuteEnabled){
            // Only the separator setting applies.
            rootView.findViewById(IdRes.radio_time_format).setVisibility(View.GONE);
            rootView.findViewById(IdRes.root_ampm).setVisibility(View.GONE);
        }
        initTimeFormat();
        initSeparator();
        initAmPm();
	}

	private void initAmPm() {
        CheckBox amPmCheck = (CheckBox) rootView.findViewById(IdRes.check_ampm);
		// The AM/PM row applies only to twelve-hour formats. Otherwise it is hidden and no
		// listener is attached.
		if (!timeSettings.isTwelveHour()) {
			rootView.findViewById(IdRes.root_ampm).setVisibility(View.GONE);
		} else {
			// The box is checked before its listener is attached, so loading the saved state does
			// not fire ToggleCheckListener.
			amPmCheck.setChecked(timeSettings.isAmPmVisible());
			amPmCheck.setOnCheckedChangeListener(new ToggleCheckListener(this));
		}

	}

	private void initTimeFormat() {
        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(IdRes.radio_time_format);
		int id = 0;
        TimeFormat format = timeSettings.getFormat();
		switch (format) {
		case auto:
			id = IdRes.rb_auto;
			break;
		case TWENTY_FOUR_HOUR:
			id = IdRes.rb_twenty_four;
			break;
		case TWENTY_FOUR_HOUR_SINGLE_DIGIT:
			id = IdRes.rb_twenty_four_single_dgt;
			break;
		case TWELVE_HOUR:
			id = IdRes.rb_twelve;
			break;
		case TWELVE_HOUR_SINGLE_DIGIT:
			id = IdRes.rb_twelve_single_dgt;
			break;
		default:
			break;
		}
		// The current button is checked before TimeFormatListener is set, so restoring the saved
		// format does not trigger a write back.
		radioGroup.check(id);
		radioGroup.setOnCheckedChangeListener(new TimeFormatListener(this));
	}

	private void initSeparator() {
        EditText separatorEdit = (EditText) rootView.findViewById(IdRes.separator_edit);
		if (!timeSettings.isShowSeparator()) {
			rootView.findViewById(IdRes.root_separator).setVisibility(View.GONE);
		} else {
			// The field is filled before the watcher is added, so the initial text is not reported
			// as an edit.
			separatorEdit.setText(timeSettings.getSeparator());
			separatorEdit.addTextChangedListener(new TimeSeparatorWatcher(this));
		}
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.advanced_time_layout;
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
}
