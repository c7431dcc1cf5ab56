/*
 * Lists each quick action from AppLauncher.quickActions with the app currently stored for it, and
 * lets the user pick a new app through HotspotBrowseActivity. The choice is saved through
 * PrefsNames. onResume and each result that carries data call refreshApps, which rebuilds the list
 * through loadApps and binds a new adapter. pendingKey holds the key being edited while the browse
 * activity is open, and it is saved in instance state so a recreated activity still knows it.
 * changed records that a result was applied, and onDestroy then schedules a widget refresh.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.AppPreferenceEntry;
import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.WidgetRefreshScheduler;
import com.calrerex.themer.ui.HotspotBrowseActivity;
import com.calrerex.themer.view.ActivityStyler;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class AppPreferenceActivity extends ListActivity {
    /**
     * Set by any result that is not a cancel, and read once in onDestroy.
     */
    boolean changed = false;

    /**
     * Holds the actions whose stored intent still resolves to an activity; each loadApps call
     * replaces it.
     */
    ArrayList<AppEntry> configuredApps;

    /**
     * The adapter's data: configured entries first, then unset ones, each group in quickActions
     * order.
     */
    ArrayList<AppEntry> appList;

    /**
     * The key is stored before launching so that onActivityResult knows which action the result
     * belongs to. onActivityResult does not check request code 55, so any result is applied to
     * pendingKey.
     */
    final void pickApp(String key) {
        this.pendingKey = key;
        // Start HotspotBrowseActivity to pick an app; the result arrives in onActivityResult.
        Intent i = new Intent(AppPreferenceActivity.this, HotspotBrowseActivity.class)
                .putExtra("mode", 1);
        startActivityForResult(i, 55);
    }

    /**
     * Null until pickApp runs or a saved state restores it.
     */
    private String pendingKey;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pendingKey", pendingKey);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with null data also counts as a change, and it clears the stored app for the
        // key.
        if (resultCode != RESULT_CANCELED) {
            changed = true;
            if (data == null) {
                // The list is not rebuilt here, but onResume runs after onActivityResult and calls
                // refreshApps.
                PrefsNames.setDefaultApp(pendingKey, (Intent) null);
            } else {
                PrefsNames.setDefaultApp(pendingKey, data);
                refreshApps();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the key before a pending result is delivered to a recreated activity.
        if (savedInstanceState != null) {
            pendingKey = savedInstanceState.getString("pendingKey");
        }
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_preference);
        View headerView = findViewById(R.id.themer_header_bar);
        TextView title = (TextView) headerView.findViewById(R.id.actionbar_title);
        title.setText(getString(R.string.app_preference));
        FontManager.applyMediumFontView(this, (TextView) headerView
                .findViewById(R.id.actionbar_title));

        ActivityStyler.apply(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds on every resume, so stored values that changed elsewhere, or that loadApps
        // cleared, show up.
        refreshApps();
    }

    /**
     * Each quick action takes one of three paths. An empty or null stored URI becomes an unset
     * entry. A URI that parses and resolves becomes a configured entry labelled with the resolved
     * app. A URI that does not resolve, or does not parse, is cleared from storage and is left out
     * of both lists. Example: with three actions (set and installed, unset, set to an app that no
     * longer resolves), appList is the first then the second, and the third's stored value is
     * cleared.
     */
    public void loadApps() {
        configuredApps = new ArrayList<AppEntry>();
        ArrayList<AppEntry> notSetApps = new ArrayList<AppEntry>();
        AppPreferenceEntry[] defaultApps = AppLauncher.quickActions;
        PackageManager manager = getPackageManager();
        for (int i = 0; i < defaultApps.length; i++) {
            String description = getString(R.string.app_pref_notset);
            String uri = PrefsNames.getDefaultApp(defaultApps[i].key);
            Drawable icon = getResources().getDrawable(R.drawable.default_theme_thumb);
            Logger.logDebug("AppPreferenceActivity", "initData with intentUri=" + uri);
            try {
                if (uri != null && !uri.isEmpty()) {
                    // resolveActivity returns null when no installed activity handles the parsed
                    // intent.
                    ResolveInfo resolveInfo = manager.resolveActivity(Intent.parseUri(uri, 0), 0);
                    if (resolveInfo == null) {
                        Logger.logDebug("AppPreferenceActivity", "resolveInfo is null");
                        PrefsNames.setDefaultApp(defaultApps[i].key, (Intent) null);
                    } else {
                        AppEntry entry = new AppEntry(this);
                        entry.packageName = defaultApps[i].key;
                        entry.label = getString(defaultApps[i].labelResId);
                        entry.icon = getResources().getDrawable(defaultApps[i].iconResId);
                        // A null label from the resolved activity gives an empty description.
                        if (resolveInfo.loadLabel(manager) != null) {
                            entry.description = resolveInfo.loadLabel(manager).toString();
                        } else {
                            entry.description = "";
                        }
                        // checked separates configured entries from unset ones, which get false.
                        entry.checked = true;
                        configuredApps.add(entry);
                    }
                } else { // not set
                    AppEntry entry = new AppEntry(this);
                    entry.packageName = defaultApps[i].key;
                    entry.label = getString(defaultApps[i].labelResId);
                    entry.icon = getResources().getDrawable(defaultApps[i].iconResId);
                    entry.description = getString(R.string.app_pref_notset);
                    entry.checked = false;
                    notSetApps.add(entry);
                }
            } catch (URISyntaxException e) {
                description = getString(R.string.app_pref_set_error);
                // Clearing the value makes the next load treat this action as unset.
                PrefsNames.setDefaultApp(defaultApps[i].key, (Intent) null);
            } catch (NullPointerException npe) {
                // A NullPointerException during the lookup is only logged, and the action is then
                // absent from both lists.
                Logger.logDebug("AppPreferenceActivity", "has uninstalled ");
            }
            if (description.equals(getString(R.string.app_pref_notset))) {

            }
        }
        // Joins the two groups so that configured apps appear above unset ones.
        appList = new ArrayList<AppEntry>();
        for (AppEntry entry : configuredApps) {
            appList.add(entry);
        }
        for (AppEntry entry : notSetApps) {
            appList.add(entry);
        }
    }

    public void refreshApps() {
        loadApps();

        View headerView = findViewById(R.id.themer_header_bar);

        LinearLayout backHome = (LinearLayout) headerView.findViewById(R.id.back_action_barLL);
        // A new back listener is attached on every refresh.
        backHome.setOnClickListener(new BackButtonListener(this));

        Logger.logDebug("AppPreferenceActivity", "apps.size=" + configuredApps.size());
        // The adapter gets appList, although the log line above counts only the configured
        // entries.
        setListAdapter(new AppListAdapter(this, this, R.layout.app_preference_one_row, appList));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The widget refresh is scheduled only if at least one result was applied.
        if (changed) {
            WidgetRefreshScheduler.scheduleWidgetRefresh(AppPreferenceActivity.this);
        }
    }
}
