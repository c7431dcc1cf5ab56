package com.calrerex.themer;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calrerex.themer.preferences.HomescreenPreferences;

/**
 * Adds the picked item as a home-screen shortcut at the last touched cell of the current page,
 * then closes the picker. Positions below baseIndex are screens, baseIndex to baseIndex + 4 are
 * fixed launcher actions, and later positions index appItems.
 */
class ShortcutClickListener implements OnItemClickListener {
    final Launcher launcher;
    final int baseIndex;
    final AppPreferenceEntry[] appItems;
    final String[] shortcutNames;

    ShortcutClickListener(Launcher l, int i, AppPreferenceEntry[] entries, String[] names) {
        launcher = l;
        baseIndex = i;
        appItems = entries;
        shortcutNames = names;
    }
    /**
     * No branch rejects pos, so a position past the last app entry throws
     * ArrayIndexOutOfBoundsException on appItems.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int pos, long l) {
        // Launch shortcut
        int i;
        int cellXY[] = new int[2];
        // The target cell comes from workspace.touchX/touchY, so those must already hold the touch
        // point that opened the picker.
        CellLayout cellLayout = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());
        // Fills cellXY with the column and row under that point; i and j are then used as the
        // shortcut's cell by every branch.
        cellLayout.pointToCell((int)launcher.workspace.touchX,
                (int)launcher.workspace.touchY, cellXY);
        i = cellXY[0];
        int j = cellXY[1];
        // The five fixed entries are tested before pos < baseIndex. The ranges do not overlap, so
        // the order matters only if they are ever changed to overlap.
        if(pos == baseIndex + 0) {
            Intent settings1 = new Intent();
            Intent intent2 = new Intent();
            // The inner intent targets the Launcher component itself with a themer action. The
            // outer intent only carries the shortcut NAME, ICON and INTENT extras that addShortcut
            // reads.
            intent2.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent2.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent2.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_DRAWER");
            settings1.putExtra("android.intent.extra.shortcut.NAME", "App Drawer");
            settings1.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), R.drawable.themer_action_icon_app_drawer));
            settings1.putExtra("android.intent.extra.shortcut.INTENT", intent2);
            LauncherApplication theapp1 = (LauncherApplication)launcher.getApplicationContext();
            // The span depends on workspace size, cell size and the column and row counts. Its two
            // entries are passed after the cell coordinates.
            int[] theArray2 = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            // Every branch repeats this call with the same container, screen, cell and span
            // arguments, so a change here must be made in all seven.
            theapp1.getPackageReceiver().addShortcut(launcher, settings1, -100L, launcher.workspace.currentScreen, i, j, theArray2[0], theArray2[1], true);
        }
        else if(pos == baseIndex + 1) {
            Intent settings1 = new Intent();
            Intent intent2 = new Intent();
            intent2.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent2.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent2.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_THEMER_SETTINGS");
            settings1.putExtra("android.intent.extra.shortcut.NAME", "Theme Store");
            settings1.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(),
                    R.drawable.themer_launcher_icon));
            settings1.putExtra("android.intent.extra.shortcut.INTENT", intent2);
            LauncherApplication theapp1 = (LauncherApplication)launcher.getApplicationContext();
            int[] theArray2 = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            theapp1.getPackageReceiver().addShortcut(launcher, settings1, -100L, launcher.workspace.currentScreen, i, j, theArray2[0], theArray2[1], true);
        }
        else if(pos == baseIndex + 2) {
            Intent settings1 = new Intent();
            Intent intent2 = new Intent();
            intent2.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent2.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent2.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_SYSTEM_SETTINGS");
            settings1.putExtra("android.intent.extra.shortcut.NAME", "System Settings");
            settings1.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), R.drawable.app_action_icon_settings));
            settings1.putExtra("android.intent.extra.shortcut.INTENT", intent2);
            LauncherApplication theapp1 = (LauncherApplication)launcher.getApplicationContext();
            int[] theArray2 = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            theapp1.getPackageReceiver().addShortcut(launcher, settings1, -100L, launcher.workspace.currentScreen, i, j, theArray2[0], theArray2[1], true);
        }
        else if(pos == baseIndex + 3) {
            Intent settings1 = new Intent();
            Intent intent2 = new Intent();
            intent2.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent2.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent2.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_FAV_DRAWER");
            settings1.putExtra("android.intent.extra.shortcut.NAME", "Favorite Apps");
            settings1.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), R.drawable.themer_action_fav_apps));
            settings1.putExtra("android.intent.extra.shortcut.INTENT", intent2);
            LauncherApplication theapp1 = (LauncherApplication)launcher.getApplicationContext();
            int[] theArray2 = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            theapp1.getPackageReceiver().addShortcut(launcher, settings1, -100L, launcher.workspace.currentScreen, i, j, theArray2[0], theArray2[1], true);
        }
        else if(pos == baseIndex + 4) {
            Intent settings1 = new Intent();
            Intent intent2 = new Intent();
            intent2.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent2.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent2.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_CATEGORIES_DRAWER");
            // This label comes from a string resource; the other fixed labels are literals.
            settings1.putExtra("android.intent.extra.shortcut.NAME", launcher.getString(R.string.group_themer_categories));
            settings1.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), R.drawable.themer_action_smart_categories));
            settings1.putExtra("android.intent.extra.shortcut.INTENT", intent2);
            LauncherApplication theapp1 = (LauncherApplication)launcher.getApplicationContext();
            int[] theArray2 = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            theapp1.getPackageReceiver().addShortcut(launcher, settings1, -100L, launcher.workspace.currentScreen, i, j, theArray2[0], theArray2[1], true);
        }
        else if (pos < baseIndex) {
            Intent settings1 = new Intent();
            Intent intent2 = new Intent();
            intent2.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent2.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent2.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_SWITCH_SCREEN");
            // The screen id extra is the zero-based position, while the label and icon use pos +
            // 1. For example, pos 0 gives "Screen 1".
            intent2.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_SWITCH_SCREEN_ID", pos);
            settings1.putExtra("android.intent.extra.shortcut.NAME", "Screen " + (pos + 1));
            settings1.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), launcher.getScreenIconResource(pos + 1)));
            settings1.putExtra("android.intent.extra.shortcut.INTENT", intent2);
            LauncherApplication theapp1 = (LauncherApplication)launcher.getApplicationContext();
            int[] theArray2 = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            theapp1.getPackageReceiver().addShortcut(launcher, settings1, -100L, launcher.workspace.currentScreen, i, j, theArray2[0], theArray2[1], true);
        }
        else {
            // The fixed branches assume shortcutNames has five entries. With baseIndex 3 and five
            // names, pos 8 selects appItems[0].
            AppPreferenceEntry tempentry =  appItems[pos - (baseIndex + shortcutNames.length)];
            Intent settings1 = new Intent();
            Intent intent2 = new Intent();
            intent2.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
            intent2.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
            intent2.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN");
            // The app is passed to the launcher by the same name that is shown as the label.
            intent2.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME", tempentry.name);
            settings1.putExtra("android.intent.extra.shortcut.NAME", tempentry.name);
            settings1.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), tempentry.iconResId));
            settings1.putExtra("android.intent.extra.shortcut.INTENT", intent2);
            LauncherApplication theapp1 = (LauncherApplication)launcher.getApplicationContext();
            int[] theArray2 = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                    HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
            theapp1.getPackageReceiver().addShortcut(launcher, settings1, -100L, launcher.workspace.currentScreen, i, j, theArray2[0], theArray2[1], true);
        }
        // Runs after whichever branch added the shortcut.
        launcher.dismissShortcutPicker();
    }
}
