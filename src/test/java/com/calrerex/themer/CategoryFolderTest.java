/*
 * Checks on Robolectric that a desktop shortcut whose intent carries the category-show action
 * opens that category as a folder inside the launcher. Setup resets the category manager's static
 * instance, runs AsyncTask work inline, registers one fake Chess app and files it under Games, so
 * the folder must hold exactly that one app. The test then writes a shortcut row straight into the
 * favorites provider, restarts the home screen so the row is loaded, taps it, and follows the
 * folder's overflow menu to the category manager.
 */
package com.calrerex.themer;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calrerex.themer.categorization.LaunchCategoryManager;
import com.calrerex.themer.categorization.ManageCategoriesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Smart folders: a category shortcut on the home screen opens its category as a folder. */
@RunWith(RobolectricTestRunner.class)
public class CategoryFolderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTask work inline on the calling thread, so loads the launcher starts finish
        // before the next statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
        // Clears the static field named instance through reflection, so a manager left from an
        // earlier test is not reached through it.
        Field f = LaunchCategoryManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // commit writes synchronously, so the value is stored before the launcher reads its
        // preferences.
        app.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).edit().putInt("themer_tut_state", 2).commit();
        DrawerTest.install(app, "com.example.chess", "Chess");
        LaunchCategoryManager.getInstance(app).addLaunchItemToCategory("com.example.chess", "com.example.chess.Main", "Games");
    }

    /** A theme's category shortcut (Games) on the home screen: its tap opens the Games folder, whose Manage opens the category manager on it. */
    @Test
    public void categoryShortcutOpensItsFolder() {
        LauncherStartTest.startHome();
        ContentValues row = new ContentValues();
        row.put("_id", ((LauncherApplication) app).getProvider().generateNewId());
        row.put("itemType", ItemTag.ITEM_TYPE_SHORTCUT);
        row.put("container", BaseItem.CONTAINER_DESKTOP);
        row.put("screen", 1);
        row.put("cellX", 3);
        row.put("cellY", 0);
        row.put("spanX", 1);
        row.put("spanY", 1);
        row.put("title", "Games");
        row.put("intent", new Intent("com.calrerex.themer.ACTION_THEMER_CATEGORY_SHOW")
                .putExtra("com.calrerex.themer.EXTRA_THEMER_CATEGORY", "Games").toUri(0));
        app.getContentResolver().insert(FavoritesUri.contentUri, row);
        // Started again after the insert so the launcher loads the new row; the tapped cell, page
        // 1 at (3, 0), matches the row's screen, cellX and cellY.
        Launcher launcher = LauncherStartTest.startHome();
        launcher.workspace.getPageAt(1).getChildAtCell(3, 0).performClick();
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
        // Choosing Manage also closes the folder, so its grid is gone from the view tree.
        assertNull(launcher.findViewById(R.id.category_folder_grid));
    }
}
