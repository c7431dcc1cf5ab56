/*
 * Robolectric test that installs two launchable apps and edits the app drawer through three
 * settings screens. It hides an app in HideAppActivity, makes one a favourite in
 * ManageFavAppActivity and unticks a tab in EditTabActivity, reading each result back through
 * PrefsNames, AppListLoader and FavoritesManager. AsyncTasks run inline on the calling thread, so
 * lists load before the next step.
 */
package com.calrerex.themer.preferences;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.categorization.AppListLoader;
import com.calrerex.themer.datamodel.AppItem;
import com.calrerex.themer.favorites.FavItem;
import com.calrerex.themer.favorites.FavoritesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerEditingTest {

    @Before
    public void installApps() {
        // Each AsyncTask then runs at once on the thread that executes it, so list loading needs
        // no waiting.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        for (String name : new String[] { "Mail", "Notes" }) {
            // Packages org.example.mail and org.example.notes share the class name
            // org.example.Main.
            ComponentName c = new ComponentName("org.example." + name.toLowerCase(), "org.example.Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(c);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // The MAIN/LAUNCHER filter is what makes the apps appear in launchable-app queries.
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(c, filter);
        }
    }

    /** Ticks the checkbox of the list's row, as a tap on it does. */
    private static void tick(ListView list, int row) {
        // Measuring and laying out the list creates its child views; getChildAt counts only rows
        // laid out within the 800-pixel height.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        CheckBox box = (CheckBox) list.getChildAt(row).findViewById(R.id.hide);
        // A click toggles the box and runs its listener, as a tap does.
        box.performClick();
    }

    /**
     * Job 2: an app hidden in HideAppActivity is left out of the drawer's app lists; one
     * ticked in ManageFavAppActivity becomes a favourite; a tab unticked in EditTabActivity is hidden.
     */
    @Test
    public void hideFavouriteAndTabEditsAreStored() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<HideAppActivity> hide = Robolectric.buildActivity(HideAppActivity.class,
                new Intent(app, HideAppActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no app has been hidden yet.
        ArrayList<String> before = PrefsNames.getHiddenApps();
        // Row 0 is expected to be Mail, the app the later checks look for.
        tick(hide.get().getListView(), 0);
        // Going back stores the ticked apps.
        hide.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<String> hidden = PrefsNames.getHiddenApps();
        // Exactly one more entry than before: 1 if the list was null, otherwise the old size plus
        // 1.
        assertEquals(before == null ? 1 : before.size() + 1, hidden.size());
        // Entries hold the package and class name joined by "@@".
        assertTrue(hidden.toString(), hidden.toString().contains("org.example.mail@@org.example.Main"));
        String drawer = "";
        // Collects the package names the drawer loader returns for the "Tools" tab.
        for (AppItem item : new AppListLoader(app, "Tools").loadApps())
            drawer += item.packageName + " ";
        assertFalse(drawer, drawer.contains("org.example.mail"));
        assertTrue(drawer, drawer.contains("org.example.notes"));

        ActivityController<ManageFavAppActivity> fav = Robolectric.buildActivity(ManageFavAppActivity.class,
                new Intent(app, ManageFavAppActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView favList = fav.get().getListView();
        // The Notes row is found by package, since row order is not fixed; it stays -1 if absent.
        int notes = -1;
        for (int i = 0; i < favList.getAdapter().getCount(); i++)
            if ("org.example.notes".equals(((FavAppInfo) favList.getAdapter().getItem(i)).packageName))
                notes = i;
        tick(favList, notes);
        fav.pause().resume(); // a tick stays across a pause
        shadowOf(Looper.getMainLooper()).idle();
        // Favourites are read only after the screen has been torn down.
        fav.pause().stop().destroy();
        boolean found = false;
        for (FavItem item : FavoritesManager.getInstance().getAll())
            found |= item.getIntent().contains("org.example.notes/");
        assertTrue(found);

        ActivityController<EditTabActivity> tabs = Robolectric.buildActivity(EditTabActivity.class,
                new Intent(app, EditTabActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Ticking toggles the tab's box off.
        tick(tabs.get().getListView(), 1); // Favorites
        tabs.pause().stop().destroy();
        // The default true makes the check fail if the key was never written.
        assertFalse(PrefsNames.getPrefs().getBoolean("tab_fav_added", true));
        // Closing the tab editor starts an intent with the themer action.
        assertEquals("com.calrerex.themer.ACTION_THEMER_ACTION", shadowOf(tabs.get()).getNextStartedActivity().getAction());
    }
}
