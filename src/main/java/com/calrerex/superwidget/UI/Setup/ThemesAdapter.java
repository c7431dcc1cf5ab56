/*
 * Binds ThemesFragment's themes list to rows that show a name, a date and a thumbnail. A thumbnail
 * is taken from the shared bitmap cache when it is there. Otherwise the row shows a placeholder
 * and a ThumbnailRequest goes onto the fragment's thumbHandler. The later result is applied only
 * if the row still shows the same path.
 */
package com.calrerex.superwidget.UI.Setup;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.superwidget.DrawableIds;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.IdRes;

class ThemesAdapter extends BaseAdapter {

    final ThemesFragment host;

    ThemesAdapter(ThemesFragment themesfragment) {
        host = themesfragment;
    }

    @Override
    public int getCount() {
        int count;
        // A null list, as before the first load is delivered, counts as zero rows.
        if (host.themes != null)
            count = host.themes.size();
        else
            count = 0;
        return count;
    }

    @Override
    public Object getItem(int i) {
        return host.themes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        ThumbnailRequest request;
        ThemeViewHolder themeviewholder;
        
        if (view == null) {
            view = host.inflater.inflate(LayoutRes.view_list_child, viewgroup, false);
            themeviewholder = new ThemeViewHolder(host);
            themeviewholder.thumb = (ImageView) view.findViewById(IdRes.icon);
            themeviewholder.title = (TextView) view.findViewById(IdRes.title);
            themeviewholder.desc = (TextView) view.findViewById(IdRes.desc);
            view.setTag(themeviewholder);
        } else {
            themeviewholder = (ThemeViewHolder) view.getTag();
        }
        ThemeItem themeitem = host.themes.get(position);
        themeviewholder.title.setText((CharSequence) themeitem.name);
        themeviewholder.desc.setText((CharSequence) themeitem.date);

        // The thumbnail sits inside the theme's directory and its path is also the cache key. For
        // example, a theme path of "themes/a" gives "themes/a/thumb.png".
        String s = (new StringBuilder()).append(themeitem.path).append("/")
                .append("thumb.png").toString();
        Bitmap bitmap = host.thumbLoader.getCache().get(s);
        if (bitmap != null) {
            themeviewholder.thumb.setImageBitmap(bitmap);
        } else {
            // Show a placeholder and queue the thumbnail load
            themeviewholder.thumb
                    .setImageResource(DrawableIds.everything_widget_launcher_icon);
            Message message = host.thumbHandler.obtainMessage();
            // Reuses a ThumbnailRequest already attached to the obtained message, and otherwise
            // attaches a new one.
            if (message.obj != null && (message.obj instanceof ThumbnailRequest))
                request = (ThumbnailRequest) message.obj;
            else {
                request = new ThumbnailRequest(host);
                message.obj = request;
            }
            request.path = s;
            request.target = themeviewholder.thumb;
            // Tagging the image view with the path lets ThumbnailRunnable drop a result once the
            // view has been rebound to another theme.
            request.target.setTag(request.path);
            // Putting the message at the front of the queue makes the rows bound most recently
            // load first.
            host.thumbHandler.sendMessageAtFrontOfQueue(message);
        }
        return view;
    }
}
