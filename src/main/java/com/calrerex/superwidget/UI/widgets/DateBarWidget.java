/*
 * Builds the date-format editor for a DateView. Radio groups cover date order, year, month, day of
 * week, day and week of year, and four text fields hold the separators. Each control is first
 * filled from the view's DateProperties, and only then is its listener attached. The constructor
 * then hides the controls that do not apply to the view's date style. updateSeparators puts
 * default separators back for the current month style and order, shows them in the fields, and
 * re-renders the view's text. The layout params give full width and wrapped height.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.DateView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.properties.DateElement;
import com.calrerex.superwidget.MCSView.properties.DateOrder;
import com.calrerex.superwidget.MCSView.properties.DateProperties;
import com.calrerex.superwidget.MCSView.properties.MonthFormat;

public class DateBarWidget extends BaseWidget {

    protected DateView settings;

    public DateBarWidget(Activity activity, MCSViewAbstract target,
                         RelativeLayout layout) {
        super(activity, target, layout);

        this.target = target;
        // The cast requires the target to be a DateView. It must be done before the init calls
        // below, because each of them reads DateProperties through settings.
        this.settings = (DateView) target;

        rootView.setOnClickListener(new ColorPickerClickListener(this));

        // Each init step selects the current value before attaching its listener, so setting up
        // the initial state does not write back into the properties.
        initDateFormat();
        initYearFormat();
        initMonthFormat();
        initDayOfWeekFormat();
        initDayFormat();
        initSeparators();
        initWeekOfYearFormat();

        // The DATE style shows the full editor except week of year. Any other style is a single
        // element, so the order and separator controls are hidden, and only the container matching
        // that element stays visible.
        DateElement dateStyle = settings.getDateStyle();
        if (dateStyle.equals(DateElement.DATE)) {
            rootView.findViewById(IdRes.root_main_week_of_year_container).setVisibility(View.GONE);
        } else {
            rootView.findViewById(IdRes.root_main_date_format_container).setVisibility(View.GONE);
            rootView.findViewById(IdRes.root_main_separator_year).setVisibility(View.GONE);
            rootView.findViewById(IdRes.root_main_separator_month).setVisibility(View.GONE);
            rootView.findViewById(IdRes.root_main_separator_day).setVisibility(View.GONE);
            rootView.findViewById(IdRes.root_main_separator_day_of_week).setVisibility(View.GONE);


            if (!dateStyle.equals(DateElement.YEAR))
                rootView.findViewById(IdRes.root_main_year_container).setVisibility(View.GONE);
            if (!dateStyle.equals(DateElement.MONTH)) {
                rootView.findViewById(IdRes.root_main_month_container).setVisibility(View.GONE);
            }
            if (!dateStyle.equals(DateElement.DAY_OF_MONTH)) {
                rootView.findViewById(IdRes.root_main_day_container).setVisibility(View.GONE);
            }
            if (!dateStyle.equals(DateElement.DAY_OF_WEEK)) {
                rootView.findViewById(IdRes.root_main_week_day_container).setVisibility(View.GONE);
            } else {
                // For the day-of-week style the hide option is disabled, because that element is
                // the only one shown.
                rootView.findViewById(IdRes.rb_day_of_week_hide).setEnabled(false);
            }

            if (!dateStyle.equals(DateElement.WEEK_OF_YEAR)) {
                rootView.findViewById(IdRes.root_main_week_of_year_container).setVisibility(View.GONE);
            }
        }

    }

    private void initDateFormat() {
        RadioGroup rg = (RadioGroup) rootView.findViewById(IdRes.radio_date_format);
        // The radio ids are chosen by enum ordinal, so the declaration order of DateOrder must
        // stay month-day-year, day-month-year, year-month-day to match these cases.
        int f = settings.getDateProperties().dateOrder.ordinal();
        int id = 0;
        switch (f) {
            case 0:
                id = IdRes.rb_month_day_year;
                break;
            case 1:
                id = IdRes.rb_day_month_year;
                break;
            case 2:
                id = IdRes.rb_year_month_day;
                break;
        }

        // check() runs before the listener is set, so this initial selection does not reach
        // DateOrderListener.
        rg.check(id);
        rg.setOnCheckedChangeListener(new DateOrderListener(this));
    }

    private void initYearFormat() {
        RadioGroup rg = (RadioGroup) rootView.findViewById(IdRes.radio_year_format);
        // The yearStyle ordinal maps 0 to the full year and 1 to the short year.
        int f = settings.getDateProperties().yearStyle.ordinal();
        int id = 0;
        switch (f) {
            case 0:
                id = IdRes.rb_year_full;
                break;
            case 1:
                id = IdRes.rb_year_short;
                break;
        }

        rg.check(id);
        rg.setOnCheckedChangeListener(new YearFormatListener(this));
    }

    private void initMonthFormat() {
        RadioGroup rg = (RadioGroup) rootView.findViewById(IdRes.radio_month_format);
        // Ordinals 0 to 3 map to full name, short name, numeric with prefix and numeric without
        // prefix, and the MonthFormat order must match.
        int f = settings.getDateProperties().monthStyle.ordinal();
        int id = 0;
        switch (f) {
            case 0:
                id = IdRes.rb_month_full_name;
                break;
            case 1:
                id = IdRes.rb_month_short_name;
                break;
            case 2:
                id = IdRes.rb_month_numeric_with_prefix;
                break;
            case 3:
                id = IdRes.rb_month_numeric_without_prefix;
                break;
        }

        rg.check(id);
        rg.setOnCheckedChangeListener(new MonthFormatListener(this));
    }

    private void initDayOfWeekFormat() {
        RadioGroup rg = (RadioGroup) rootView.findViewById(IdRes.radio_day_of_week_format);
        // Ordinals 0 to 2 map to full, short and hidden.
        int f = settings.getDateProperties().dayOfWeekStyle.ordinal();
        int id = 0;
        switch (f) {
            case 0:
                id = IdRes.rb_day_of_week_full;
                break;
            case 1:
                id = IdRes.rb_day_of_week_short;
                break;
            case 2:
                id = IdRes.rb_day_of_week_hide;
                break;
        }

        rg.check(id);
        rg.setOnCheckedChangeListener(new DayOfWeekFormatListener(this));
    }

    private void initDayFormat() {
        RadioGroup rg = (RadioGroup) rootView.findViewById(IdRes.radio_day_format);
        // Ordinals 0 to 2 map to zero-padded, unpadded and with suffix.
        int f = settings.getDateProperties().dayStyle.ordinal();
        int id = 0;
        switch (f) {
            case 0:
                id = IdRes.rb_day_with_prefix_zero;
                break;
            case 1:
                id = IdRes.rb_day_without_prefix_zero;
                break;
            case 2:
                id = IdRes.rb_day_with_sufix;
                break;
        }

        rg.check(id);
        rg.setOnCheckedChangeListener(new DayFormatListener(this));
    }

    /**
     * Overwrites the year, month and day separators with defaults chosen from the month style and
     * the date order. It leaves dayOfWeekSeparator as it is and only shows it again.
     */
    final void updateSeparators() {
        DateProperties p = settings.getDateProperties();

        // A named month (FULL or SHORT) takes spaces whatever the order, which is checked first so
        // it wins over the order-based branches.
        if (p.monthStyle.equals(MonthFormat.FULL) || p.monthStyle.equals(MonthFormat.SHORT)) {
            p.yearSeparator = " ";
            p.monthSeparator = " ";
            p.daySeparator = " ";
        } else if (p.dateOrder.equals(DateOrder.MONTH_DAY_YEAR) || p.dateOrder.equals(DateOrder.DAY_MONTH_YEAR)) {
            p.yearSeparator = "";
            p.daySeparator = "/";
            p.monthSeparator = "/";
        } else if (p.dateOrder.equals(DateOrder.YEAR_MONTH_DAY)) {
            p.monthSeparator = "/";
            p.yearSeparator = "/";
            p.daySeparator = "";
        }

        ((EditText) rootView.findViewById(IdRes.separator_year)).setText(p.yearSeparator);

        ((EditText) rootView.findViewById(IdRes.separator_month)).setText(p.monthSeparator);
        ((EditText) rootView.findViewById(IdRes.separator_day)).setText(p.daySeparator);

        ((EditText) rootView.findViewById(IdRes.separator_day_of_week)).setText(p.dayOfWeekSeparator);
        // Re-renders the view's text from the updated properties after the fields are refreshed.
        // Those setText calls also reach the watchers attached in initSeparators.
        settings.setText(settings.getDateProperties().formatDate(activity));
    }

    private void initSeparators() {

        EditText editText;

        // Each field's text is set before its watcher is added, so loading the stored separator
        // does not fire that watcher. Each field gets a different watcher class.
        editText = (EditText) rootView.findViewById(IdRes.separator_day);
        editText.setText(settings.getDateProperties().daySeparator);
        editText.addTextChangedListener(new HotspotTextWatcher(this, editText));

        editText = (EditText) rootView.findViewById(IdRes.separator_day_of_week);
        editText.setText(settings.getDateProperties().dayOfWeekSeparator);
        editText.addTextChangedListener(new SuffixTextWatcher(this, editText));

        editText = (EditText) rootView.findViewById(IdRes.separator_month);
        editText.setText(settings.getDateProperties().monthSeparator);
        editText.addTextChangedListener(new SeparatorInputWatcher(this, editText));

        editText = (EditText) rootView.findViewById(IdRes.separator_year);
        editText.setText(settings.getDateProperties().yearSeparator);
        editText.addTextChangedListener(new SeparatorTextWatcher(this, editText));

    }

    private void initWeekOfYearFormat() {
        RadioGroup rg = (RadioGroup) rootView.findViewById(IdRes.radio_week_of_year_format);
        // Ordinal 0 selects numeric with prefix, and 1 selects it without.
        int f = settings.getDateProperties().weekPrefixStyle.ordinal();
        int id = 0;
        switch (f) {
            case 0:
                id = IdRes.rb_week_numeric_with_prefix;
                break;
            case 1:
                id = IdRes.rb_week_numeric_without_prefix;
                break;
        }

        rg.check(id);
        rg.setOnCheckedChangeListener(new WeekFormatListener(this));
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.date_bar_layout;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams() {
        // Full width and height sized to content.
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

}
