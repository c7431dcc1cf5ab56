/*
 * Describes an editor element to the rest of the program: its type, editable properties, label,
 * summary and rotation, and how to build its settings popup. MCSViewAbstract implements it, and
 * both of its save methods store the name of getViewType().
 */
package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;

public interface ViewInfo {
    ViewType getViewType();

    BasePopupMenu createConfigPopup(Context context, Activity activity, View anchor, RelativeLayout rootLayout, MCSViewAbstract view, int width, int height,
            AdapterView.OnItemClickListener listener);

    String getLabel();

    String getSummary();

    GeneralProperties getProperties();

    int getRotation();

    void setRotation(int rotation);

}
