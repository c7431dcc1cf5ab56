/*
 * A preference shown as a header row. The constructor reads android:icon and android:fragment from
 * the XML, switches to a custom layout, and sets an intent naming the fragment as a component in
 * the app's own package. onBindView loads the icon lazily and hides the icon view when there is
 * none.
 */
package com.calrerex.calendar.prefs.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calrerex.calendar.Layouts;

public class HeaderPreference extends Preference {

    private static final String androidns = "http://schemas.android.com/apk/res/android";
    private Drawable mIcon;
    private int mIconResId;

    public HeaderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 0 means the XML gave no icon resource.
        mIconResId = attrs.getAttributeResourceValue(androidns, "icon", 0);
        String fragment = attrs.getAttributeValue(androidns, "fragment");
        setLayoutResource(Layouts.header_preference);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), fragment));
        setIntent(intent);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ImageView iconView = (ImageView) view.findViewById(android.R.id.icon);
        if (iconView != null) {
            if (mIconResId != 0) {
                // The drawable is loaded on the first bind and cached for later binds of recycled
                // rows.
                if (mIcon == null)
                    mIcon = getContext().getResources().getDrawable(mIconResId);
                if (mIcon != null) {
                    iconView.setImageDrawable(mIcon);
                }
            }
            // Hidden when there is no resource id or when loading produced no drawable.
            iconView.setVisibility(mIcon != null ? View.VISIBLE : View.GONE);
        }
    }
}
