/*
 * Dialog preference for the size of the clock's numbers, limited to 5 through 200. The size is
 * read from storage, or from the XML default and then saved, when the preference starts. Binding
 * the dialog seeds the picker and its plural label. Confirming the dialog saves the new size.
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

public class NumberSizeDialog extends DialogPreference {

    private final Context context;
    private int size;
    private TextView titleView;
    private NumberPicker sizePicker;


    public NumberSizeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The layout must provide IdRes.title and IdRes.number_size_picker for onBindDialogView.
        setDialogLayoutResource(LayoutRes.number_size_picker);
        setTitle(StringRes.number_size_title);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        builder.setTitle(
                getContext().getString(StringRes.number_size_title)).setCancelable(true);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        titleView = (TextView) view.findViewById(IdRes.title);
        sizePicker = (NumberPicker) view.findViewById(IdRes.number_size_picker);
        // The minimum is 5, unlike the thickness pickers, which start at 1.
        sizePicker.setMinValue(5);
        sizePicker.setMaxValue(200);
        sizePicker.setValue(size);
        // The label is filled in before the listener is attached, so it is correct when the dialog
        // first opens.
        updateTitle();
        sizePicker.setOnValueChangedListener(new NumberSizeListener(this));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValueObj) {
        if (restoreValue) {
            // 40 is the fallback when no size has been saved yet.
            size = getPersistedInt(40);
        } else {
            // The default comes from onGetDefaultValue and is saved immediately so the next
            // restore reads it back.
            size = (Integer) defaultValueObj;
            persistInt(size);
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getInt(index, 40);
    }

    final void updateTitle() {
        // Depends on titleView and sizePicker from onBindDialogView; the picker value picks the
        // plural form of the label.
        titleView.setText(
                String.format(context.getResources().getQuantityText(PluralsRes.snooze_picker_label,
                        sizePicker.getValue()).toString()));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            // Dropping focus pushes any half-typed picker text into its value before it is read
            // and saved.
            sizePicker.clearFocus();
            size = sizePicker.getValue();
            persistInt(size);
        }
    }
}
