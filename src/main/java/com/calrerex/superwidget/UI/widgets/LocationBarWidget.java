/*
 * Binds a location view's options to a settings row: two checkboxes for city and state, and a text
 * field for the separator. Each control is first filled from the stored values. It then gets a
 * listener that writes user changes straight back to the same LocationView, so no save step is
 * needed.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.LocationView;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public class LocationBarWidget extends BaseWidget
{
    protected LocationView locationProperties;

    public LocationBarWidget(Activity activity, MCSViewAbstract target, RelativeLayout row_layout)
    {
        super(activity, target, row_layout);
        this.target = target;
        // Throws ClassCastException unless the target is a LocationView.
        locationProperties = (LocationView)target;

        rootView.setOnClickListener(new LocationBarNoOpListener(this));

        setupCheckBoxes();
        setupSeparatorText();
    }

    private void setupCheckBoxes()
    {
        CheckBox checkCity = (CheckBox)rootView.findViewById(IdRes.check_city);
        CheckBox checkState = (CheckBox)rootView.findViewById(IdRes.check_state);

        checkCity.setChecked(locationProperties.isUseCity());
        checkState.setChecked(locationProperties.isUseState());

        // Listeners go on after setChecked, so filling in the stored state does not echo a write
        // back.
        checkCity.setOnCheckedChangeListener(new LocationCityCheckListener(this));
        checkState.setOnCheckedChangeListener(new LocationStateCheckListener(this));
    }

    private void setupSeparatorText()
    {
        EditText editTextSeparator = (EditText)rootView.findViewById(IdRes.separator_edit);
        editTextSeparator.setText(locationProperties.getSeparator());
        // Added after setText, so the initial fill is not reported to the watcher.
        editTextSeparator.addTextChangedListener(new LocationSeparatorWatcher(this));
    }

    @Override
    protected int getLayoutId()
    {
        return LayoutRes.location_bar_layout;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams()
    {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
