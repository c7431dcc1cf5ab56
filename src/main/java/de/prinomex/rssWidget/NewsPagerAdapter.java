/*
 * Supplies one ArticleFragment per Parser.Item to a view pager, each built with the shared
 * ImageManager and the widget ID.
 */
package de.prinomex.rssWidget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.c.a.a.ImageManager;

import java.util.List;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Parser.Item> items;
    private final int widgetId;
    private ImageManager imageLoader;

    public NewsPagerAdapter(final FragmentManager fm, final List<Parser.Item> items,
                            final int widgetId, final ImageManager imageLoader) {
        super(fm);
        this.items = items;
        this.widgetId = widgetId;
        this.imageLoader = imageLoader;
    }

    @Override
    public Fragment getItem(int i) {
        return ArticleFragment.newInstance(items.get(i), imageLoader, widgetId);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Maps a fragment back to its item's index in items via indexOf. After
        // notifyDataSetChanged, a fragment whose item sits at index 2 stays at 2, and one whose
        // item is gone returns POSITION_NONE and is removed.
        ArticleFragment f = (ArticleFragment) object;
        int i = items.indexOf(f.item);
        return i < 0 ? POSITION_NONE : i;
    }

}
