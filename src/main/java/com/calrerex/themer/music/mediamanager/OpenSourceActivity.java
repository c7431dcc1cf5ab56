/*
 * Screen listing media apps for the user to choose and manage. onCreate binds to MediaAppService
 * and installs an OpenSourceListAdapter. refreshList rebuilds listItems in order: known installed
 * apps sorted by label, user-added apps sorted by label, a divider entry, then known apps that are
 * not installed, shown as unavailable suggestions. The add button starts a picker with request
 * 102, and handleAddedApps reconciles the returned package list with appsByPackage, packageNames
 * and the service before a partial rebuild. Every rebuild calls into mediaAppService and adapter,
 * so both must be set first.
 */
package com.calrerex.themer.music.mediamanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.resources.Id;
import com.calrerex.resources.Layout2;
import com.calrerex.themer.fonts.TypefaceApplier;
import com.calrerex.themer.logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class OpenSourceActivity extends ListActivity {

    private static final String TAG = OpenSourceActivity.class.getName();
    /**
     * Known media apps found installed, sorted by label; partial rebuilds reuse this list
     * unchanged.
     */
    ArrayList<ResolvedMediaApp> installedApps;
    /** Apps added by the user, keyed by package name */
    HashMap<String, ResolvedMediaApp> appsByPackage;
    /**
     * Known apps offered below the divider as suggestions; only a full rebuild recomputes them.
     */
    ArrayList<MediaPackage> suggestedApps;
    OpenSourceListAdapter adapter;
    MediaAppService mediaAppService;
    /**
     * The keys of appsByPackage kept as a list; the add-app picker receives it as the current
     * selection.
     */
    ArrayList<String> packageNames;
    ArrayList<MediaAppBase> listItems;
    android.app.AlertDialog dialog;
    /**
     * Set to the list size right after the divider is added, so it is one past the divider's
     * index: with 3 installed and 2 added apps, the divider sits at index 5 and this is 6.
     */
    int dividerPosition = 0;
    boolean serviceBound = false;

    private ServiceConnection connection = new OpenSourceConnection(this);

    public OpenSourceActivity() {
        super();
    }

    /**
     * Checks whether or not the notification listener service is enabled.
     *
     * @return True if enabled, false otherwise.
     */
    final boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();
        // A null setting means no listener is enabled; otherwise the package name only has to
        // occur as a substring of the stored value.
        final String flat = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (flat == null || !flat.contains(pkgName))
            return false;
        return true;
    }

    /**
     * Builds a one-button dialog from a custom layout with the app typefaces and wires OK to
     * ConfirmClickListener; the dialog is kept in a field so onDestroy can dismiss it.
     */
    final void showPermissionDialog() {
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(Layout2.simple_one_button_dialog, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(OpenSourceActivity.this);
        builder.setView(layout);

        TypefaceApplier.applyTypefaceRecursively(this, (TextView) layout.findViewById(Id.header_title));
        TypefaceApplier.applyTypefaceRecursively(this, (TextView) layout.findViewById(Id.dialog_message));

        TextView ok = (TextView) layout.findViewById(Id.okbutton);

        TypefaceApplier.applyTypefaceRecursively(this, ok);

        ok.setOnClickListener(new ConfirmClickListener(this));

        dialog = builder.create();
        dialog.show();
        // Tapping outside does not dismiss it; the layout's parent exists only once the dialog is
        // shown, so its padding is cleared after show().
        dialog.setCanceledOnTouchOutside(false);

        ((ViewGroup) layout.getParent()).setPadding(0, 0, 0, 0);
    }

    /**
     * Full rebuild, including a rescan of installed packages, then re-registers the remote control
     * display; mediaAppService must already be set.
     */
    protected void refreshList() {
        rebuildItems(true);
        mediaAppService.registerRemoteControlDisplay();
    }

    protected void onSetupComplete() {

    }

    /**
     * savedApps holds the packages the service already tracks. Each installed package with a
     * launch intent, other than this app, becomes a known entry, or a user-added entry if it was
     * saved. A saved package that is also known appears only once, in installedApps.
     */
    private void loadInstalledApps() {
        // build the list of installed apps
        ArrayList<String> savedApps = new ArrayList<String>();
        Collection<ResolvedMediaApp> testApps = mediaAppService.getMediaApps();
        if ((testApps != null) && (testApps.size() > 0)) {
            for (ResolvedMediaApp item : testApps) {
                savedApps.add(item.getPackageName());
            }
        }
        installedApps = new ArrayList<ResolvedMediaApp>();
        appsByPackage = new HashMap<String, ResolvedMediaApp>();
        packageNames = new ArrayList<String>();
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
        for (PackageInfo info : packages) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(info.packageName);
            if (intent == null) {
                continue;
            }
            if (getApplicationInfo().packageName.equals(info.packageName)) {
                continue;
            }
            if (MediaAppHelper.isKnownMediaApp(info.packageName)) {
                installedApps.add(new ResolvedMediaApp(info));
            } else if ((savedApps != null) && (savedApps.size() > 0)) {
                if (savedApps.contains(info.packageName)) {
                    appsByPackage.put(info.packageName, new ResolvedMediaApp(info));
                    packageNames.add(info.packageName);
                }
            }
        }
        Collections.sort(installedApps, new AppLabelComparator(this));
    }

    /**
     * Recreates listItems and numbers the entries consecutively across all sections: 2 installed,
     * 1 added and 3 suggested apps get indexes 0-1, 2, divider 3, then 4-6.
     */
    private void rebuildItems(boolean doFull) {
        if (listItems != null) {
            listItems.clear();
        }
        listItems = new ArrayList<MediaAppBase>();
        // this must only be called after we are bound to the service

        String loadedPackage = null;
        // loaded marks the entry whose package matches the service's active app; with no active
        // app, no entry matches.
        if (mediaAppService.getActiveMediaApp() != null) {
            loadedPackage = mediaAppService.getActiveMediaApp().getPackageName();
        }
        if (doFull) {
            loadInstalledApps();
        } else {
            checkPackageList();
        }

        int index = 0;
        ArrayList<String> exclusions = new ArrayList<String>();
        if ((installedApps != null) && (installedApps.size() > 0)) {
            for (MediaAppBase item : installedApps) {
                item.available = true;
                item.index = index;
                item.loaded = item.packageName.equals(loadedPackage);
                index = index + 1;
                listItems.add(item);
                // Only known installed apps are excluded from suggestions; user-added apps are
                // not.
                exclusions.add(item.getPackageName());
            }
        }
        if ((appsByPackage != null) && (appsByPackage.size() > 0)) {
            ArrayList<ResolvedMediaApp> items = new ArrayList<ResolvedMediaApp>(appsByPackage.values());
            Collections.sort(items, new AppLabelComparator(this));
            for (MediaAppBase item : items) {
                item.available = true;
                item.index = index;
                item.loaded = item.packageName.equals(loadedPackage);
                index = index + 1;
                listItems.add(item);
            }
        }
        // The divider is a bare MediaAppBase marked available, placed between the user-added apps
        // and the suggestions.
        MediaAppBase divider = new MediaAppBase();
        divider.index = index;
        index++;
        divider.available = true;
        listItems.add(divider);
        dividerPosition = listItems.size();

        if (doFull) {
            loadSuggestedApps(exclusions);
        }

        // On a partial rebuild, the suggestedApps from the last full rebuild are reused and
        // renumbered.
        if ((suggestedApps != null) && (suggestedApps.size() > 0)) {
            for (MediaAppBase item : suggestedApps) {
                item.available = false;
                item.index = index;
                index = index + 1;
                listItems.add(item);
            }
        }
        // The adapter is notified of the new list, and then clearViewCache is called on it.
        adapter.notifyDataSetChanged();
        adapter.clearViewCache();
    }

    private void checkPackageList() {
        if (packageNames != null) {
            if (packageNames.size() == 0) {
            }
        }
    }

    private void refreshItems() {
        rebuildItems(false);
    }

    /**
     * @param exclusions
     *            is a list of apps that are installed and should be removed from the full suggestion list.
     */
    private void loadSuggestedApps(ArrayList<String> exclusions) {
        suggestedApps = new ArrayList<MediaPackage>();
        for (MediaAppEntry entry : MediaAppHelper.knownMediaApps) {
            boolean skip = false;
            // These two hard-coded packages are never suggested, in addition to the excluded ones.
            if (entry.packageName.equals("com.sec.android.app.music") || entry.packageName.equals("com.htc.music")) {
                skip = true;
            }
            if (!skip) {
                if ((exclusions != null) && (exclusions.size() > 0)) {
                    if (exclusions.contains(entry.packageName)) {
                        skip = true;
                    }
                }
                if (!skip) {
                    MediaPackage item = new MediaPackage(entry.packageName);
                    item.available = false;
                    // MediaPackage fields are reused here: count receives the entry's icon
                    // resource id and tag receives its label.
                    item.count = entry.iconResId;
                    item.tag = entry.label;
                    suggestedApps.add(item);
                }
            }
        }
    }

    /**
     * Returns null while the field is unassigned, which this class never does itself;
     * AppInfoClickListener checks for null.
     */
    public MediaAppService getMediaAppService() {
        return mediaAppService;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug(TAG, "onDestroy");
        // The dialog is dismissed before destruction, then the binding made in onCreate is
        // released.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MediaAppService.class);
        // Binding completes asynchronously; nothing else in onCreate touches mediaAppService.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout2.open_source_layout);

        View actionbar = findViewById(Id.account_header);
        TextView title = (TextView) actionbar.findViewById(Id.actionbar_title);
        title.setText(getString(com.calrerex.resources.String.themer_music));
        LinearLayout back = (LinearLayout) actionbar.findViewById(Id.back_action_barLL);
        back.setOnClickListener(new FinishClickListener(this));

        // rebuildItems calls into this adapter, so it has to exist before any rebuild runs.
        adapter = new OpenSourceListAdapter(this, this, Layout2.media_app_one_row);
        this.setListAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug(TAG, "requestCode=" + requestCode + "; resultCode=" + resultCode + "; data=" + data);
        // 102 is the request code AddButtonClickListener uses, and only an OK result is applied;
        // for 101 the display is re-registered whatever the result.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                handleAddedApps(data);
            }
        } else if (requestCode == 101) {
            mediaAppService.registerRemoteControlDisplay(); // to update the state no matter what happened
        }
    }

    /**
     * Reconciles the picker's result. With packageNames [a, b] and result [b, c]: a is removed
     * from appsByPackage and the service, b is dropped from the result as already present, and c
     * is added. packageNames is then rebuilt from appsByPackage's keys.
     */
    private void handleAddedApps(Intent data) {
        ArrayList<String> addedApps = null;
        if (data != null) {
            addedApps = data.getStringArrayListExtra("new_added_media_apps");
        }
        if ((addedApps != null) && (addedApps.size() != 0)) {
            // remove any we no longer need
            if ((packageNames != null) && (packageNames.size() > 0)) {
                for (String item : packageNames) {
                    if (!addedApps.contains(item)) {
                        appsByPackage.remove(item);
                        mediaAppService.removeMediaApp(item);
                    } else {
                        addedApps.remove(item);
                    }
                }
            }
            // now add new ones
            if (addedApps.size() > 0) {
                for (String item : addedApps) {
                    // The package is registered with the service before its info is looked up; if
                    // the lookup fails, it stays registered but is missing from appsByPackage and
                    // so from packageNames.
                    mediaAppService.addMediaApp(item);
                    try {
                        PackageInfo info = getPackageManager().getPackageInfo(item, PackageManager.GET_ACTIVITIES);
                        appsByPackage.put(item, new ResolvedMediaApp(info));
                    } catch (PackageManager.NameNotFoundException e) {
                        // should never happen
                    }
                }
            }
            packageNames.clear();
            packageNames.addAll(appsByPackage.keySet());
            // Logs only the newly added packages, because kept ones were removed from addedApps
            // above.
            Logger.logDebug(TAG, "added apps:" + addedApps.toString());
        } else {
            // remove everything
            if ((packageNames != null) && (packageNames.size() > 0)) {
                // Reached for a null intent or an empty or missing extra; each previously added
                // package is also removed from the service.
                for (String packageName : packageNames) {
                    mediaAppService.removeMediaApp(packageName);
                }
                packageNames.clear();
                appsByPackage.clear();
            }
        }
        // Partial rebuild: installed and suggested apps are reused, and only the user-added
        // section changes.
        refreshItems();
    }
}
