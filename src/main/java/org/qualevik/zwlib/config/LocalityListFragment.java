/*
 * Shows a list of locality choices. It keeps the matching ids in a list parallel to the labels, so
 * a tapped position maps straight to the id stored on the widget or module. The widget comes from
 * RootProvider using the hosting MainConfiguration's widget id. After a choice, the screen pops
 * back. The menu opens LocalityPickerDialog through that activity.
 */
package org.qualevik.zwlib.config;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;

/**
 * Picks the locality of the widget, or of one module ("args_moduleid"): automatic location, the widget's
 * locality (modules only), or one of the saved localities. The menu adds a locality through
 * LocalityPickerDialog; the choice is stored and the screen closes.
 */
public class LocalityListFragment extends ListFragment {
    /**
     * Cleared and refilled in the same order as the labels on every refreshList, so positions stay
     * aligned.
     */
    private final List<String> ids = new ArrayList<String>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        getActivity().setTitle(StringIds.pref_locationlist_title);
        refreshList();
    }

    private String getModuleId() {
        return getArguments() != null ? getArguments().getString("args_moduleid") : null;
    }

    public void refreshList() {
        ids.clear();
        List<String> labels = new ArrayList<String>();
        // Only a module can fall back to its widget's locality. For a module with two saved
        // localities the ids read LOC_DEFAULT, LOC_AUTOMATIC, id1, id2, and position 2 stores id1.
        // For the widget, position 0 is LOC_AUTOMATIC.
        if (getModuleId() != null) {
            ids.add("LOC_DEFAULT");
            labels.add(getString(StringIds.pref_location_default));
        }
        ids.add("LOC_AUTOMATIC");
        labels.add(getString(StringIds.pref_location_automatic));
        for (Locality locality : RootProvider.getInstance(getActivity()).getWeatherFetcher().getLocalities()) {
            ids.add(locality.toId());
            labels.add(locality.getName());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The cast requires that this fragment is hosted by MainConfiguration.
        MainConfiguration activity = (MainConfiguration) getActivity();
        WidgetPreset widget = RootProvider.getInstance(activity).getWidgetInstance(activity.getWidgetId());
        String moduleId = getModuleId();
        if (moduleId != null) {
            ModulePreset module = widget.findModule(moduleId);
            // If the module id no longer matches a module, nothing is stored, but the screen still
            // closes.
            if (module != null) {
                module.setLocation(ids.get(position));
            }
        } else {
            widget.setLocation(ids.get(position));
        }
        activity.popBackStackTo(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Item id 1 is the one onOptionsItemSelected checks for.
        menu.add(Menu.NONE, 1, Menu.NONE, StringIds.pref_location_dialog_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            ((MainConfiguration) getActivity()).showDialog(LocalityPickerDialog.class);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
