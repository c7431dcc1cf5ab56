/*
 * A slider that resizes its target as a square: each progress value becomes both the width and the
 * height. The base class then enforces the minimum and copies user changes into the value field.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;

public class BoundsSliderWidget extends ProgressBarWidget {


    public BoundsSliderWidget(Activity activity, String title, int value, int min, MCSViewAbstract target, RelativeLayout parent) {
        // value is the maximum and min the minimum; the slider starts at target.getMainViewHeight().
        super(activity, title, target.getMainViewHeight(), value, min, 1, target, parent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        // Example: progress 40 makes the target 40 by 40.
        target.setSize(progress, progress);

        super.onProgressChanged(seekBar, progress, fromUser);
    }}
