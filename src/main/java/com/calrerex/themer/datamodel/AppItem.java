/*
 * Editable view of one app inside a launch category. It holds the category the app was loaded with
 * (originalName) and the one the user picked (customName). setCustomName sets the inherited
 * toggled flag on the first real change. applyChanges, only when toggled, sends the difference to
 * LaunchCategoryManager as a remove, an add, or both. Static factories build items from recent-app
 * shortcuts or stored component entries: each resolves the component and loads its icon from the
 * application's data store. They drop any entry that fails to resolve, throws or is hidden.
 */
package com.calrerex.themer.datamodel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calrerex.themer.AppLauncher;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.categorization.LaunchCategoryManager;
import com.calrerex.themer.favorites.RecentAppEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AppItem extends ItemBase {
    /**
     * A value of -1 means there is no position to apply; applyChanges writes a position only when
     * state is not -1 and differs from lastState.
     */
    private int state = -1;
    private int lastState = -1;
    private String customName;
    /**
     * originalName is fixed by the constructor and is the baseline that applyChanges compares
     * customName against.
     */
    private String originalName;

    public AppItem(String customName) {
        this.originalName = customName;
        this.customName = originalName;
    }

    public AppItem() {
        this(null);
    }

    public void setCustomName(String customName) {
        // Setting null over null does nothing; setting null over a name falls to the equals branch
        // below and counts as a change.
        if (this.customName == null) {
            if (customName != null) {
                this.customName = customName;
                // If the name was not set before, and it was set now, toggle
                if (!isToggled()) {
                    toggle();
                }
            }
        } else if (!this.customName.equals(customName)) {
            this.customName = customName;
            // If the old name is not same as the new name, toggle
            if (!isToggled()) {
                toggle();
            }
        }
    }

    public String getCustomName() {
        return customName;
    }

    @Override
    public boolean applyChanges(Context context) {
        boolean success = false;
        // An untoggled item reports success without calling the manager.
        if (!super.isToggled()) {
            success = true;
        } else {
            LaunchCategoryManager lcm = LaunchCategoryManager.getInstance(context);
            // Cases: name cleared means remove from the original; name added to an uncategorised
            // app means add; name replaced means remove then add. If the names are equal again,
            // success stays false unless the position step below succeeds.
            if (customName == null) {
                if (originalName != null) {
                    success = lcm.removeLaunchItemFromCategory(packageName, className, originalName);
                }
            } else if (originalName == null) {
                success = lcm.addLaunchItemToCategory(packageName, className, customName);
            } else if (!customName.equals(originalName)) {
                success = lcm.removeLaunchItemFromCategory(packageName, className, originalName);
                // With |= the result stays true if the remove succeeded, even when the add fails.
                success |= lcm.addLaunchItemToCategory(packageName, className, customName);
            }

            if (state != -1 && state != lastState) {
                // The position is set under customName, the category the item now belongs to.
                success |= lcm.setLaunchItemPosition(packageName, className, customName, state);
            }
        }

        return success;
    }

    /**
     * Each kept item gets the category as customName over a null originalName. A non-null category
     * therefore toggles the item, and applyChanges will add it to that category.
     */
    public static List<AppItem> fromShortcuts(Context context, String category, List<RecentAppEntry> shortcuts) {
        List<AppItem> items = new ArrayList<AppItem>();

        for (RecentAppEntry shortcut : shortcuts) {
            AppItem item = fromShortcut(context, shortcut);
            if (item != null) {
                item.setCustomName(category);
                items.add(item);
            }
        }

        return items;
    }

    /**
     * Package and class come first from the shortcut and its intent, for resolving; they are then
     * replaced by the resolved activity's names. Any exception is printed and yields null,
     * including a malformed URI, an intent without a component or a component that does not
     * resolve.
     */
    public static AppItem fromShortcut(Context context, RecentAppEntry shortcut) {
        try {
            AppItem app = new AppItem();

            Intent intent = Intent.parseUri(shortcut.getIntentUri(), 0);
            ComponentName component = intent.getComponent();
            app.packageName = shortcut.getPackageName();
            app.className = component.getClassName();
            ResolveInfo info = AppLauncher.resolveComponent(context, app.packageName, app.className);
            app.icon = ((LauncherApplication) context.getApplicationContext()).getDataStore()
                    .getIcon(component, info, null);
            app.label = shortcut.getLabel();
            app.packageName = info.activityInfo.packageName;
            app.className = info.activityInfo.name;

            return app;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each failing component is printed and skipped, so one bad entry does not abort the whole
     * list.
     */
    public static List<AppItem> fromComponents(Context context, String category, List<AppEntry> components,
            boolean ignoreHidden) {
        List<AppItem> items = new ArrayList<AppItem>();
        for (AppEntry app : components) {
            try {
                AppItem item = fromComponent(context, category, app, ignoreHidden);
                if (item != null) {
                    items.add(item);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return items;
    }

    /**
     * The category becomes originalName here, so the item starts untoggled and applyChanges does
     * nothing until the item is edited. It returns null when the component does not resolve or is
     * hidden.
     */
    public static AppItem fromComponent(Context context, String category, AppEntry app,
            boolean ignoreHidden) {
        Set<String> hiddenApps = PrefsNames.getPrefs().getStringSet(
                "hide_apps", null);
        ResolveInfo info = AppLauncher.resolveComponent(context, app.packageName,
                app.className);
        if (info != null) {
            boolean hidden = false;
            if (!ignoreHidden) {
                // Hidden-app keys have the form user@@package@@class; for example user "0",
                // package "p" and class "p.Main" give "0@@p@@p.Main".
                String componentToCheck = app.userId + "@@" + app.packageName
                        + "@@" + app.className;

                if (hiddenApps != null && (hiddenApps.size() > 0)
                        && hiddenApps.contains(componentToCheck)) {
                    hidden = true;
                }
            }
            if (!hidden) {
                AppItem item = new AppItem(category);
                item.icon = ((LauncherApplication) context.getApplicationContext()).getDataStore()
                        .getIcon(new ComponentName(app.packageName, app.className), info, null);
                // The label comes from the package manager, not from the stored entry.
                item.label = info.loadLabel(context.getPackageManager()).toString();
                item.packageName = info.activityInfo.packageName;
                item.className = info.activityInfo.name;

                return item;
            }
        }

        return null;
    }

    @Override
    public String toString() {
        // This returns null when no label has been set.
        return label;
    }
}
