/*
 * Shows a one-row list on the shortcuts page, and a tap on any row asks the host activity to start
 * the shortcut picker. Each onResume attaches a new ShortcutListAdapter, which resets items.
 */
package com.calrerex.themer.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calrerex.res.Ids;
import com.calrerex.res.Layouts;
import com.calrerex.res.Strings;

import java.util.List;

public class ShortcutsFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected BaseAdapter adapter;
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * ShortcutListAdapter's constructor fills this list.
     */
    protected List<String> items;
    protected ListView listView;

    public static String getTitle(Context appContext) {
        return appContext.getString(Strings.hotspot_shortcuts);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        View view = layoutInflater.inflate(Layouts.hotspot_frag, container, false);
        // The adapter inflates rows through this application-context inflater.
        inflater = LayoutInflater.from(getActivity().getApplicationContext());
        listView = (ListView) view.findViewById(Ids.list_view);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * The tapped position is ignored; the host has to be a HotspotBrowseActivity, or the cast
     * throws a ClassCastException.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ((HotspotBrowseActivity) getActivity()).launchShortcutPicker();
    }

    private void setupAdapter() {
        // Replacing the adapter on each resume keeps the list at its single row.
        adapter = new ShortcutListAdapter(this);
        listView.setAdapter(adapter);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        setupAdapter();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
