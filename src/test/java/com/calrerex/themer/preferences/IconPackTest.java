/*
 * Robolectric test of icon packs and shortcut editing. It installs a fake pack, an activity
 * answering "org.adw.launcher.THEMES" with the default category, and picks it in IconPackChooser
 * opened from AppDrawerSetting. It then renames a favourites shortcut in EditShortcutActivity and
 * gives it an app icon chosen in IconChooserActivity, reading each change back from the
 * FavoritesUri provider. Each next screen is started with SettingsTest.follow from the intent the
 * last one started, and AsyncTasks run inline.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.calrerex.themer.AppInfo;
import com.calrerex.themer.FavoritesUri;
import com.calrerex.themer.iconchoose.IconChooserActivity;
import com.calrerex.themer.iconchoose.IconPackGalleryFragment;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IconPackTest {

    static final String PACK = "org.example.iconpack";

    @Before
    public void installIconPack() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        ComponentName themes = new ComponentName(PACK, PACK + ".Themes");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(themes);
        // A pack is recognised by an activity answering this action in the default category.
        IntentFilter filter = new IntentFilter("org.adw.launcher.THEMES");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(themes, filter);
    }

    /**
     * Job 3: the app drawer settings open the icon pack list, which shows the installed pack; the
     * pack picked becomes the current one for the launcher's icons. EditShortcutActivity saves a
     * shortcut's new label, and the icon picked for it in IconChooserActivity.
     */
    @Test
    public void installedPackIsListedAndChosenAndShortcutLabelSaved() {
        Context app = RuntimeEnvironment.getApplication();
        AppDrawerSetting drawer = Robolectric.buildActivity(AppDrawerSetting.class).setup().get();
        drawer.findViewById(R.id.set_icon_pack).performClick();
        // Follows the intent the icon pack button started.
        IconPackChooser chooser = SettingsTest.follow(drawer, IconPackChooser.class);
        ListView list = chooser.getListView();
        // Layout creates the row views that getChildAt returns.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        int row = -1;
        // The pack's row is found by package name; row stays -1 if the pack is not listed.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (PACK.equals(((IconPackInfo) list.getAdapter().getItem(i)).packageName))
                row = i;
        assertTrue(row >= 0);
        // Clicking the row stores the pack as current and finishes the chooser.
        list.getChildAt(row).performClick();
        assertEquals(PACK, PrefsNames.getCurIconPack());
        assertTrue(chooser.isFinishing());

        // Takes the first favourites row whose itemType is 0 or 1; the default workspace must hold
        // one.
        Cursor c = app.getContentResolver().query(FavoritesUri.contentUri, new String[] { "_id" }, "itemType=0 OR itemType=1", null, null);
        assertTrue(c.moveToFirst());
        long id = c.getLong(0);
        c.close();
        Activity edit = Robolectric.buildActivity(EditShortcutActivity.class,
                new Intent(app, EditShortcutActivity.class).putExtra("id", (int) id)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_shortcut_titleET)).setText("Inbox");
        // OK writes the new title to the row.
        edit.findViewById(R.id.edit_shortcut_okB).performClick();
        c = app.getContentResolver().query(FavoritesUri.contentUri, new String[] { "title", "icon" }, "_id=?", new String[] { String.valueOf(id) }, null);
        assertTrue(c.moveToFirst());
        assertEquals("Inbox", c.getString(0));
        // The icon as it is now, to show later that picking changed it.
        byte[] before = c.getBlob(1);
        c.close();

        // The shortcut's icon opens the icon chooser; an app's icon picked on its gallery page
        // comes back to the shortcut editor, which saves it.
        edit = Robolectric.buildActivity(EditShortcutActivity.class,
                new Intent(app, EditShortcutActivity.class).putExtra("id", (int) id)).setup().get();
        edit.findViewById(R.id.edit_shortcut_iconIB).performClick();
        IconChooserActivity chooserOfIcons = SettingsTest.follow(edit, IconChooserActivity.class);
        ViewPager pages = (ViewPager) chooserOfIcons.findViewById(R.id.view_pager);
        // The pager's adapter is set after loading; the main looper is idled until then, for at
        // most five seconds of uptime.
        for (long end = SystemClock.uptimeMillis() + 5000; pages.getAdapter() == null && SystemClock.uptimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).idle();
        // Two pages: the gallery and the installed pack.
        assertEquals(2, pages.getAdapter().getCount()); // the gallery and the installed pack
        ListView apps = null;
        // Waits, up to five seconds, until the gallery fragment's list exists and has at least two
        // rows.
        for (long end = SystemClock.uptimeMillis() + 5000; (apps == null || apps.getAdapter().getCount() < 2) && SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : chooserOfIcons.getSupportFragmentManager().getFragments())
                if (f instanceof IconPackGalleryFragment)
                    apps = (ListView) ((android.view.ViewGroup) f.getView()).getChildAt(0); // under the support library's frame
        }
        int self = -1;
        // Searching from row 1 on, it finds this app's own row; self stays -1 if none matches.
        for (int i = 1; i < apps.getAdapter().getCount(); i++)
            if (app.getPackageName().equals(((AppInfo) apps.getAdapter().getItem(i)).getPackageName()))
                self = i;
        // Picking the row makes the chooser start EditShortcutActivity with the chosen icon.
        apps.performItemClick(null, self, self);
        Activity picked = SettingsTest.follow(chooserOfIcons, EditShortcutActivity.class);
        picked.findViewById(R.id.edit_shortcut_okB).performClick();
        c = app.getContentResolver().query(FavoritesUri.contentUri, new String[] { "icon" }, "_id=?", new String[] { String.valueOf(id) }, null);
        assertTrue(c.moveToFirst());
        // The saved icon must be present and differ from the one read before.
        assertTrue(c.getBlob(0) != null && !java.util.Arrays.equals(before, c.getBlob(0)));
        c.close();
    }
}
