/*
 * Shows the app drawer as a grid of apps with an optional letter quick-scroll column, kept in step
 * with the launcher's AppDrawerObservable. onCreateView builds the views, applies grid preferences
 * and registers this fragment as an observer, and onDestroyView unregisters it. update applies
 * load, add, remove, update and preference events to the apps list through synchronized helpers,
 * then refreshes the adapter and rebuilds the first-letter section index and quick-scroll binding.
 * Clicks start the tapped app through the Launcher, and long clicks start a drag onto the
 * workspace, which the drop callbacks finish. The apps list must stay ordered by comparator,
 * because addApps inserts using binary search.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.ImageUtils;
import com.calrerex.themer.ui.quickscroll.QuickScroll;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NavigableSet;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

public class AllAppsFragment extends Fragment implements View.OnClickListener,
        View.OnLongClickListener, DragSource, Observer {

    private static final String TAG = "AllApplicationFragment";

    protected AllAppsQuickScrollAdapter adapter;
    protected LayoutInflater inflater;
    /**
     * Holds the list passed to update by setApps, which sorts that same object in place; add and
     * remove edit it in place afterwards, keeping the comparator order.
     */
    ArrayList<AppInfo> apps;

    private RelativeLayout root;
    int iconSize;
    int textColor;
    private Comparator<AppInfo> comparator;
    /**
     * Maps an upper-cased first letter to the first list position that has it. The
     * case-insensitive TreeMap keeps the keys sorted, which sets the top-to-bottom order of the
     * letter column.
     */
    TreeMap<String, Integer> sectionIndex = new TreeMap<String, Integer>(
            String.CASE_INSENSITIVE_ORDER);
    QuickScroll quickScroll;
    /**
     * False until quickScroll.init has run for the current view; onCreateView resets it, so a
     * newly created view is bound on its first populated update.
     */
    private boolean quickScrollBound;
    /**
     * Letter column created lazily by populateSectionIndex and null before that. Code that sets
     * its visibility must run after that call.
     */
    private LinearLayout sectionLayout;
    protected GridView appGrid;
    private static final Collator collator = Collator.getInstance();

    public static AllAppsFragment newInstance(String content) {
        AllAppsFragment f = new AllAppsFragment();
        Logger.logDebug(TAG, "newIntance with" + f);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug(TAG, "onCreate with " + this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug(TAG, "onCreateView with " + this);
        root = (RelativeLayout) inflater.inflate(
                R.layout.allapps_frag, container, false);
        this.inflater = LayoutInflater.from(getActivity().getApplicationContext());
        appGrid = (GridView) root.findViewById(R.id.grid_view);
        adapter = new AllAppsQuickScrollAdapter(this);
        appGrid.setAdapter(adapter);
        quickScroll = (QuickScroll) root.findViewById(R.id.quickscroll);
        // A new view starts unbound and without a letter column, so the next populated update
        // binds quickScroll again and builds a fresh column inside the new root.
        quickScrollBound = false;
        sectionLayout = null;
        comparator = AppComparator.TITLE_COMPARATOR;
        SharedPreferences prefs = getActivity().getSharedPreferences(
                PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
        boolean isQuickScrollEnabled = prefs.getBoolean("com.calrerex.themer.prefs.drawer_quickscroll", true);
        // The same rule appears in loadPreferences and update: quick scroll shows only when the
        // preference is on (default true) and the locale language is neither ja nor zh, and the
        // grid's own scrollbar is enabled exactly when quick scroll is hidden.
        boolean isChineseOrJapanLanguage = (getResources().getConfiguration().locale.getLanguage()
                .equals("ja") || getResources().getConfiguration().locale.getLanguage().equals("zh"));
        if (isQuickScrollEnabled && !isChineseOrJapanLanguage) { 
            quickScroll.setVisibility(View.VISIBLE);
            appGrid.setVerticalScrollBarEnabled(false);
        } else {
            quickScroll.setVisibility(View.GONE);
            appGrid.setVerticalScrollBarEnabled(true);
        }
        Launcher launcher = (Launcher) getActivity();
        loadPreferences();
        // The cast requires the host activity to be a Launcher. This registration is undone in
        // onDestroyView.
        launcher.getAppDrawerObservable().addObserver(this);
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.logDebug(TAG, "onAttach with " + this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "onResume with " + this);
        Launcher launcher = (Launcher) getActivity();
        // With no apps loaded yet, the model's loader is restarted if it has stopped. The list is
        // then checked again, and the adapter is notified if it was filled in the meantime.
        if (launcher != null && (apps == null || apps.isEmpty())) {
            Logger.logDebug(TAG, "onResume with apps null");
            if (launcher.getModel().isLoaderStopped()) {
                launcher.getModel().startLoader(true);
            }
            if (apps != null && !apps.isEmpty()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "onPause with " + this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logDebug(TAG, "onStart with " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logDebug(TAG, "onStop with " + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logDebug(TAG, "onDestroyView with " + this);
        Launcher launcher = (Launcher) getActivity();
        if (launcher != null) {
            // Pairs with addObserver in onCreateView, so a destroyed view hierarchy gets no
            // further updates.
            launcher.getAppDrawerObservable().deleteObserver(this);
        }
    }

    // type: 0 load, 1 add, 2 remove, 3 update, 8 reload grid preferences
    @Override
    public void update(Observable observable, Object newValue) {
        SharedPreferences prefs = PrefsNames.getPrefs();
        int type = (Integer) newValue;
        ArrayList<AppInfo> apps = ((AppDrawerObservable) observable).getApps();
        Logger.logDebug(TAG, "update with type=" + type);
        // A null or empty list ends the call for every type except 8, which only reloads
        // preferences and needs no apps.
        if ((apps == null || apps.isEmpty()) && type != 8) {
            return;
        }

        boolean shouldNotifyDataSetChanged = false;
        if (type == 0) {
            shouldNotifyDataSetChanged = setApps(apps);
        } else if (type == 1) {
            addApps(apps);
            shouldNotifyDataSetChanged = true;
        } else if (type == 2) {
            removeApps(apps);
            shouldNotifyDataSetChanged = true;
        } else if (type == 3) {
            // Removing by component first matters because addApps skips any app that compares
            // equal to an entry already in the list. After removal, the changed entry is
            // reinserted at its sorted position.
            removeApps(apps);
            addApps(apps);
            shouldNotifyDataSetChanged = true;
        }
        else if (type == 8) {
            loadPreferences();
            shouldNotifyDataSetChanged = true;
        }
        // If the fragment has no view yet, adapter is null, and the list changes above stay but
        // nothing is redrawn or indexed.
        if (shouldNotifyDataSetChanged && adapter != null) {
            adapter.notifyDataSetChanged();
            if (this.apps != null && !this.apps.isEmpty()) {
                // rebuild the section index from the first letter of each title
                sectionIndex.clear();
                String sectionLetter;
                String section;
                // Positions come from list order, so for the titles alpha, Beta, bravo, delta the
                // map becomes A to 0, B to 1, D to 3; bravo adds nothing because B already exists.
                int size = this.apps.size();
                for (int i = 0; i < size; i++) {
                    AppInfo app = this.apps.get(i);
                    String s;
                    // Apps with a null or empty title add no section.
                    if (app.getTitle() != null && !(s = app.getTitle().toString()).isEmpty()) {
                        sectionLetter = s.substring(0, 1);
                    } else {
                        sectionLetter = "";
                    }
                    if (!sectionLetter.isEmpty()) {
                        section = sectionLetter.toUpperCase();
                        if (!sectionIndex.containsKey(section)) {
                            // get insert position for new section
                            sectionIndex.put(section, i);
                        }
                    }
                }
                // -1 is the same default that loadPreferences uses; as an ARGB int it is opaque
                // white.
                int textColor = prefs
                        .getInt("appdrawer_text_color", -1);
                // This call must come before the visibility block below, because it is where
                // sectionLayout is first created.
                populateSectionIndex(sectionIndex.navigableKeySet(), textColor);

                // quickScroll is bound to the grid and adapter on a full load or when its view is
                // new. Other updates only change the section count.
                if (type == 0 || !quickScrollBound) {
                    // A full load replaces the list object, so the grid, adapter and section count
                    // are all handed to quickScroll again. Add, remove and update events only
                    // change the number of sections.
                    quickScroll.init(
                            1, appGrid,
                            adapter, 1, sectionIndex.size());
                    quickScrollBound = true;
                } else {
                    quickScroll.setSectionCount(sectionIndex.size());
                }
                boolean isQuickScrollEnabled = prefs
                        .getBoolean("com.calrerex.themer.prefs.drawer_quickscroll", true);
                boolean isChineseOrJapanLanguage = (getResources()
                        .getConfiguration().locale.getLanguage().equals("ja") || getResources()
                        .getConfiguration().locale.getLanguage().equals("zh"));
                if (isQuickScrollEnabled && !isChineseOrJapanLanguage) {
                    quickScroll.setVisibility(View.VISIBLE);
                    // sectionLayout is not null here, because populateSectionIndex ran just above
                    // in the same branch.
                    sectionLayout.setVisibility(View.VISIBLE);
                    appGrid.setVerticalScrollBarEnabled(false);
                } else {
                    quickScroll.setVisibility(View.GONE);
                    sectionLayout.setVisibility(View.GONE);
                    appGrid.setVerticalScrollBarEnabled(true);
                }
            }
        }
    }

    /**
     * Builds the 30dp letter column on the right with one TextView per key, in key order. Equal
     * weights spread the letters over the full height. The column is created once per view, and
     * later calls empty and refill it.
     */
    private void populateSectionIndex(NavigableSet<String> navigableKeySet,
            int textColor) {
        if (sectionLayout == null) {
            sectionLayout = new LinearLayout(getActivity());
            RelativeLayout.LayoutParams params_ll = new RelativeLayout.LayoutParams(
                    (int) (30 * getResources().getDisplayMetrics().density),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params_ll.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            sectionLayout.setLayoutParams(params_ll);
            sectionLayout.setOrientation(LinearLayout.VERTICAL);
            root.addView(sectionLayout);

        } else {
            sectionLayout.removeAllViews();
        }

        // All letter views share this one LayoutParams object. With weight 1 each and MATCH_PARENT
        // height, they split the column height equally.
        LinearLayout.LayoutParams params_item_right = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params_item_right.weight = 1;
        ArrayList<String> sections = new ArrayList<String>(navigableKeySet);
        for (String s : sections) {

            TextView item_right = new TextView(getActivity());
            item_right.setLayoutParams(params_item_right);
            item_right.setTextColor(ImageUtils.applyAlpha(textColor, 204));
            item_right.setGravity(Gravity.CENTER_HORIZONTAL);
            item_right.setText(s);
            sectionLayout.addView(item_right);
        }
    }

    private synchronized boolean setApps(ArrayList<AppInfo> newApps) {
        // Keeps the caller's list object rather than a copy and sorts it in place. It always
        // returns true, so a load always refreshes the adapter.
        apps = newApps;
        Collections.sort(apps, comparator);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(TAG, "onDestroy with " + this);
    }

    @Override
    public boolean isDragEnabled() {
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
        Logger.logDebug(TAG, "onFlingToDeleteCompleted");
        // Passing success=true makes cleanupAfterDrag always leave spring-loaded mode and unlock
        // orientation.
        cleanupAfterDrag(null, true, true);
    }

    @Override
    public void onDropCompleted(View target, DragObject d,
            boolean success, boolean isFlingToDelete) {
        Launcher launcher = (Launcher) getActivity();
        if (launcher == null)
            return; // fragment is detached from Launcher activity

        Logger.logDebug(TAG, "onDropCompleted");
        if (!success) {
            cleanupAfterDrag(target, false, isFlingToDelete);
            if (!isFlingToDelete) {
                boolean launchPage = false;
                // For a failed drop on the workspace, the item's cells are marked on the current
                // page. If no free cell for the item's spanX by spanY remains there, a new page is
                // added.
                if (target instanceof Workspace) {
                    Workspace workspace = (Workspace) target;
                    int currentPage = launcher.getCurrentPage();
                    CellLayout cellLayout = (CellLayout) workspace.getChildAt(currentPage);
                    BaseItem baseItem = (BaseItem) d.dragInfo;
                    if (cellLayout != null) {
                        cellLayout.markCellsForItem(baseItem);
                        launchPage = !cellLayout.findCellForSpan(null, baseItem.spanX,
                                baseItem.spanY);
                    }
                }

                if (launchPage) {
                    launcher.addNewPage(false);
                }
                // Marks the drag outline as invalid after every failed drop that was not a
                // fling-to-delete.
                d.dragOutlineValid = false;
            }

        }
    }

    private void startDrag(View v) {
        Launcher launcher = (Launcher) getActivity();
        if (launcher != null) {
            // Start the drag
            launcher.getWorkspace().onDragStartedWithItem(v, (AppInfo) v.getTag());
            launcher.getWorkspace().beginDragShared(v, this);
        }

    }

    private void cleanupAfterDrag(View lastTarget, boolean success,
            boolean flingToDelete) {
        Launcher launcher = (Launcher) getActivity();
        if (launcher != null) {
            // Spring-loaded mode is left in every case except a failed fling whose last target is
            // the workspace or a DeleteDropTarget. Orientation is unlocked whenever the fragment
            // is attached.
            if (success || !flingToDelete
                    || (lastTarget != launcher.getWorkspace() && !(lastTarget instanceof DeleteDropTarget))) {
                launcher.exitSpringLoadedDragMode();
            }
            launcher.unlockScreenOrientation(false);
        }
    }

    /**
     * Event handler for a click on the application button or image.
     * 
     * @param v the view that was clicked.
     */
    @Override
    public void onClick(View v) {
        Launcher launcher = (Launcher) getActivity();
        if (launcher == null)
            return; // fragment is detached from Launcher activity

        Logger.logDebug(TAG, "onClick");
        // When we have exited all apps or are in transition, disregard clicks
        if (!launcher.isAllAppsVisible() || launcher.getWorkspace().isSwitchingState())
            return;

        if (v instanceof PagedViewIcon) {
            AppInfo appInfo = (AppInfo) v.getTag();
            ComponentName cn = appInfo.intent.getComponent();
            // A tile for the launcher's own component is rewritten into a themer action intent
            // aimed at that component. Its action extra is copied over, or set to the settings
            // type when it is missing or empty.
            if (cn != null && cn.getClassName().equals("com.calrerex.themer.Launcher")
                    && cn.getPackageName().equals("com.calrerex.themer")) {
                Intent themer = new Intent();
                themer.setAction("com.calrerex.themer.ACTION_THEMER_ACTION");
                themer.setComponent(new ComponentName("com.calrerex.themer", 
                        "com.calrerex.themer.Launcher"));
                String extra = appInfo.intent.getStringExtra("com.calrerex.themer.EXTRA_THEMER_ACTION");
                if (extra == null || extra.isEmpty()) {
                    extra = "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_THEMER_SETTINGS";
                }
                themer.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", 
                        extra);
                
                // This replaces the intent stored in appInfo, so later clicks on the same item
                // reuse the rewritten intent.
                appInfo.intent = themer;
               
            }
            launcher.startActivitySafely(v, appInfo.intent, appInfo);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        Launcher launcher = (Launcher) getActivity();
        if (launcher == null)
            return false; // fragment is detached from Launcher activity

        Logger.logDebug(TAG, "onLongClick");
        if (!launcher.isAllAppsVisible() || launcher.getWorkspace().isSwitchingState())
            return false;

        startDrag(v);
        // The drag has already started here. AllAppsDismissRunnable runs 150 ms later on the
        // thread that created this Handler.
        new Handler().postDelayed(new AllAppsDismissRunnable(this, launcher), 150);
        return true;
    }

    private synchronized void addApps(ArrayList<AppInfo> apps) {
        // Does nothing while the list is unset or empty, so apps can only enter an empty drawer
        // through a type 0 load.
        if(this.apps == null || this.apps.isEmpty()) {
            return;
        }
        final int count = apps.size();
        // insert each app not yet in the list at its sorted position
        for (int i = 0; i < count; i++) {
            final AppInfo application = apps.get(i);
            // binarySearch needs this.apps sorted by comparator. A negative result r means the
            // insertion point is -(r+1); for example, r = -3 inserts at index 2. A result of 0 or
            // more means an equal entry exists, and the app is skipped.
            int removeIndex = Collections.binarySearch(this.apps, application,
                    comparator);
            if (removeIndex < 0) {
                this.apps.add(-(removeIndex + 1), application);
            }
        }

    }

    private synchronized void removeApps(ArrayList<AppInfo> appInfos) {
        if (appInfos == null || appInfos.isEmpty() || apps == null || apps.isEmpty()) {
            return;
        }
        final int count = appInfos.size();
        if (count == 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            Logger.logDebug(TAG, "removeAppsWithoutInvalidate with list=" + appInfos);
            Logger.logDebug(TAG, "before removeAppsWithoutInvalidate with mApps.size=" + apps.size());
            AppInfo info = appInfos.get(i);
            // Matching is by component name, not by comparator. Only the first match is removed
            // for each requested app.
            int removeIndex = findAppIndex(apps, info);
            Logger.logDebug(TAG, "findAppByComponent return removeIndex=" + removeIndex);
            if (removeIndex > -1) {
                apps.remove(removeIndex);
            }
            Logger.logDebug(TAG, "after removeAppsWithoutInvalidate with mApps.size=" + apps.size());
        }
    }

    /**
     * Linear scan that returns the index of the first entry whose intent component equals info's,
     * or -1 when there is none.
     */
    private int findAppIndex(List<AppInfo> list, final AppInfo info) {
        final ComponentName removeCmp = info.intent.getComponent();
        int removeIndex = -1;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            AppInfo appInfo = list.get(i);

            ComponentName currentCmp = appInfo.intent.getComponent();
            if (currentCmp.equals(removeCmp)) {
                removeIndex = i;
                break;
            }
        }
        return removeIndex;

    }

    private void loadPreferences() {
        SharedPreferences prefs = PrefsNames.getPrefs();
        // Defaults apply when a key is missing: icon size 2, text color -1, and 4 grid columns.
        iconSize = prefs.getInt("icon_size", 2);
        textColor = prefs.getInt("appdrawer_text_color", -1);
        int columnNum = prefs.getInt("column_num", 4);
        appGrid.setNumColumns(columnNum);
        
        boolean isQuickScrollEnabled = prefs.getBoolean("com.calrerex.themer.prefs.drawer_quickscroll", true);
        boolean isChineseOrJapanLanguage = (getResources().getConfiguration().locale.getLanguage()
                .equals("ja") || getResources().getConfiguration().locale.getLanguage().equals("zh"));
        if (isQuickScrollEnabled && !isChineseOrJapanLanguage) {
            quickScroll.setVisibility(View.VISIBLE);         
            appGrid.setVerticalScrollBarEnabled(false);
        } else {
            quickScroll.setVisibility(View.GONE);
            appGrid.setVerticalScrollBarEnabled(true);
        }
       
    }

}
