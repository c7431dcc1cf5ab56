/*
 * Panel for choosing the app a view launches. The title shows the chosen app's name from the
 * target's stored intent, or a prompt when there is none. Tapping the title opens an app browser,
 * the clear button drops the choice, and onIntent receives a newly chosen intent and stores it on
 * the target.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.ResourceIds;

public class HotspotWidget extends BaseWidget {

    TextView titleView;
    ImageView clearButton;

    public HotspotWidget(Activity activity, MCSViewAbstract widget, RelativeLayout rootLayout) {
		super(activity, widget, rootLayout);
        this.target = widget;
        rootView.setOnClickListener(new NoOpPickerClickListener(this));
        initViews();
	}

    @Override
    public void onIntent(Intent intent) {
        // A null intent only resets the title and leaves the target's existing intent and the
        // clear button as they are.
        if (intent != null) {
            // The display name travels in the intent's HOTSPOT_APP_NAME extra, which initViews
            // reads back when the panel reopens.
            titleView.setText(intent.getStringExtra("HOTSPOT_APP_NAME"));
            target.setIntent(intent);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(ResourceIds.choose_app);
        }
    }

    private void initViews() {
        Intent intent = target.getIntent();
        titleView = (TextView) rootView.findViewById(IdRes.hotspot_title);
        clearButton = (ImageView) rootView.findViewById(IdRes.hotspot_btn_clear);

        if (intent != null)
        {
            titleView.setText(intent.getStringExtra("HOTSPOT_APP_NAME"));
            clearButton.setVisibility(View.VISIBLE);
        } else
            titleView.setText(ResourceIds.choose_app);


        clearButton.setOnClickListener(new ClearAppClickListener(this));
        titleView.setOnClickListener(new HotspotBrowseClickListener(this));
    }

	@Override
	protected int getLayoutId() {
		return LayoutRes.hotspot_layout;
	}

    @Override
    public RelativeLayout.LayoutParams createLayoutParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
