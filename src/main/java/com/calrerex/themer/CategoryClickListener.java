/*
 * Turns a tap in the category picker into a home-screen shortcut. The workspace's stored touch
 * point is mapped to a cell on the current page, and a shortcut carrying the category name and
 * icon is added there through the application's package receiver. Tracking then runs on a new
 * thread and the picker is dismissed. names and icons are read in parallel by the list position.
 */
package com.calrerex.themer;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.calrerex.themer.preferences.HomescreenPreferences;

class CategoryClickListener implements OnItemClickListener {
    final Launcher launcher;
    final String[] names;
    final int[] icons;
    
    CategoryClickListener(Launcher l, String[] s, int[] iconIds) {
        launcher = l;
        names = s;
        icons = iconIds;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Launch the category shortcut
        int i;
        int cellXY[] = new int[2];
        CellLayout cellLayout = (CellLayout) launcher.workspace.getChildAt(launcher.workspace.getCurrentPage());
        // touchX and touchY are truncated to int and converted to cell indices; cellXY[0] comes
        // from x and cellXY[1] from y.
        cellLayout.pointToCell((int)launcher.workspace.touchX,
                (int)launcher.workspace.touchY, cellXY);
        i = cellXY[0];
        int j = cellXY[1];
        Intent shortcut = new Intent();
        Intent intent = new Intent();
        intent.setAction("com.calrerex.themer.ACTION_THEMER_CATEGORY_SHOW");
        // The inner intent is explicit, naming this app's Launcher activity and carrying the
        // category name.
        intent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
        intent.putExtra("com.calrerex.themer.EXTRA_THEMER_CATEGORY", names[pos]);
        shortcut.putExtra("android.intent.extra.shortcut.NAME", names[pos]);
        shortcut.putExtra("android.intent.extra.shortcut.ICON", BitmapFactory.decodeResource(launcher.getResources(), icons[pos]));
        shortcut.putExtra("android.intent.extra.shortcut.INTENT", intent);
        LauncherApplication app = (LauncherApplication)launcher.getApplicationContext();
        // The span comes from the workspace size and the grid counts in HomescreenPreferences,
        // with 0, 0 as the last arguments; span[0] and span[1] are passed on as the spans.
        int[] span = CellLayout.computeCellSpan(launcher.workspace.getWidth(), launcher.workspace.getHeight(),
                HomescreenPreferences.getCellCountX(launcher), HomescreenPreferences.getCellCountY(launcher), 0, 0);
        // -100L goes in as the container, with the current screen and the cell found above.
        app.getPackageReceiver().addShortcut(launcher, shortcut, -100L, launcher.workspace.currentScreen, i, j, span[0], span[1], true);

        // Track smart folder added
        Thread trackerThread = new Thread(new CategoryShortcutTask(this, pos));
        trackerThread.start();

        launcher.dismissCategoryPicker();
    }
}
