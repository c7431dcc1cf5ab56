/*
 * Shows the apps of one category as a checkable list and saves membership changes when the screen
 * is left. The category name comes from the arguments set by newInstance. Loader id 1 builds an
 * AppListLoader for that category. onLoadFinished creates the adapter and sends message 1 to
 * CategoryItemsHandler, which calls bindAdapter. Clicking a row toggles whether the item's custom
 * name is set to the category, and onPause hands the adapter's items to PendingItemsProcessor on a
 * new thread.
 */
package com.calrerex.themer.categorization;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.calrerex.themer.R;
import com.calrerex.themer.datamodel.AppItem;

import java.util.List;

public class CategoryItemsFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<AppItem>>, AdapterView.OnItemClickListener {
	
	private static final String TAG = CategoryItemsFragment.class.getSimpleName();
	private ListView listView = null;
	private AppListAdapter adapter = null;
	private String category;
	/**
	 * A Handler built without a looper is bound to the looper of the thread that constructs this
	 * fragment.
	 */
	private Handler handler = new CategoryItemsHandler(this);

	public static CategoryItemsFragment newInstance(String category){
		CategoryItemsFragment fragment = new CategoryItemsFragment();
		Bundle args = new Bundle();
		args.putString("category", category);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires creation through newInstance; without arguments getArguments() returns null and
		// this line throws.
		category = getArguments().getString("category");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.settings_categories, container, false);
		listView = (ListView) root.findViewById(R.id.settings_list);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setOnItemClickListener(this);
		// initLoader reuses an existing loader with id 1 if there is one; otherwise it calls
		// onCreateLoader.
		getLoaderManager().initLoader(1, null, this);
	}

	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		((ThemerBaseActivity)getActivity()).setActionBarTitle(category);
	}

	
	@Override
	public void onPause() {
		super.onPause();
		if(adapter != null){
			// Runs on every pause, off the main thread, with the adapter's item list as it stands;
			// nothing is processed if no load has finished yet.
			Thread thread = new Thread(new PendingItemsProcessor(getActivity(), adapter.getItems()));
			thread.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	final void bindAdapter(){
		listView.setAdapter(adapter);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The row's checkbox state, not a field of the item, decides which way the toggle goes.
		CheckedTextView checkbox = (CheckedTextView)view.findViewById(android.R.id.text1);
		AppItem item = adapter.getItem(index);
		// A checked row counts as a member, so unchecking clears the custom name and checking sets
		// it to the category; the visual toggle follows so the checkbox matches the new state.
		if(checkbox.isChecked()){
			item.setCustomName((String)null);
		}else{
			item.setCustomName(category);
		}
		checkbox.toggle();
	}

	@Override
	public Loader<List<AppItem>> onCreateLoader(int loaderId, Bundle args) {
		// Only id 1 yields a loader; the raw cast bridges AppListLoader's type to the callback's
		// generic type.
		if(1 == loaderId){
			return (Loader) new AppListLoader(getActivity(), category);
		}else{
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<List<AppItem>> loader,
			List<AppItem> data) {
		// Each load replaces the adapter, but it is put on the list only when the handler
		// processes message 1.
		adapter = new AppListAdapter(getActivity(), data);
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onLoaderReset(Loader<List<AppItem>> loader) {
		// Detaches the adapter from the list; the adapter field keeps its last value until the
		// next load.
		listView.setAdapter(null);
	}
}
