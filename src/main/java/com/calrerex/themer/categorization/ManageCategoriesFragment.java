/*
 * Lists categories for browsing (mode 1) or for choosing hidden categories (mode 2), with the mode
 * passed in the arguments under "key_mode". The arguments also go to CategoryEntryLoader; when a
 * load finishes, a CategoryListAdapter is built and bound through ManageCategoriesHandler. Start
 * and stop notify the host if it is a ManageCategoriesActivity. In mode 2, onPause saves the
 * adapter's categories with CategoryUpdateTask on a new thread, and remove requests open a
 * RemoveCategoryDialogFragment.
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
import android.widget.ListView;

import com.calrerex.themer.R;
import com.calrerex.themer.datamodel.ItemState;

import java.util.List;

public class ManageCategoriesFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<ItemState>>, CategoryRemoveListener{

	private static final String TAG = ManageCategoriesFragment.class.getSimpleName();
	private ListView listView = null;
	CategoryListAdapter adapter = null;
	private Handler handler = new ManageCategoriesHandler(this);
	
	public static ManageCategoriesFragment newInstance(){
		// With no argument, the fragment opens in mode 1.
		return newInstance(1);
	}
	
	public static ManageCategoriesFragment newInstance(int mode){
		ManageCategoriesFragment fragment = new ManageCategoriesFragment();
		Bundle args = new Bundle();
		args.putInt("key_mode", mode);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
		
		// The fragment's arguments become the loader arguments, so the loader sees key_mode.
		getLoaderManager().initLoader(1, getArguments(), this);
	}

	@Override
	public void onStart() {
		// The host is notified before super.onStart, and only when it is a
		// ManageCategoriesActivity.
		if(getActivity() instanceof ManageCategoriesActivity){
			((ManageCategoriesActivity) getActivity()).onCategoryListStarted();
		}
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Needs the arguments from newInstance; any mode other than 1 or 2 leaves the title
		// unchanged.
		switch(getArguments().getInt("key_mode")){
		case 1:
			((ThemerBaseActivity)getActivity()).setActionBarTitle(getString(R.string.categoriess));
			break;
		case 2:
			((ThemerBaseActivity)getActivity()).setActionBarTitle(getString(R.string.hide_categories_label));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		switch(getArguments().getInt("key_mode")){
		case 2:
			// Saving happens only in mode 2, only after a load has produced an adapter, and on a
			// new thread at each pause.
			if(adapter != null){
				(new Thread(new CategoryUpdateTask(getActivity(), adapter.getCategories()))).start();
			}
			break;
		case 1:
		default:
			break;
		}
	}

	@Override
	public void onStop() {
		if(getActivity() instanceof ManageCategoriesActivity){
			((ManageCategoriesActivity) getActivity()).onCategoryListStopped();
		}
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		// Pending UPDATE_DATA messages are dropped so bindAdapter is not called after the list
		// view is torn down.
		handler.removeMessages(ManageCategoriesHandler.UPDATE_DATA);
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
	public Loader<List<ItemState>> onCreateLoader(int loaderId, Bundle args) {
		if(1 == loaderId){
			return (Loader) new CategoryEntryLoader(getActivity(), args);
		}else{
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<List<ItemState>> loader,
			List<ItemState> data) {
		
		// Results are ignored while the fragment is detached, because the adapter needs the
		// activity and the arguments.
		if(1 == loader.getId() && isAdded()){
			adapter = new CategoryListAdapter(getActivity(), data, getArguments().getInt("key_mode"), this);
			handler.sendEmptyMessage(ManageCategoriesHandler.UPDATE_DATA);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<ItemState>> loader) {
		listView.setAdapter(null);
	}

	@Override
	public void onRemoveRequested(ItemState category) {
		// The dialog receives only the category's name.
		RemoveCategoryDialogFragment.newInstance(category.getName()).show(getFragmentManager(), null);
	}
}
