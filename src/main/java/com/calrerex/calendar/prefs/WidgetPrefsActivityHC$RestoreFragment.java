package com.calrerex.calendar.prefs;

import android.app.ListFragment;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrerex.calendar.Layouts;

/**
 * The restore list.
 */
public class WidgetPrefsActivityHC$RestoreFragment extends ListFragment {

    private int mAppWidgetId;
    private RestoreManager mRestoreManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAppWidgetId = 0;
        // A fresh fragment takes the shared static id; a recreated one uses its saved id and
        // writes it back to the static holder.
        if (savedInstanceState == null) {
            mAppWidgetId = Config.getStaticAppWidgetId();
        } else {
            mAppWidgetId = savedInstanceState.getInt("appWidgetId");
            Config.setStaticAppWidgetId(mAppWidgetId);
        }
        mRestoreManager = new RestoreManager((PreferenceActivity) getActivity(), mAppWidgetId);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("appWidgetId", mAppWidgetId);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = null;
        // Without a container the fragment has no view and null is returned. Inflating with a null
        // root leaves the view unattached.
        if (container != null) {
            v = inflater.inflate(Layouts.restore_list, null);
        }
        return v;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the manager is initialised before its adapter is taken, and loading runs
        // only after the adapter is attached to the list.
        mRestoreManager.init();

        setListAdapter(mRestoreManager.getAdapter());

        mRestoreManager.load();
    }
}
