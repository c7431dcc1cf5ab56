/*
 * Fragment that shows exported themes in a grid. onCreateView inflates the layout and reports a
 * screen view to analytics. onResume then builds a fresh adapter and wires up the grid, so files
 * exported while the user was away appear on return.
 */
package com.calrerex.themer.settingsui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;

public class ExportedThemesFragment extends Fragment {

	/** Tag used for log output */
	public static final String TAG = ExportedThemesFragment.class
			.getSimpleName();

	private GridView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.theme_browser_fragment, null);
		com.google.android.gms.analytics.Tracker tracker = LauncherApplication.getAnalyticsTracker();
		tracker.setScreenName("ExportedThemes");
		tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		return view;
	}

	private void populateGrid() {
		ExportedThemeAdapter adapter = new ExportedThemeAdapter(this,
				getActivity(), 0);

		// The grid is found through the activity's view tree, while the empty-state text comes
		// from this fragment's own view.
		gridView = (GridView) getActivity().findViewById(R.id.themestoregrid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ExportedThemeClickListener(this));
		TextView text = (TextView) getView().findViewById(
				R.id.theme_browser_loading);
		// An empty list puts the empty message into the loading text slot.
		if (adapter.getCount() == 0) {
			text.setText(R.string.theme_brwoser_empty_message);
			text.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.GONE);
		}

	}



	@Override
	public void onResume() {
		super.onResume();
		populateGrid();
	}
}
