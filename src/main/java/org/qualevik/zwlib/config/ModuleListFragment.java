/*
 * Shows the child modules of parentModule in a widget preset as a drag-sortable list with a modal
 * multi-select action bar. parentModule stays null when no folder id arrives in the arguments. The
 * adapter re-reads the children from the widget store on every notifyDataSetChanged and then calls
 * updateSelectedModules, so selectedModules is rebuilt from the checked rows after each refresh.
 * The preview is rebuilt from that list after drops, check changes and actions. Properties copied
 * from one module are held in copiedModule and copiedProperties until they are pasted onto the
 * selection.
 */
package org.qualevik.zwlib.config;

import android.app.AlertDialog;
import android.app.ListFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.qualevik.zwlib.ActivityLayoutIds;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class ModuleListFragment extends ListFragment {
    /**
     * Stays 0 when no activity is attached in onCreate, and then the store lookups below use
     * widget 0.
     */
    int widgetId = 0;
    /**
     * Modules of the checked rows in ascending row order, rebuilt by updateSelectedModules and
     * emptied when the action mode ends; it is final so the listeners and the synchronized block
     * all share one instance.
     */
    final LinkedList<ModulePreset> selectedModules = new LinkedList<ModulePreset>();
    private String moduleId;
    private ModulePreset parentModule;
    private WidgetPreset moduleStore;
    MainConfiguration mainConfiguration;
    /**
     * Lives in the fragment instance rather than in the saved-state bundle, so scroll and check
     * state survive a view rebuild of this same instance but not recreation of the fragment.
     */
    private Bundle savedListState = new Bundle();
    /**
     * Set together by the copy dialog's OK button; paste is offered only while both are filled.
     */
    ModulePreset copiedModule = null;
    List<String> copiedProperties = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainConfiguration = (MainConfiguration) (getActivity());
        if (mainConfiguration != null) {
            widgetId = mainConfiguration.getWidgetId();
        } else {
            Logger.error("ModuleList", "Unable to access main configuration!");
        }

        if (Logger.enabled) {
            Logger.debug("ModuleList", "Starting, widgetId: " + widgetId);
        }
        // The store has to be loaded before the folder id can be resolved into parentModule below.
        moduleStore = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);
        Bundle args = getArguments();
        // The folder id is read from the arguments, which are kept when the fragment is recreated.
        if (args != null && args.containsKey("args_moduleid")) {
            moduleId = args.getString("args_moduleid");
            if (moduleId != null) {
                // parentModule must be known before onActivityCreated, which hands it to the
                // adapter to choose which children to list.
                parentModule = moduleStore.findModule(moduleId);
            }
            if (Logger.enabled) {
                Logger.debug("ModuleList", String.format("SubFolder widgetId: %d, moduleId: %s", widgetId, moduleId));
            }
            if (moduleId == null) {
                Logger.warn("ModuleList", "Invalid module position!");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("ModuleList", "Saving state");
        // Writes the folder id under the same key that the arguments use.
        outState.putString("args_moduleid", moduleId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Logger.enabled) {
            Logger.debug("ModuleList", "onCreateView");

        }
        // Returns no view when there is no container; the layout is inflated without a parent.
        return container == null ? null : inflater.inflate(
                LayoutIds.config_modulelist, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (Logger.enabled) {
            Logger.debug("ModuleList", "onActivityCreated");
        }

        setHasOptionsMenu(true);
        WidgetPreset mp = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);
        ModuleListAdapter a = new ModuleListAdapter(getActivity(), mp, parentModule);

        setListAdapter(a);
        // This refresh also reruns updateSelectedModules, so any checks already on the list show
        // up in selectedModules.
        a.notifyDataSetChanged();

        // dragsortlistview configuration
        DragSortListView dslv = (DragSortListView) getListView();
        if (dslv != null) {
            dslv.setDropListener(dropListener);
            // In modal multiple-choice mode, checking a row starts the action mode that
            // multiChoiceListener drives.
            dslv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            dslv.setMultiChoiceModeListener(multiChoiceListener);

            // The key exists only after onPause has run on this instance. listPosition is the
            // first visible row and itemPosition is that row's pixel offset, so 7 and -30 restore
            // a list scrolled 30 px into row 7.
            if (savedListState.containsKey("listState")) {
                dslv.onRestoreInstanceState(savedListState.getParcelable("listState"));
                dslv.setSelectionFromTop(savedListState.getInt("listPosition"), savedListState.getInt("itemPosition"));
            }
        }
    }

    @Override
    public void onPause() {
        ListView lv = getListView();
        if (lv != null) {
            savedListState.putParcelable("listState", lv.onSaveInstanceState());
            savedListState.putInt("listPosition", lv.getFirstVisiblePosition());
            // The top of the first child view is its offset from the list top; 0 is used when no
            // row is laid out.
            savedListState.putInt("itemPosition", (lv.getChildAt(0) == null) ? 0 : lv.getChildAt(0).getTop());
        }
        super.onPause();
    }

    // moves the dragged module next to the module at the drop position
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            RootProvider rp = RootProvider.getInstance(getActivity());
            ModuleListAdapter a = (ModuleListAdapter) getListAdapter();

            if (Logger.enabled) {
                Logger.debug("ModuleList", "DROP, from: " + from + ", to: " + to);
            }

            if (a == null) {
                return;
            }

            // The anchor is the module the dragged one should follow. Moving row 2 to 5 anchors on
            // row 5, moving row 5 to 2 anchors on row 1, and a drop at position 0 leaves the
            // anchor null.
            ModulePreset oldPosition = (ModulePreset) a.getItem(from);
            ModulePreset newPosition = null;
            if (to > from) {
                newPosition = (ModulePreset) a.getItem(to);
            } else if (to > 0) {
                newPosition = (ModulePreset) a.getItem(to - 1);
            }

            // The order is changed in the store, and the refresh then re-reads the children in
            // their new order.
            rp.getWidgetInstance(widgetId).replaceModule(oldPosition, newPosition);
            a.notifyDataSetChanged();

            if (mainConfiguration != null) {
                mainConfiguration.rebuildPreview(selectedModules);
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(ActivityLayoutIds.modulelist_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        if (Logger.enabled) {
            Logger.debug("ModuleList", "Clicked: " + item.getTitle());
        }
        if (item.getItemId() == ViewIds.menu_add) {
            // Opens the add screen with this list's folder id, which may be null.
            mainConfiguration.openFragmentWithId(ModuleAddFragment.class, moduleId);
            res = true;
        } else if (item.getItemId() == ViewIds.menu_selectall) {
            // Checks every row, which starts the action mode if it is not already running; the
            // refresh then fills selectedModules with all rows.
            ListView lv = getListView();
            for (int i = 0; i < getListAdapter().getCount(); i++) {
                lv.setItemChecked(i, true);
            }
            ((ModuleListAdapter) getListAdapter()).notifyDataSetChanged();
        } else if (item.getItemId() == ViewIds.menu_help) {
            QualevikApp.showHelp(getActivity(), StringIds.help_modulelist);
        }
        // Only the add item counts as handled here; select-all and help still fall through to
        // super.
        return res ? res : super.onOptionsItemSelected(item);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        ListAdapter la = getListAdapter();

        if (mainConfiguration != null && la != null) {
            ModulePreset p = (ModulePreset) la.getItem(position);
            // A folder opens another ModuleListFragment keyed by the folder's module name, and any
            // other module opens the editor. A null item, which getItem returns for out-of-range
            // positions, is only logged.
            if (p != null && p.isFolder()) {
                this.mainConfiguration.replaceFragment(
                        ModuleListFragment.class, p.getModuleName(), null, false, p.getFolderParentName(),
                        null, null
                );
            } else if (p != null) {
                this.mainConfiguration.replaceFragment(
                        ModuleEditorFragment.class, p.getModuleName(), null, false, "moduleeditor",
                        null, null
                );
            } else {
                Logger.error("ModuleList", "Unable to find module preset at position: " + position);
            }
        }
    }


    private AbsListView.MultiChoiceModeListener multiChoiceListener = new AbsListView.MultiChoiceModeListener() {
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position,
                                              long id, boolean checked) {
            Menu m = mode.getMenu();
            // Paste appears only when a copy holds a source module and at least one property.
            if (copiedProperties.size() > 0 && copiedModule != null) {
                m.findItem(ViewIds.menu_paste).setVisible(true);
            } else {
                m.findItem(ViewIds.menu_paste).setVisible(false);
            }

            ((ModuleListAdapter) getListAdapter()).notifyDataSetChanged();

            if (mainConfiguration != null) {
                mainConfiguration.rebuildPreview(selectedModules);
            }

            // With 2 rows checked, edit, clone and copy are hidden and mass move is shown. With 1
            // checked folder, only edit remains; a single plain module also gets clone and copy.
            if (getListView().getCheckedItemCount() != 1) {
                m.findItem(ViewIds.menu_edit).setVisible(false);
                m.findItem(ViewIds.menu_clone).setVisible(false);
                m.findItem(ViewIds.menu_copy).setVisible(false);
                m.findItem(ViewIds.menu_massmove).setVisible(true);
            } else {
                m.findItem(ViewIds.menu_edit).setVisible(true);
                m.findItem(ViewIds.menu_massmove).setVisible(false);

                if (selectedModules.size() > 0 && selectedModules.getFirst().isFolder()) {
                    m.findItem(ViewIds.menu_clone).setVisible(false);
                    m.findItem(ViewIds.menu_copy).setVisible(false);
                } else {
                    m.findItem(ViewIds.menu_clone).setVisible(true);
                    m.findItem(ViewIds.menu_copy).setVisible(true);
                }
            }
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // This local shadows the field and is looked up afresh for each action.
            WidgetPreset moduleStore = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);
            ModuleListAdapter lad = (ModuleListAdapter) getListAdapter();

            if (mainConfiguration == null || lad == null) {
                Logger.error("ModuleList", "Mainactivity or Listadapter ar null!!!");
                return false;
            }

            if (Logger.enabled) {
                Logger.debug("ModuleList", "Click: " + item.getTitle());
            }
            if (item.getItemId() == ViewIds.menu_edit) {
                if (selectedModules.size() > 0) {
                    ModulePreset mp = selectedModules.get(0);
                    if (Logger.enabled) {
                        Logger.debug("ModuleList", "Editing item: " + mp.getModuleName());
                    }
                    mainConfiguration.openFragmentWithId(ModuleEditorFragment.class, mp.getModuleName());
                }
            } else if (item.getItemId() == ViewIds.menu_delete) {
                // Every selected module is removed; the rows disappear when the refresh below
                // re-reads the store.
                for (ModulePreset m : selectedModules) {
                    if (Logger.enabled) {
                        Logger.debug("ModuleList", "Deleting item: " + m.getModuleName());
                    }
                    moduleStore.removeModule(m);
                }
            } else if (item.getItemId() == ViewIds.menu_clone) {
                if (selectedModules.size() > 0) {
                    ModulePreset mp = selectedModules.get(0);
                    if (Logger.enabled) {
                        Logger.debug("ModuleList", "Cloning item: " + mp.getModuleName());
                    }
                    // duplicateModule returns the id of the new module, so the editor opens on the
                    // copy rather than on the original.
                    String moduleId = moduleStore.duplicateModule(mp);
                    mainConfiguration.openFragmentWithId(ModuleEditorFragment.class, moduleId);
                }
            } else if (item.getItemId() == ViewIds.menu_copy) {
                if (selectedModules.size() > 0) {
                    ModulePreset mp = selectedModules.get(0);
                    if (Logger.enabled) {
                        Logger.debug("ModuleList", "Copy properties item: " + mp.getModuleName());
                    }
                    AlertDialog dlg = createCopyPropertiesDialog(mp);
                    dlg.show();
                }
            } else if (item.getItemId() == ViewIds.menu_paste) {
                if (copiedModule != null && copiedProperties.size() > 0) {
                    // Copies the chosen properties from copiedModule onto each selected module.
                    // The copy is kept afterwards, so it can be pasted again.
                    for (ModulePreset mp : selectedModules) {
                        if (Logger.enabled) {
                            Logger.debug("ModuleList", "Pasting to item: " + mp.getModuleName());
                        }
                        mp.copyPrefs(copiedModule, copiedProperties);
                        showToast(StringIds.pref_modulelist_pasted);
                    }
                }
            } else if (item.getItemId() == ViewIds.menu_massmove) {
                // Only module names are passed on; the mass editor looks the modules up again in
                // the store.
                String[] l = new String[selectedModules.size()];
                for (int k = 0; k < selectedModules.size(); k++) {
                    ModulePreset mp = selectedModules.get(k);
                    l[k] = mp.getModuleName();
                }
                Bundle data = new Bundle();
                data.putStringArray("args_modulelist", l);
                mainConfiguration.replaceFragment(
                        ModuleMassEditorFragment.class, null, null, false, "masseditor",
                        null, data
                );
            }
            // Finishing the mode runs onDestroyActionMode, which empties selectedModules; the
            // refresh then re-reads the children so that deletions and clones appear.
            mode.finish();
            lad.notifyDataSetChanged();
            if (mainConfiguration != null) {
                mainConfiguration.rebuildPreview(selectedModules);
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(ActivityLayoutIds.modulelist_context, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Emptying the selection lets the preview be rebuilt with nothing selected.
            selectedModules.clear();
            if (mainConfiguration != null) {
                mainConfiguration.rebuildPreview(selectedModules);
            }
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing to change here, because item visibility is set in onItemCheckedStateChanged.
            return false;
        }
    };

    /**
     * Rebuilds selectedModules from the list's checked positions; it does nothing when either the
     * adapter or the list is missing.
     */
    final void updateSelectedModules() {
        ListAdapter la = getListAdapter();
        ListView lv = getListView();

        if (la != null && lv != null) {
            synchronized (selectedModules) {
                SparseBooleanArray states = lv.getCheckedItemPositions();
                ArrayList<Integer> items = new ArrayList<Integer>();
                if (states != null) {
                    for (int i = 0; i < states.size(); i++) {
                        int key = states.keyAt(i);
                        if (states.get(key)) {
                            items.add(key);
                        }
                    }
                }
                // Ascending order makes selectedModules.getFirst the topmost checked row, which
                // the edit, clone and copy actions use.
                Collections.sort(items);
                selectedModules.clear();
                for (int s : items) {
                    // Checks can outlive their rows. With 3 rows left and checked positions [1,
                    // 4], only row 1 is added.
                    if (s < lv.getAdapter().getCount()) {
                        selectedModules.addLast((ModulePreset) (lv.getItemAtPosition(s)));
                    }
                }
            }
        }
    }

    /**
     * Adapter over a snapshot of parentModule's children; the snapshot is replaced on each
     * notifyDataSetChanged.
     */
    class ModuleListAdapter extends BaseAdapter {
        private Context context;
        private ModulePreset parentModule;
        private WidgetPreset moduleStore;
        private LinkedList<ModulePreset> modules;

        public ModuleListAdapter(Context context, WidgetPreset moduleStore, ModulePreset parentModule) {
            super();
            this.context = context;
            this.moduleStore = moduleStore;
            this.parentModule = parentModule;
            modules = moduleStore.getChildModules(parentModule, false);
        }

        @Override
        public boolean hasStableIds() {
            // The ids come from each module's name (see getItemId), so they stay fixed while the
            // order changes.
            return true;
        }

        @Override
        public int getCount() {
            return modules.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null rather than throwing.
            if (position >= 0 && position < modules.size()) {
                return modules.get(position);
            } else {
                return null;
            }
        }

        @Override
        public void notifyDataSetChanged() {
            // The list is re-read before observers are told, and the selection is then recomputed
            // against the new rows.
            modules = moduleStore.getChildModules(parentModule, false);
            super.notifyDataSetChanged();
            updateSelectedModules();
        }

        @Override
        public long getItemId(int position) {
            if (position >= 0 && position < modules.size()) {
                // Module names must parse as UUIDs, or fromString throws IllegalArgumentException.
                // The id is the UUID's upper 64 bits, and 0 is returned for out-of-range
                // positions.
                return UUID.fromString(modules.get(position).getModuleName()).getMostSignificantBits();
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as is; only a new row is inflated, and it must be a
            // ModuleListItem for the casts below.
            if (v == null) {
                v = View.inflate(context, LayoutIds.config_modulelist_item, null);
            }
            ((ModuleListItem) v).setModule((ModulePreset) getItem(position));
            ((ModuleListItem) v).setChecked(getListView().isItemChecked(position));

            // The position tag is reset on every bind, because recycled rows move between
            // positions.
            v.findViewById(ViewIds.check).setTag(position);
            v.findViewById(ViewIds.check).setOnClickListener(clickListener);
            return v;
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks from views that are not check boxes or that carry no Integer
                // position tag.
                if (v.getTag() == null || !(v.getTag() instanceof Integer) || !(v instanceof CheckBox)) {
                    return;
                }
                int checkboxTag = (Integer) v.getTag();
                // Copies the box's new state into the list's choice state, which drives the action
                // mode and onItemCheckedStateChanged.
                getListView().setItemChecked(checkboxTag, ((CheckBox) v).isChecked());
            }
        };
    }

    /**
     * Builds a dialog listing mp's properties by their resource labels; OK records the ticked ones
     * as the current copy.
     */
    private AlertDialog createCopyPropertiesDialog(final ModulePreset mp) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Copy Properties");

        Map<String, Integer> pr = mp.getPrefResources();
        final CharSequence[] items = new CharSequence[pr.size()];
        // Index i pairs a key in props with a label in items only if keySet and values iterate in
        // the same order.
        final String[] props = pr.keySet().toArray(new String[pr.size()]);
        final boolean[] selectedItems = new boolean[pr.size()];

        int pos = 0;
        // Each value is a string resource id, resolved here into the label shown at the same
        // index.
        for (int k : pr.values()) {
            if (Logger.enabled) {
                Logger.verbose("ModuleList", "Adding: " + getResources().getString(k));
            }
            items[pos] = getResources().getString(k);
            selectedItems[pos] = false;
            pos++;
        }

        builder.setMultiChoiceItems(items, selectedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                // Ticks are only recorded here; nothing is copied until OK is pressed.
                selectedItems[i] = b;
            }
        });

        builder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Replaces any earlier copy and keeps a reference to mp itself. If nothing is
                // ticked, copiedProperties stays empty and paste stays hidden.
                copiedProperties.clear();
                copiedModule = mp;
                for (int i = 0; i < selectedItems.length; i++) {
                    if (selectedItems[i]) {
                        if (Logger.enabled) {
                            Logger.verbose("ModuleList", "Selected: " + props[i]);
                        }
                        copiedProperties.add(props[i]);
                    }
                }
                dialog.dismiss();
                showToast(StringIds.pref_modulelist_copied);
            }
        });

        return builder.create();
    }

    /**
     * Shows a short toast with the text of the given string resource.
     */
    private void showToast(int resource) {
        Toast.makeText(getActivity(), getResources().getString(resource), Toast.LENGTH_SHORT).show();
    }
}
