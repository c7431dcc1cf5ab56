/*
 * Shows the user's saved themes as a list and returns the tapped theme's path to the host
 * activity. Loading is asynchronous. onResume sends message 1 to loaderHandler, a worker thread
 * runs buildThemeList, and the result is posted back to set themes and call refreshList.
 * Thumbnails load separately through thumbHandler and the shared BitmapCache. ThemesAdapter reads
 * themes directly, and refreshList switches between the list and the empty notice.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.util.BitmapCache;
import com.calrerex.superwidget.util.Utils;
import com.calrerex.superwidget.storage.StorageDirs;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemesFragment extends Fragment implements
        android.widget.AdapterView.OnItemClickListener {

    protected Context context;

    protected TextView emptyView;

    protected Handler loaderHandler;

    private ListView listView;

    LayoutInflater inflater;

    private BaseAdapter adapter;

    protected Handler thumbHandler;

    BitmapCache thumbLoader;

    List<ThemeItem> themes;

    public ThemesFragment() {
        // Both handlers are bound to the looper of the thread that constructs the fragment, so
        // list delivery and thumbnail loading run on that thread.
        thumbHandler = new ThumbnailHandler(this, Looper.myLooper());
        loaderHandler = new ThemeLoadHandler(this);
    }

    /**
     * Runs on the worker thread. It needs the fragment to be attached for getActivity, and it
     * needs context already set by onCreateView for the date formatting. A null file array yields
     * an empty list.
     */
    protected List<ThemeItem> buildThemeList() {
        Logger.logDebug("MCSThemesFrag", "createThemeList()");
        List arraylist = new ArrayList();
        File afile[] = StorageDirs.listUserFiles(getActivity()
                .getApplicationContext());
        if (afile != null) {
            for (int i = 0; i < afile.length; i++) {
                ThemeItem themeitem = new ThemeItem(this);
                themeitem.path = afile[i].getPath();
                themeitem.name = afile[i].getName();
                themeitem.date = String.valueOf(Utils.formatTimestamp(context,
                        afile[i].lastModified()));
                arraylist.add(themeitem);
            }

        }
        Log.d("MCSThemesFrag", (new StringBuilder())
                .append("createThemeList()").append(arraylist.size())
                .toString());
        return arraylist;
    }

    /**
     * Static so the pager can label its tab without creating an instance.
     */
    public static String getSavedThemesTitle(Context context) {
        return context.getString(ResourceIds.user_saved_themes);
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i,
            long l) {
        Intent intent = new Intent();
        // The path is parsed straight into a Uri rather than converted from a File. The -1 passed
        // below equals Activity.RESULT_OK.
        intent.setData(Uri.parse(themes.get(i).path));
        getActivity().setResult(-1, intent);
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
            Bundle bundle) {
        context = getActivity().getApplicationContext();
        thumbLoader = BitmapCache.getInstance();
        View view = layoutinflater.inflate(LayoutRes.themes_frag, viewgroup,
                false);
        inflater = LayoutInflater.from(getActivity().getApplicationContext());
        listView = (ListView) view.findViewById(IdRes.list_view);
        emptyView = (TextView) view.findViewById(IdRes.empty_view);
        listView.setOnItemClickListener(this);
        // A new view brings a new ListView, so the old adapter is dropped. If themes were loaded
        // earlier, the list is filled at once without reloading.
        adapter = null;
        if (themes != null)
            refreshList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while nothing has been delivered yet. Once themes is set, resuming keeps the
        // existing list.
        if (themes == null)
            loaderHandler.sendEmptyMessage(1);
    }

    /**
     * Subclasses can override this to show their own empty message.
     */
    protected void showEmptyState() {
        emptyView.setText(getString(ResourceIds.no_saved_themes));
    }

    final void refreshList() {
        // Both a null list and an empty list show the empty notice.
        if (themes != null && !themes.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            showEmptyState();
        }
        // The adapter is created on the first delivery to each list view and only notified after that, because it
        // reads themes directly.
        if (adapter == null) {
            adapter = new ThemesAdapter(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
