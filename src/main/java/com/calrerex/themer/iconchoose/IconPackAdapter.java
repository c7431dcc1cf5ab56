package com.calrerex.themer.iconchoose;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.calrerex.themer.R;

class IconPackAdapter extends CursorAdapter
{
    final IconPackFragment fragment;

    public IconPackAdapter(IconPackFragment frag, Context context, Cursor cursor)
    {
        super(context, cursor);
        fragment =  frag;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        // The layout is inflated without a parent, so it is not attached here; the grid adds it.
        View layout = fragment.layoutInflater.inflate( R.layout.iconpage_oneitem, null);
        return layout;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        ImageView imageView = (ImageView) view.findViewById(R.id.row_icon);

        String drawableName= null;
        if (fragment.drawableColumn != -1) {
            drawableName = cursor.getString(fragment.drawableColumn);
        }
        // This URI format must match the one IconPackFragment.onDestroy builds, or cached bitmaps
        // are not evicted.
        String uri = "iconpack://" + fragment.iconPack.packageName+ "/" + drawableName;
        if (fragment.imageLoader.isInited()) {
            fragment.imageLoader.displayImage(uri, imageView, fragment.displayOptions);
        }
        String packageName = fragment.iconPack.packageName;

        imageView.setOnClickListener(new IconClickListener(this, packageName, drawableName));

    }

}
