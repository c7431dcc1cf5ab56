/*
 * Adapter that shows one row per icon directory in the icon browser. Each row has a title and four
 * icon previews read from files in that directory.
 */
package com.calrerex.superwidget.UI.Setup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.superwidget.R;

public class IconBrowserAdapter extends BaseAdapter {
    final IconBrowserFragment fragment;

    public IconBrowserAdapter(IconBrowserFragment fragment, Activity activity) {
        this.fragment = fragment;
        // The adapter sets up the fragment's shared inflater here, so it must be built before
        // getView runs; refreshList takes care of that.
        fragment.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // Reports zero rows while the background load has not yet filled the items.
        return fragment.items != null ? fragment.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return fragment.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemViewHolder viewHolder;
        // View holder pattern: the row is inflated once, the four ImageViews and the title are
        // cached in its tag, and recycled rows reuse them.
        if (convertView == null) {
            convertView = fragment.inflater.inflate(R.layout.theme_list_item, parent, false);
            viewHolder = new ItemViewHolder(this.fragment);
            viewHolder.icons = new ImageView[4];
            viewHolder.icons[0] = (ImageView) convertView.findViewById(R.id.icon1);
            viewHolder.icons[1] = (ImageView) convertView.findViewById(R.id.icon2);
            viewHolder.icons[2] = (ImageView) convertView.findViewById(R.id.icon3);
            viewHolder.icons[3] = (ImageView) convertView.findViewById(R.id.icon4);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(fragment.items.get(position).name);
        Log.d("WidgetIconBrowser", "will set icons");

        // The counter runs from 1 to 4, one value per icon slot, and is put into the file name for
        // that slot.
        int count = 1;
        for (ImageView icon : viewHolder.icons) {
            icon.setVisibility(View.VISIBLE);
            // decodeFile returns null when the file is missing or cannot be decoded, so that slot
            // is left with no image but stays visible.
            Bitmap b = BitmapFactory.decodeFile(String.format(fragment.items.get(position).path + "/0%1$sd.png", count));

            Log.d("WidgetIconBrowser",
                    String.format(fragment.items.get(position).path + "/0$1d.png", count));
            icon.setImageBitmap(b);
            count++;
        }

        return convertView;
    }

}
