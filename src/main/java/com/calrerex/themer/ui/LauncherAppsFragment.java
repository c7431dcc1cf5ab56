/*
 * Lists every launchable activity, sorted by display name, and acts on the one tapped. onResume
 * sends message 1 to AppLoadHandler while no adapter exists; that starts a thread running
 * loadActivities, after which AppRefreshTask attaches an AppListAdapter on the handler's thread. A
 * tap either returns a launcher intent as the activity result or, when a default app name came in
 * the arguments, starts the app and passes it to PrefsNames.setDefaultApp. Either way the host
 * activity finishes.
 */
package com.calrerex.themer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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
import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.PrefsNames;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LauncherAppsFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected BaseAdapter adapter;
    protected List<ActivityInfo> activities;
    protected Context context;
    /**
     * It is built in a field initializer, so it binds to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new AppLoadHandler(this);
    protected LayoutInflater inflater;
    protected ListView listView;
    protected PackageManager packageManager;
    /**
     * This stays empty unless onCreate sets it from the defaultAppName argument, and it decides
     * which branch onItemClick takes.
     */
    private String defaultAppName = "";

    public static String getTitle(Context appContext) {
        return appContext.getString(Strings.hotspot_activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to "", so the field stays non-null.
            this.defaultAppName = args.getCharSequence("defaultAppName", "").toString();
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        View view = layoutInflater.inflate(Layouts.hotspot_frag, container, false);
        inflater = LayoutInflater.from(getActivity().getApplicationContext());
        listView = (ListView) view.findViewById(Ids.list_view);
        listView.setOnItemClickListener(this);
        // context is set here and read by loadActivities, which onResume starts only after this
        // view exists.
        packageManager = context.getPackageManager();
        return view;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ActivityInfo activityInfo = activities.get(position);
        Intent launchIntent = AppLauncher.createLauncherIntent(activityInfo);
        launchIntent.putExtra("HOTSPOT_APP_NAME", activityInfo.loadLabel(packageManager));
        if (this.defaultAppName.isEmpty()) {
            getActivity().setResult(Activity.RESULT_OK, launchIntent);
        } else {
            // When the app is started directly it opens in a new task, which is reset if needed;
            // no activity result is set on this path.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            getActivity().startActivity(launchIntent);
            PrefsNames.setDefaultApp(this.defaultAppName, launchIntent);
        }
        getActivity().finish();
    }

    protected void loadActivities() {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
        // If the query returns null, activities keeps its previous value, which is null on the
        // first load, and the adapter counts that as empty.
        if (apps != null) {
            // The list is sorted in place by label with the platform's display name comparator
            // before each ActivityInfo is copied out.
            Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
            this.activities = new ArrayList();
            for (ResolveInfo resolveInfo : apps) {
                this.activities.add(resolveInfo.activityInfo);
            }
        }
    }

    final void setupAdapter() {
        // The null check makes a later refresh do nothing once an adapter is attached.
        if (adapter == null) {
            adapter = new AppListAdapter(this);
            listView.setAdapter(adapter);
        }
    }

    public void onResume() {
        super.onResume();
        // Loading is requested only while no adapter exists; once one is attached, later resumes
        // reuse the loaded list.
        if (adapter == null) {
            handler.sendEmptyMessage(1);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
