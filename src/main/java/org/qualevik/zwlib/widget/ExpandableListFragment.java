/*
 * Hosts an ExpandableListView in a fragment and binds it lazily. ensureList searches the created
 * view (the plain list from onCreateView, or a subclass's layout) and then attaches the click
 * forwarder, any adapter set earlier and a posted focus request. onDestroyView drops that binding,
 * so the next created view is searched again. getExpandableListView goes through ensureList, so it
 * also binds the list when asked first.
 */
package org.qualevik.zwlib.widget;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

/**
 * ListFragment for an ExpandableListView: a subclass layout supplies the list as android.R.id.list,
 * otherwise a plain ExpandableListView fills the fragment.
 */
public class ExpandableListFragment extends Fragment {
    /**
     * Handler() uses the looper of the thread that constructs the fragment, and requestFocus is
     * posted to it.
     */
    final private Handler handler = new Handler();
    final private Runnable requestFocus = new FocusRunnable(this);
    final private ItemClickForwarder onClickListener = new ItemClickForwarder(this);

    ExpandableListView listView;
    private ExpandableListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ExpandableListView list = new ExpandableListView(getActivity());
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ensureList();
    }

    @Override
    public void onDestroyView() {
        // Removing the pending focus request stops it from running after the view is gone.
        // Clearing listView makes ensureList bind the next view instead of keeping the old one.
        handler.removeCallbacks(requestFocus);
        listView = null;
        super.onDestroyView();
    }

    /** Called when a row of the list is clicked. */
    public void onListItemClick(ListView l, View v, int position, long id) {
    }

    public void setListAdapter(ExpandableListAdapter adapter) {
        // The adapter is kept even while no view exists, and ensureList applies it when it later
        // binds the list.
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public ExpandableListAdapter getExpandableListAdapter() {
        return adapter;
    }

    public ExpandableListView getExpandableListView() {
        // Throws IllegalStateException when called before the view is created or after it is
        // destroyed, because getView is null then.
        ensureList();
        return listView;
    }

    private void ensureList() {
        if (listView != null) {
            return;
        }
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        // The root itself counts when it is the list, as with the default onCreateView. Otherwise
        // the child with id android.R.id.list must be an ExpandableListView, or a RuntimeException
        // follows.
        View list = root instanceof ExpandableListView ? root : root.findViewById(android.R.id.list);
        if (!(list instanceof ExpandableListView)) {
            throw new RuntimeException("Content has no ExpandableListView with id android.R.id.list");
        }
        listView = (ExpandableListView) list;
        listView.setOnItemClickListener(onClickListener);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        // The focus request is posted, not run at once, so it runs after the current layout work
        // on the handler's looper.
        handler.post(requestFocus);
    }
}
