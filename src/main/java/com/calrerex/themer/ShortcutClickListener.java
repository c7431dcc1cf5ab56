/*
 * Turns a tap in the shortcut picker into a home-screen shortcut that points back at this app's
 * Launcher with an action extra. The list position picks the kind: positions below baseIndex are
 * screen-switch shortcuts, baseIndex to baseIndex + 4 are five fixed actions, and later positions
 * are app entries from appItems. Every branch maps the workspace's stored touch point to a cell on
 * the current page, computes a span from the workspace size and grid preferences, and hands the
 * shortcut to the application's package receiver. The picker is dismissed afterwards.
 */
package com.calrerex.themer;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calrerex.themer.preferences.HomescreenPreferences;

class ShortcutClickListener implements OnItemClickListener {
    final Launcher launcher;
    /**
     * Position of the first fixed action in the picker list; the screen entries take positions 0
     * to baseIndex - 1.
     */
    final int baseIndex;
    /**
     * App entries follow the fixed actions and are reached by offsetting pos by baseIndex plus
     * shortcutNames.length.
     */
    final AppPreferenceEntry[] appItems;
    /**
     * Only its length is used here, as the size of the block that comes before the app entries.
     */
    final String[] shortcutNames;

    ShortcutClickListener(Launcher l, int i, AppPreferenceEntry[] entries, String[] names) {
        launcher = l;
        baseIndex = i;
        appItems = entries;
        shortcutNames = names;
    }
    /**
     * pos is the clicked row. The cell and span are computed the same way for every row; only the
     * name, icon and action extras differ.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int pos, long l) {
        // Launch shortcut
        int i;
        int cellXY[] = new int[2];
        CellLayout cellLayout = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());
        // The stored touchX and touchY are truncated to int and converted to cell indices on the
        // page now shown; cellXY[0] comes from x and cellXY[1] from y.
        cellLayout.pointToCell((int)launcher.workspace.touchX,
                (int)launcher.workspace.touchY, cellXY);
        i = cellXY[0];
        int j = cellXY[1];
        // The fixed actions are tested first; for example, with baseIndex 4, pos 4 is the app
        // drawer and pos 8 the categories drawer.
        if(pos == baseIndex + 0) {
            Intent shortcut = new Intent();
            Intent intent = new Intent();
            // Every shortcut wraps an explicit intent to this app's Launcher with this same
            // action; the EXTRA_THEMER_ACTION value selects which action it is.
            intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_DRAWER");
            // Display name, bitmap icon and inner intent go under the standard
            // android.intent.extra.shortcut keys.
            shortcut.putExtra("android.intent.extra.shortcut.NAME", "App Drawer");
            // The drawable is decoded to a Bitmap here, so the extra carries pixels rather than a
            // resource id.
            shortcut.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), R.drawable.themer_action_icon_app_drawer));
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
            LauncherApplication app = (LauncherApplication)launcher.getApplicationContext();
            // computeCellSpan gets the workspace size, the grid counts from HomescreenPreferences
            // and 0, 0; span[0] and span[1] become the span arguments of addShortcut.
            int[] span = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            // -100L goes in as the container, with the current screen and the cell found above;
            // the same call ends every branch.
            app.getPackageReceiver().addShortcut(launcher, shortcut, -100L, launcher.workspace.currentScreen, i, j, span[0], span[1], true);
        }
        else if(pos == baseIndex + 1) {
            Intent shortcut = new Intent();
            Intent intent = new Intent();
            intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_THEMER_SETTINGS");
            shortcut.putExtra("android.intent.extra.shortcut.NAME", "Theme Store");
            shortcut.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(),
                    R.drawable.themer_launcher_icon));
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
            LauncherApplication app = (LauncherApplication)launcher.getApplicationContext();
            int[] span = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            app.getPackageReceiver().addShortcut(launcher, shortcut, -100L, launcher.workspace.currentScreen, i, j, span[0], span[1], true);
        }
        else if(pos == baseIndex + 2) {
            Intent shortcut = new Intent();
            Intent intent = new Intent();
            intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_SYSTEM_SETTINGS");
            shortcut.putExtra("android.intent.extra.shortcut.NAME", "System Settings");
            shortcut.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), R.drawable.app_action_icon_settings));
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
            LauncherApplication app = (LauncherApplication)launcher.getApplicationContext();
            int[] span = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            app.getPackageReceiver().addShortcut(launcher, shortcut, -100L, launcher.workspace.currentScreen, i, j, span[0], span[1], true);
        }
        else if(pos == baseIndex + 3) {
            Intent shortcut = new Intent();
            Intent intent = new Intent();
            intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_FAV_DRAWER");
            shortcut.putExtra("android.intent.extra.shortcut.NAME", "Favorite Apps");
            shortcut.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), R.drawable.themer_action_fav_apps));
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
            LauncherApplication app = (LauncherApplication)launcher.getApplicationContext();
            int[] span = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            app.getPackageReceiver().addShortcut(launcher, shortcut, -100L, launcher.workspace.currentScreen, i, j, span[0], span[1], true);
        }
        else if(pos == baseIndex + 4) {
            Intent shortcut = new Intent();
            Intent intent = new Intent();
            intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_CATEGORIES_DRAWER");
            shortcut.putExtra("android.intent.extra.shortcut.NAME", launcher.getString(R.string.group_themer_categories));
            shortcut.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), R.drawable.themer_action_smart_categories));
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
            LauncherApplication app = (LauncherApplication)launcher.getApplicationContext();
            int[] span = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            app.getPackageReceiver().addShortcut(launcher, shortcut, -100L, launcher.workspace.currentScreen, i, j, span[0], span[1], true);
        }
        else if (pos < baseIndex) {
            Intent shortcut = new Intent();
            Intent intent = new Intent();
            intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_SWITCH_SCREEN");
            // The zero-based position is stored as the screen id; for example, pos 2 asks for
            // screen id 2.
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_SWITCH_SCREEN_ID", pos);
            // Label and icon are one-based: pos 2 gives the label Screen 3 and
            // getScreenIconResource(3).
            shortcut.putExtra("android.intent.extra.shortcut.NAME", "Screen " + (pos + 1));
            shortcut.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), launcher.getScreenIconResource(pos + 1)));
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
            LauncherApplication app = (LauncherApplication)launcher.getApplicationContext();
            int[] span = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            app.getPackageReceiver().addShortcut(launcher, shortcut, -100L, launcher.workspace.currentScreen, i, j, span[0], span[1], true);
        }
        else {
            // Positions past the fixed block index appItems after skipping baseIndex plus
            // shortcutNames.length rows. For example, baseIndex 4 with five names maps pos 11 to
            // appItems[2]. A pos that falls outside appItems throws
            // ArrayIndexOutOfBoundsException.
            AppPreferenceEntry tempentry =  appItems[pos - (baseIndex + shortcutNames.length)];
            Intent shortcut = new Intent();
            Intent intent = new Intent();
            intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN");
            // The entry's name is the only value in the intent that identifies the app, and it is
            // also the shortcut label.
            intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME", tempentry.name);
            shortcut.putExtra("android.intent.extra.shortcut.NAME", tempentry.name);
            // iconResId is decoded against launcher.getResources(), so it must name a drawable in
            // this app's resources.
            shortcut.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), tempentry.iconResId));
            shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
            LauncherApplication app = (LauncherApplication)launcher.getApplicationContext();
            int[] span = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            app.getPackageReceiver().addShortcut(launcher, shortcut, -100L, launcher.workspace.currentScreen, i, j, span[0], span[1], true);
        }
        // Runs after whichever branch matched, so the picker closes once the shortcut has been
        // handed off.
        launcher.dismissShortcutPicker();
    }
}
