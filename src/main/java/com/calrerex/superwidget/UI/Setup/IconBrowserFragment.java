/*
 * Lists the icon directories on storage and returns the one the user picks. onResume sends message
 * 1 to LoadHandler, which loads the items on a new thread through LoadListRunnable.
 * UpdateViewRunnable is then posted back so refreshList can switch between the list and the empty
 * notice. A tap puts the chosen path in the host activity's result and finishes it.
 */
package com.calrerex.superwidget.UI.Setup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.superwidget.R;
import com.calrerex.superwidget.storage.StorageDirs;
import com.calrerex.themer.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IconBrowserFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected ListView listView;
    protected TextView emptyView;
    protected BaseAdapter adapter;
    /**
     * Null until the first load ends; it is written by the loader thread and read by the adapter.
     */
    protected List<BrowserItem> items;
    protected LayoutInflater inflater;
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment,
     * so posts made from the loader thread run there.
     */
    protected Handler handler = new LoadHandler(this);

    public static IconBrowserFragment newInstance() {
        return new IconBrowserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.themes_frag, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        listView.setOnItemClickListener(this);
        return view;
    }

    protected void showEmptyNotice() {
        // The notice is filled with two arguments: the icons label and the path of the weather
        // icons directory.
        String text = getString(R.string.sdcard_browser_notice, getString(R.string.sdcard_browser_notice_widget_icons),
                StorageDirs.getWeatherIconsDirPath(getActivity().getApplicationContext()));
        emptyView.setText(text);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Logger.logDebug("WidgetIconBrowserFrag", "onItemClick()::fullPath=" + items.get(pos).path);
        Activity activity = getActivity();

        Intent result = new Intent();
        result.putExtra("RESULT_PATH", items.get(pos).path);
        // The path is returned twice, as the "RESULT_PATH" extra and as a file URI in the intent
        // data.
        result.setData(Uri.fromFile(new File(items.get(pos).path)));

        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load runs only while items is null, so later resumes keep the list already loaded.
        if (items == null) {
            handler.sendEmptyMessage(1);
        }
    }

    protected List<BrowserItem> loadItems() {
        List<BrowserItem> items = new ArrayList<BrowserItem>();
        Activity activity = getActivity();
        // A detached fragment returns an empty list, which refreshList then shows as the empty
        // notice.
        if (activity == null) {
            return items;
        }
        File[] iconDirs = StorageDirs.listWeatherIconDirs(activity.getApplicationContext());
        if (null != iconDirs) {
            for (int i = 0; i < iconDirs.length; i++) {
                BrowserItem item = new BrowserItem(this);
                item.name = iconDirs[i].getName();
                item.path = iconDirs[i].getAbsolutePath();
                // list() returns null if the entry is not a readable directory. That case, like an
                // empty directory, gets the not-found subtitle; otherwise the plural subtitle
                // shows the entry count.
                String[] files = iconDirs[i].list();
                if (files != null && files.length > 0) {
                    item.subtitle = activity.getResources().getQuantityString(
                                    R.plurals.weather_icon_subtitle, files.length, files.length);
                } else {
                    item.subtitle = activity.getString(R.string.weather_icon_not_found_subtitle);
                }
                items.add(item);
            }
        }
        return items;
    }

    void refreshList() {
        // A fragment detached during the load skips the view update.
        if (getActivity() == null) {
            return;
        }
        if (items == null || items.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            showEmptyNotice();
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // The adapter is created on the first refresh only; later refreshes just notify it of
        // changes.
        if (adapter == null) {
            adapter = createAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    protected BaseAdapter createAdapter() {
        return new IconBrowserAdapter(this, getActivity());
    }

}
