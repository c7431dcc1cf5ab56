/*
 * Renders each font item as a single text row whose title is drawn with that item's own font file.
 * A row is inflated once and then reused through the ItemViewHolder stored in its tag, using the
 * fragment's inflater and items list.
 */
package com.calrerex.superwidget.UI.Setup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.util.FontUtils;

class CustomFontsListAdapter extends IconBrowserAdapter {

    final CustomFontsBrowserFragment fragment;

    public CustomFontsListAdapter( CustomFontsBrowserFragment customfontsbrowserfragment,
            Activity activity) {
        super(customfontsbrowserfragment, activity);
        fragment = customfontsbrowserfragment;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ItemViewHolder itemviewholder;
        if (view == null) {
            view = fragment.inflater.inflate(LayoutRes.font_list_item, viewgroup, false);
            itemviewholder = new ItemViewHolder(fragment);
            itemviewholder.title = (TextView) view
                    .findViewById(IdRes.title);
            view.setTag(itemviewholder);
        } else {
            itemviewholder = (ItemViewHolder) view.getTag();
        }
        // The name and the font file are both applied on every bind, because a reused row still
        // carries the previous item's text and styling.
        itemviewholder.title.setText(fragment.items.get(i).name);
        FontUtils.applyFontFile(itemviewholder.title, fragment.items.get(i).path);
        return view;
    }

}
