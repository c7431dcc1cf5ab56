/*
 * Lists the actions published by the com.calrerex.themer.actions content provider and returns the
 * tapped one to the caller as the activity result. onCreateView prepares the list and its click
 * listener. Each onResume builds a new ActionListAdapter, which calls loadActions to read every
 * row again and rebuild the actions list. A tap adds name extras to the chosen entry's intent,
 * sets it as RESULT_OK and finishes the host activity.
 */
package com.calrerex.themer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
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

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ActionsFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected List<ActionEntry> actions;
    protected BaseAdapter adapter;
    protected Context context;
    protected LayoutInflater inflater;
    protected ListView listView;

    /**
     * HotspotPagerAdapter uses this as the page title.
     */
    public static String getTitle(Context appContext) {
        return appContext.getString(Strings.themer_action);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        View view = layoutInflater.inflate(Layouts.hotspot_frag, container, false);
        // ActionListAdapter inflates rows through this application-context inflater, not through
        // the one passed in.
        inflater = LayoutInflater.from(getActivity().getApplicationContext());
        listView = (ListView) view.findViewById(Ids.list_view);
        listView.setOnItemClickListener(this);
        return view;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes the same list the adapter shows, so it matches the tapped row.
        ActionEntry actionEntry = actions.get(position);
        Intent intent = actionEntry.intent;
        // The result carries the entry's title, which loadActions already starts with "Themer ", as
        // the app name and the provider's display name for display.
        intent.putExtra("HOTSPOT_APP_NAME", actionEntry.title);
        intent.putExtra("HOTSPOT_APP_DISPLAY_NAME", actionEntry.displayName);
        // The entry's own intent object is changed and returned, so it keeps these extras
        // afterwards.
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    protected void loadActions() {
        // A new list replaces the old one before the query, so a null cursor leaves the list
        // empty.
        this.actions = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(Uri.parse("content://com.calrerex.themer.actions/"), null, null, null, null);
            if (cursor != null) {
                // Rows are walked by count from the first row, moving forward once per iteration.
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    String actionName = cursor.getString(cursor.getColumnIndex("TITLE"));
                    String displayName = cursor.getString(cursor.getColumnIndex("DISPLAYNAME"));
                    // The prefix check ignores case: "Camera" becomes "Themer Camera", and "themer
                    // Clock" stays as it is.
                    if (!actionName.toLowerCase().startsWith("themer ")) {
                        actionName = "Themer " + actionName;
                    }
                    // The stored string is parsed as an intent: URI.
                    Intent intent = Intent.parseUri(cursor.getString(cursor.getColumnIndex("URI")), Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        ActionEntry actionEntry = new ActionEntry(actionName, displayName, intent);
                        this.actions.add(actionEntry);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void setupAdapter() {
        // A new adapter on each call means the actions are reloaded on every resume.
        adapter = new ActionListAdapter(this);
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
