/*
 * Edits the image settings of a music cover view: which image is set, whether it is scaled or
 * clipped, and a hide mode. initViews fills each control from the view's current values before
 * attaching its listener. The listener classes in this package then write changes back through the
 * package-visible imageSettings, titleView and clearButton. onIntent takes the picked image's URI
 * and loads it into the view.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.MusicCoverView;
import com.calrerex.themer.logging.Logger;

public class ImageSourcePicker extends BaseWidget {

    MusicCoverView imageSettings;

    TextView titleView;
    ImageView clearButton;

    private CheckBox hideCheck;
    private RadioButton scaleButton;
    private RadioButton clipButton;

    public ImageSourcePicker(Activity activity,
                             MCSViewAbstract target, RelativeLayout layout) {
        super(activity, target, layout);
        // The target must be a MusicCoverView, and the cast must come before initViews, which
        // reads imageSettings.
        imageSettings = (MusicCoverView) target;
        initViews();
    }

    private void initViews() {
        titleView = (TextView) rootView.findViewById(IdRes.bg_res_title);
        clearButton = (ImageView) rootView.findViewById(IdRes.bg_res_btn_clear);
        clearButton.setOnClickListener(new ClearImageClickListener(this));

        // No stored image file shows the choose-image prompt. Otherwise the title reads "Image is
        // set" and the clear button is shown.
        if (TextUtils.isEmpty(imageSettings.getImageResFile())) {
            titleView.setText(ResourceIds.choose_image);
        } else {
            titleView.setText("Image is set");
            clearButton.setVisibility(View.VISIBLE);
        }

        titleView.setOnClickListener(new ChooseImageClickListener(this));

        RadioGroup rgScale = (RadioGroup) rootView.findViewById(IdRes.scale_radio);
        scaleButton = (RadioButton) rootView.findViewById(IdRes.scaletype_scale);
        clipButton = (RadioButton) rootView.findViewById(IdRes.scaletype_clip);

        int scaleType = imageSettings.getScaleType();
        Logger.logDebug("ImageSrcPicker", "scaletype = " + scaleType);
        // Scale type 0 selects scale, and any other value selects clip. ScaleTypeChangeListener
        // writes back only 0 or 1.
        if (scaleType == 0)
            scaleButton.setChecked(true);
        else
            clipButton.setChecked(true);

        // The listeners are attached after the initial setChecked calls, so loading the state does
        // not write it back to imageSettings.
        rgScale.setOnCheckedChangeListener(new ScaleTypeChangeListener(this));
        hideCheck = (CheckBox) rootView.findViewById(IdRes.hide_check);
        int mode = imageSettings.getMode();
        hideCheck.setChecked(mode == 1);
        hideCheck.setOnCheckedChangeListener(new HideCheckChangeListener(this));
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.cover_image_picker;
    }

    @Override
    public void onIntent(Intent data) {
        Logger.logDebug("ImageSrcPicker", "setResultIntent()");
        // Stores the picked item's URI string. The title and clear button then switch to the set
        // state, the reverse of ClearImageClickListener.
        imageSettings.loadImage(data.getData().toString(), 0, 0);

        titleView.setText("Image is set");
        clearButton.setVisibility(View.VISIBLE);
    }

}
