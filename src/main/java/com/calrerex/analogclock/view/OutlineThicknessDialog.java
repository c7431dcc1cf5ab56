/*
 * Dialog preference for the outline thickness, an integer from 1 to 200. The preference loads or
 * seeds its stored value at start-up, and binding the dialog fills the picker and its quantity
 * label. It saves the picker's value only when the user confirms; cancelling keeps the earlier
 * thickness.
 */
package com.calrerex.analogclock.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calrerex.analogclock.IdRes;
import com.calrerex.analogclock.LayoutRes;
import com.calrerex.analogclock.PluralsRes;
import com.calrerex.analogclock.StringRes;

public class OutlineThicknessDialog extends DialogPreference {

    private final Context context;
    private int thickness;
    private TextView titleView;
    private NumberPicker thicknessPicker;


    public OutlineThicknessDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout has to contain IdRes.title and IdRes.thickness_picker, which onBindDialogView
        // looks up.
        setDialogLayoutResource(LayoutRes.outline_thickness_picker);
        setTitle(StringRes.outline_thickness_title);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setTitle(
                getContext().getString(StringRes.outline_thickness_title)).setCancelable(true);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        titleView = (TextView) view.findViewById(IdRes.title);
        thicknessPicker = (NumberPicker) view.findViewById(IdRes.thickness_picker);
        // Bounds are applied before the stored thickness is placed in the picker.
        thicknessPicker.setMinValue(1);
        thicknessPicker.setMaxValue(200);
        thicknessPicker.setValue(thickness);
        // The label is set once here; the listener created on the next line receives this dialog
        // so it can reach updateTitle.
        updateTitle();
        thicknessPicker.setOnValueChangedListener(new OutlineThicknessListener(this));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValueObj) {
        if (restoreValue) {
            // Falls back to 10 when no thickness has been saved.
            thickness = getPersistedInt(10);
        } else {
            // With no saved value, the XML default is used and saved at once.
            thickness = (Integer) defaultValueObj;
            persistInt(thickness);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Gives 10 when the XML attribute has no integer value.
        return a.getInt(index, 10);
    }

    final void updateTitle() {
        // Must follow onBindDialogView; the plural form is chosen from the picker value, so 1 and
        // 5 may get different wording.
        titleView.setText(
                String.format(context.getResources()
                        .getQuantityText(PluralsRes.snooze_picker_label,
                                thicknessPicker.getValue()).toString()));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Clearing focus first makes getValue include a number still being typed into the
            // picker.
            thicknessPicker.clearFocus();
            thickness = thicknessPicker.getValue();
            persistInt(thickness);
        }
    }
}
