/*
 * A preference row that inflates badge_preview_layout and, each time it is bound, shows the badge
 * text view styled by the shared WidgetStyle instance for the stored context. refresh only calls
 * WidgetStyle.refresh and does not rebind the row's view itself.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.WidgetStyle;

public class BadgePreviewPreference extends Preference {
    TextView badgeView;
    Context context;

    public BadgePreviewPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors set the same layout, so the row looks the same whether it is
        // built from XML or from code.
        setLayoutResource(R.layout.badge_preview_layout);
        this.context = context;
    }

    public BadgePreviewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.badge_preview_layout);
        this.context = context;
    }

    public BadgePreviewPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.badge_preview_layout);
        this.context = context;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        badgeView = (TextView) view.findViewById(R.id.badge_view);
        // Made visible on every bind, whatever visibility the layout gives it.
        badgeView.setVisibility(View.VISIBLE);
        // The view and the R.id.icon_image id are both handed to WidgetStyle, which applies the
        // style.
        WidgetStyle.getInstance(context).applyStyle(badgeView, R.id.icon_image);
    }

    public void refresh() {
        WidgetStyle.getInstance(context).refresh();
    }
}
