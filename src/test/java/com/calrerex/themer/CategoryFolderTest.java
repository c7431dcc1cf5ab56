package com.calrerex.themer;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.calrerex.themer.categorization.LaunchCategoryManager;
import com.calrerex.themer.categorization.ManageCategoriesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart folders: a category added from the shortcut picker goes on the page and opens as a folder. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFolderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        Field f = LaunchCategoryManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit().putInt("themer_tut_state", 2).commit();
        ComponentName chess = new ComponentName("com.example.chess", "com.example.chess.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chess);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chess, filter);
        LaunchCategoryManager.getInstance(app).addLaunchItemToCategory("com.example.chess", "com.example.chess.Main", "Games");
    }

    private Launcher startHome() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        Launcher launcher = (Launcher) Robolectric.buildActivity(Launcher.class,
                main.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** The shortcut picker's launcher shortcuts: Screen 2 goes on the page as a shortcut that switches to page 2. */
    @Test
    public void launcherShortcutGoesOnPage() throws Exception {
        Launcher launcher = startHome();
        launcher.pickShortcut(Launcher.REQUEST_PICK_SHORTCUT, R.string.title_select_shortcut);
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent(Intent.ACTION_CREATE_SHORTCUT)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, launcher.getString(R.string.group_themer_shortcuts)));
        ListView picker = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Screen 2", picker.getItemAtPosition(1));
        picker.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Cursor c = app.getContentResolver().query(FavoritesUri.contentUri, null, "title=?", new String[] { "Screen 2" }, null);
        assertTrue(c.moveToFirst());
        Intent shortcut = Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0);
        c.close();
        assertEquals(1, shortcut.getIntExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_SWITCH_SCREEN_ID", -1));
    }

    /** Menu key, Add shortcut, Smart folders, Games: the shortcut's tap opens the Games folder, whose Manage opens the category manager on it. */
    @Test
    public void categoryShortcutOpensItsFolder() {
        Launcher launcher = startHome();
        ViewGroup page = launcher.getWorkspace().getPageAt(launcher.getCurrentPage());
        int icons = page.getChildCount();
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.optionsPopup.getListView().performItemClick(null, 1, 1); // Add shortcut
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        String smartFolders = launcher.getString(R.string.group_smart_folders);
        assertTrue(pick.getStringArrayListExtra(Intent.EXTRA_SHORTCUT_NAME).contains(smartFolders));
        // the system's picker hands back an extra item by its name
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK,
                new Intent(Intent.ACTION_CREATE_SHORTCUT).putExtra(Intent.EXTRA_SHORTCUT_NAME, smartFolders));

        GridView grid = (GridView) launcher.categoriesPanel.findViewById(R.id.categories_gridview);
        int games = -1;
        for (int i = 0; i < grid.getCount(); i++)
            if ("Games".equals(grid.getItemAtPosition(i)))
                games = i;
        grid.performItemClick(null, games, games);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(launcher.categoriesPanel);
        assertEquals(icons + 1, page.getChildCount());
        Cursor c = app.getContentResolver().query(FavoritesUri.contentUri, null, "title=?", new String[] { "Games" }, null);
        assertEquals(1, c.getCount());
        c.close();

        View shortcut = page.getChildAt(page.getChildCount() - 1);
        shortcut.performClick();
        ViewGroup folder = (ViewGroup) launcher.findViewById(R.id.category_folder_grid);
        assertEquals(1, folder.getChildCount());
        assertEquals(new ComponentName("com.example.chess", "com.example.chess.Main"),
                ((ItemTag) folder.getChildAt(0).getTag()).intent.getComponent());

        launcher.findViewById(R.id.category_folder_overflow).performClick();
        ListView menu = (ListView) launcher.categoryOverflowPopup.getContentView().findViewById(R.id.category_overflow_popup_root);
        assertEquals(Arrays.asList("Manage", "Close"), Arrays.asList(menu.getItemAtPosition(0), menu.getItemAtPosition(1)));
        menu.performItemClick(null, 0, 0); // Manage
        Intent manage = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ManageCategoriesActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("Games", manage.getStringExtra("to_category"));
        assertNull(launcher.findViewById(R.id.category_folder_grid));
    }
}
