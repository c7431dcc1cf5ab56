/*
 * Lets the user reorder launcher tabs in a drag-sortable list and records which of the fixed
 * Categories and Favorites tabs are enabled. Each resume starts EditTabLoadTask with this
 * activity. loadTabs builds the list from the two fixed entries, each with id -1 when disabled in
 * preferences, followed by the sorted visible categories. When the activity is destroyed with
 * tabsChanged set, saveTabs turns the adapter's order into "name@@position" strings around a fixed
 * APPS tab. It then stores the two enabled flags and the category positions, and starts Launcher
 * with a tab-change action.
 */
package com.calrerex.themer.preferences;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.Launcher;
import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.categorization.LaunchCategoryManager;
import com.calrerex.themer.datamodel.ItemInfo;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.view.ActivityStyler;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class EditTabActivity extends ListActivity {

    /**
     * saveTabs reads the final order from this adapter, so it must be set whenever tabsChanged is
     * true at destroy.
     */
    EditTabAdapter tabAdapter;

    /**
     * Returns the drag list so that ListActivity code works with the DragSortListView.
     */
    @Override
    public ListView getListView() {
        return getDragListView();
    }

    /**
     * Filled by loadTabs. saveTabOrder resets the category position of every entry in it.
     */
    ArrayList<ItemInfo> tabs = new ArrayList<ItemInfo>();
    /**
     * saveTabs writes nothing unless this is true.
     */
    boolean tabsChanged = false;
    /**
     * Assigned in loadTabs and used by saveTabs, so loadTabs must run before a change is saved.
     */
    SharedPreferences prefs;
    private final int favoritesId = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Logger.logDebug("EditTabActivity", "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_tab);
        View layout = findViewById(R.id.themer_header_bar);
        final TextView title = (TextView) layout.findViewById(R.id.actionbar_title);
        title.setText(getString(R.string.manage_tab));
        FontManager.applyFontsRecursive(this, layout);
        LinearLayout headerButtonContainer =  (LinearLayout) layout.findViewById(R.id.back_action_barLL);
        headerButtonContainer.setOnClickListener(new EditTabCloseListener(this));
        getDragListView().setDropListener(dragListener);
        ActivityStyler.apply(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new EditTabLoadTask(this).execute(new String[] { null, null, null });
    }

    /**
     * Missing flags default to enabled. The enabled Categories tab gets id 0 and the enabled
     * Favorites tab gets id 100; -1 marks either as disabled.
     */
    final void loadTabs() {
        LaunchCategoryManager cm = LaunchCategoryManager.getInstance(this);

        ItemInfo categoryTab = new ItemInfo();
        categoryTab.name = "Categories";
        categoryTab.type = 4;
        prefs = getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_PRIVATE);
        if (prefs.getBoolean("tab_cat_added", true)) {
            categoryTab.id = 0;
        } else {
            categoryTab.id = -1;
        }
        tabs.add(categoryTab);
        ItemInfo favoriteTab = new ItemInfo();
        favoriteTab.name = "Favorites";
        favoriteTab.type = 4;

        prefs = getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_PRIVATE);
        if (prefs.getBoolean("tab_fav_added", true)) {
            favoriteTab.id = favoritesId;//fixed id for favourite tab
        } else {
            favoriteTab.id = -1;
        }
        tabs.add(favoriteTab);

        List<ItemInfo> additionalTabs = cm.getSortedVisibleCategories();
        tabs.addAll(additionalTabs);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        saveTabs();

    }

    private void saveTabs() {
        if (tabsChanged) {
            SharedPreferences.Editor edit = prefs.edit();
            ArrayList<String> orderList = new ArrayList<String>();
            final int tabcount = tabAdapter.getCount();
            if (tabcount > 0) {
                ItemInfo tabitem = null;
                for (int i = 0; i < tabcount; i++) {
                    tabitem = tabAdapter.getItemAt(i);
                    // Skips disabled entries. Only the names of enabled tabs enter the saved
                    // order.
                    if (tabitem.id == -1) {
                        continue;
                    }
                    orderList.add(tabitem.toString());
                }
                ArrayList<String> newtabList = new ArrayList<String>();
                // Categories and Favorites keep their flags only when they lead the list.
                // [Categories, Favorites, Games] gives Categories@@0, APPS@@1, Favorites@@2,
                // Games@@3. [Favorites, Games] gives APPS@@0, Favorites@@1, Games@@2.
                if (orderList.size() > 0 && orderList.get(0).equals("Categories")) {
                    newtabList.add("Categories@@0");
                    newtabList.add("APPS@@1");
                    edit.putBoolean("tab_cat_added", true).commit();
                    if (orderList.size() > 1 && orderList.get(1).equals("Favorites")) {
                        newtabList.add("Favorites@@2");
                        edit.putBoolean("tab_fav_added", true).commit();
                        for (int i = 2; i < orderList.size(); i++) {
                            newtabList.add(orderList.get(i) + "@@" + (i + 1));
                        }
                    } else {
                        edit.putBoolean("tab_fav_added", false).commit();
                        for (int i = 1; i < orderList.size(); i++) {
                            newtabList.add(orderList.get(i) + "@@" + (i + 1));
                        }
                    }
                } else {
                    newtabList.add("APPS@@0");
                    edit.putBoolean("tab_cat_added", false).commit();
                    if (orderList.size() > 0 && orderList.get(0).equals("Favorites")) {
                        newtabList.add("Favorites@@1");
                        edit.putBoolean("tab_fav_added", true).commit();
                        for (int i = 1; i < orderList.size(); i++) {
                            newtabList.add(orderList.get(i) + "@@" + (i + 1));
                        }
                    } else {
                        edit.putBoolean("tab_fav_added", false).commit();
                        for (int i = 0; i < orderList.size(); i++) {
                            newtabList.add(orderList.get(i) + "@@" + (i + 1));
                        }
                    }
                }
                saveTabOrder(newtabList);
                Intent intent = new Intent(this, Launcher.class);
                intent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
                intent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION",
                        "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_TAB_CHANGE");
                startActivity(intent);
            }
        }
    }

    private void saveTabOrder(ArrayList<String> tabOrder) {

        for (ItemInfo tab : tabs) {

            LaunchCategoryManager.getInstance(this).setCategoryTabPosition(tab.toString(), -1);

        }

        if (tabOrder != null && tabOrder.size() > 0) {
            for (String categoryorder : tabOrder) {
                String[] order = categoryorder.split("@@");
                // the fixed tabs are not category positions
                if (!order[0].equals("Favorites") && !order[0].equals("APPS") && !order[0].equals("Categories")) {
                    LaunchCategoryManager.getInstance(this).setCategoryTabPosition(order[0], new Integer(order[1]));
                }
            }
        }
    }

    /**
     * Field initializers run before onCreate, so the listener exists when onCreate installs it.
     */
    DragSortListView.DropListener dragListener = new EditTabDragListener(this);

    /**
     * The layout's list view must be a DragSortListView, or this cast throws.
     */
    public DragSortListView getDragListView() {
        return (DragSortListView) super.getListView();
    }

}
