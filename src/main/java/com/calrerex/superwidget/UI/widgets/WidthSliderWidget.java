package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.ShapeSizeListener;

public class WidthSliderWidget extends ProgressBarWidget {


    public WidthSliderWidget(Activity activity, String title, int value, MCSViewAbstract target, RelativeLayout parent) {
        // The slider starts at target.getMainViewHeight(). Its maximum is value or 1920, whichever is
        // larger, its minimum is 5 and its step is 1.
        super(activity, title, target.getMainViewHeight(), Math.max(value, 1920), 5, 1, target, parent);
    }

    /**
     * target must implement ShapeSizeListener, or the cast throws on the first change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        ((ShapeSizeListener) target).setHeight(progress);

        super.onProgressChanged(seekBar, progress, fromUser);
    }
}
