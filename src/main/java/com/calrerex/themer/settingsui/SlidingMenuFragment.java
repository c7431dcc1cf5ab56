/*
 * Supplies the slide-out menu. It inflates the menu layout and, once the activity exists, binds
 * each menu row to a listener that holds this fragment and calls back into openFragment or the
 * activity. openFragment forwards a chosen fragment to ThemerSlideOutMenuActivity, which swaps the
 * content area. bindMenuClicks also applies fonts and sets the visibility of the set-home and
 * exported rows. The activity calls it again after a settings result, so those rows reflect the
 * current state.
 */
package com.calrerex.themer.settingsui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calrerex.themer.LauncherUtil;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.StorageDirs;

/**
 * The fragment shown behind the content as the sliding menu.
 */
public class SlidingMenuFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so no layout params from the container are
		// applied.
		return inflater.inflate(R.layout.slidingmenu, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Binding waits until here because the rows are looked up through the activity, whose view
		// tree must already contain this fragment's layout.
		bindMenuClicks();
	}

    public void bindMenuClicks() {
		// Slide new themes
		final RelativeLayout newThemes = (RelativeLayout) getActivity().findViewById(R.id.slidingmenu_browse);
		newThemes.setOnClickListener(new NewThemesClickListener(this));
		
		//Slide favorited
		final RelativeLayout favorited = (RelativeLayout) getActivity().findViewById(R.id.slidingmenu_favorites);
		favorited.setOnClickListener(new FavoritesClickListener(this));
		
		//Slide downloaded
		final RelativeLayout downloaded = (RelativeLayout) getActivity().findViewById(R.id.slidingmenu_downloaded);
		downloaded.setOnClickListener(new DownloadedClickListener(this));
		
		//Slide exported
		final RelativeLayout exported = (RelativeLayout) getActivity().findViewById(R.id.slidingmenu_exported);
		exported.setOnClickListener(new ExportedClickListener(this));
		
		//Slide settings
        final RelativeLayout general = (RelativeLayout) getActivity().findViewById(R.id.slidingmenu_general);
        general.setOnClickListener(new GeneralSettingsClickListener(this));

        final RelativeLayout advanced = (RelativeLayout) getActivity().findViewById(R.id.slidingmenu_advanced);
        advanced.setOnClickListener(new AdvancedSettingsClickListener(this));
		
		//Slide share
		final RelativeLayout share = (RelativeLayout) getActivity().findViewById(R.id.slidingmenu_share);
		share.setOnClickListener(new ShareClickListener(this));

        final RelativeLayout setHome = (RelativeLayout) getActivity().findViewById(R.id.slidingmenu_sethome);
        setHome.setOnClickListener(new SetHomeClickListener(this));
        // Fonts are applied after binding, across this fragment's whole view tree.
        FontManager.applyFontsRecursive(getActivity(), getView());

        if (LauncherUtil.isThemerDefaultHome(getActivity().getPackageManager()))
            setHome.setVisibility(View.GONE);
        else
            setHome.setVisibility(View.VISIBLE);

        // and disable exported if there are none
        String[] exportedZips = StorageDirs.listExportedZips();
        // A null or empty listing hides the exported row, so the row appears only when at least
        // one exported zip exists.
        if (exportedZips == null || exportedZips.length == 0)
            exported.setVisibility(View.GONE);
        else
            exported.setVisibility(View.VISIBLE);
	}
	
	final void openFragment(Fragment fragment) {
	    // Hosts of any other type are ignored, so the tap does nothing there.
	    if (getActivity() != null && getActivity() instanceof ThemerSlideOutMenuActivity) {
	    	((ThemerSlideOutMenuActivity)getActivity()).showContentFragment(fragment);
	    }
	}
}
