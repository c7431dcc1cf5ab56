package com.calrerex.bannerwidget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrerex.themer.R;

/**
 * The banner widget's view on the home screen: the campaigns of the ad source, or a note
 * that there are none.
 */
public class WidgetFragment extends Fragment {

	private ListView campaignList;
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.banner_widget, container, false);
		campaignList = (ListView) root.findViewById(R.id.banner_campaigns);
		emptyView = root.findViewById(R.id.banner_empty);

		Context context = inflater.getContext();
		String url = context.getSharedPreferences("com.obderen.sdk", Context.MODE_PRIVATE)
				.getString("campaigns_url", context.getString(R.string.obderen_campaigns_url));
		new CampaignLoadTask(this).execute(url);
		return root;
	}

	void showCampaigns(ObderenCampaigns campaigns) {
		// The view may be gone when the fetch ends after the widget was removed.
		if (getActivity() == null || campaignList == null) {
			return;
		}
		campaignList.setAdapter(new ArrayAdapter<AppEntry>(getActivity(), android.R.layout.simple_list_item_1,
				campaigns.getApps()));
		campaignList.setEmptyView(emptyView);
	}
}
