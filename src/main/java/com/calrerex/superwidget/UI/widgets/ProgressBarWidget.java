/*
 * The base for titled sliders that edit one value of a target widget through a seek bar, a value
 * field, and minus and plus buttons. The constructor stores the range and step, then fills the
 * fields and sets up the bar. Subclasses apply the progress in onProgressChanged and then call
 * this version, which keeps progress at or above the minimum and echoes user changes.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrerex.superwidget.DimenRes;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public abstract class ProgressBarWidget extends BaseWidget implements SeekBar.OnSeekBarChangeListener {

    protected EditText valueEdit;
    protected SeekBar seekBar;
    protected int maxValue;
    protected int step;
    protected int initialValue;
    protected int minValue = 0;
    /**
     * This is built during field initialisation, before the constructor body runs, and the minus
     * and plus buttons share it.
     */
    private View.OnClickListener clickListener = new StepClickListener(this);

    public ProgressBarWidget(Activity activity, String title, int value, int max,  int min, int step, MCSViewAbstract target, RelativeLayout parent) {
        super(activity, target, parent);

        this.maxValue = max;
        this.minValue = min;
        this.initialValue = value;
        this.step = step;

        TextView minus = (TextView) rootView.findViewById(IdRes.minus);
        TextView plus = (TextView) rootView.findViewById(IdRes.plus);
        valueEdit = (EditText) rootView.findViewById(IdRes.value);
        valueEdit.setText(String.valueOf(initialValue));

        EditText titleEdit = (EditText) rootView.findViewById(IdRes.title);
        titleEdit.setText(title);

        minus.setOnClickListener(clickListener);
        plus.setOnClickListener(clickListener);

        seekBar = (SeekBar) rootView.findViewById(IdRes.seek_bar);
        seekBar.setMax(maxValue);
        // The change listener is registered only after this line, so the starting progress never
        // reaches the subclass handlers.
        seekBar.setProgress(value);
        seekBar.setOnSeekBarChangeListener(this);

        valueEdit.addTextChangedListener(new ValueTextWatcher(this));
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.progress_bar;
    }

    @Override
    public RelativeLayout.LayoutParams createLayoutParams() {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The height from the dimension resource replaces WRAP_CONTENT, and the float size is
        // truncated to whole pixels.
        params.height = (int )activity.getResources().getDimension(DimenRes.progress_bar_height); 
        
       return params;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // No minimum is set on the bar itself, so the lower bound is enforced here: with min 5,
        // dragging to 2 snaps back to 5.
        if (progress < minValue)
            seekBar.setProgress(minValue);

        if (fromUser) {
            // The bar is read again instead of using progress, so a snapped value shows 5 rather
            // than 2.
            valueEdit.setText(String.valueOf(this.seekBar.getProgress()));
        }
        
    }
}
