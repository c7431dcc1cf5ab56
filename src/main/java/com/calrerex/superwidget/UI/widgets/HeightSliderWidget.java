package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.ShapeSizeListener;

public class HeightSliderWidget extends ProgressBarWidget {


    public HeightSliderWidget(Activity activity, String title, int value, MCSViewAbstract target,  RelativeLayout parent) {
        // The slider starts at target.getMainViewWidth(). Its maximum is value or 1920, whichever is
        // larger, its minimum is 5 and its step is 1.
        super(activity, title, target.getMainViewWidth(), Math.max(value, 1920), 5, 1, target, parent);
    }

    /**
     * target must implement ShapeSizeListener, or the cast throws on the first change.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        ((ShapeSizeListener) target).setShapeWidth(progress);
        
        super.onProgressChanged(seekBar, progress, fromUser);
    }
}
