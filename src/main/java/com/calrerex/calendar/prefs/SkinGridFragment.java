/*
 * Shows one page of the skin grid inside the pager. The 1-based "num" argument picks which slice
 * of the full skin list the page shows: setGridData computes offset and count, has the activity
 * check the selection, reports the selected skin, and loads the adapter. The adapter maps grid
 * positions onto that slice. Clicks go to the activity's onSkinApply, and the activity then calls
 * change on each registered grid to move the selection border. onAttach must run before
 * onCreateView, which calls into mActivity.
 */
package com.calrerex.calendar.prefs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.calendar.Drawables;
import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.ViewIds;
import com.calrerex.calendar.skin.SkinInfo;
import com.calrerex.calendar.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SkinGridFragment extends Fragment implements AdapterView.OnItemClickListener,
		SkinChooserActivity.SkinChangeCallback {

	/**
	 * Set in onAttach; the cast means the host must be a SkinChooserActivity.
	 */
	private SkinChooserActivity mActivity;

	private GridView mGridView;

	/**
	 * Mirrors the activity's pair; when the package is non-null it decides selection alone.
	 */
	private String mSelectedDefaultSkin;
	private String mSelectedSkinProvider;

	private GridItemAdapter mAdapter;
	private int mNum;

	/**
	 * Create a new instance, providing "num" as an argument.
	 */
	static SkinGridFragment newInstance(int num) {
		SkinGridFragment f = new SkinGridFragment();

		// Supply num input as an argument.
		Bundle args = new Bundle();
		args.putInt("num", num);
		f.setArguments(args);

		return f;
	}

	public int getNum() {
		return mNum;
	}

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments the page counts as page 1, i.e. offset 0.
		mNum = getArguments() != null ? getArguments().getInt("num") : 1;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = (SkinChooserActivity) activity;
	}

	/**
	 * Inflates the skin grid and registers it with the activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = null;

		// With no container no view is built, and the grid never registers with the activity.
		if (container == null) {
			return null;
		}
		v = inflater.inflate(Layouts.skins_grid, container, false);
		mGridView = (GridView) v.findViewById(ViewIds.gridview);
		mAdapter = new GridItemAdapter(this, getActivity());
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		// Registered only after mAdapter exists, since the pager may answer by calling
		// setGridData, which uses the adapter.
		mActivity.onGridReady(this);

		return v;
	}

	/**
	 * Holds the whole skin list but exposes only a window: getCount returns mCount, and positions
	 * are shifted by mOffset.
	 */
	public static class GridItemAdapter extends ArrayAdapter<SkinInfo> {
		private int mCount = 0;
		private int mOffset = 0;
		final SkinGridFragment gridFragment;

		public GridItemAdapter(SkinGridFragment gridFragment, Context context) {
			super(context, Layouts.skins_item, android.R.id.text1);
			this.gridFragment = gridFragment;
		}

		/**
		 * The caller must keep offset plus count within items.size(); setGridData computes count
		 * that way.
		 */
		public void update(int count, int offset, List<SkinInfo> items) {
			clear();
			mCount = count;
			mOffset = offset;
			// The legacy path adds items one at a time, because ArrayAdapter.addAll exists only
			// from API level 11.
			if (AppLog.legacyAdd) {
				for (SkinInfo item : items) {
					add(item);
				}
			} else {
				addAll(items);
			}
		}

		/**
		 * E.g. with 9 items per page, page 2 has offset 9, so position 0 reads list index 9.
		 */
		private int getIndex(int position) {
			return mOffset + position;
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public SkinInfo getItem(int position) {
			return super.getItem(getIndex(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) gridFragment.getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(Layouts.skins_item, null);
			}

			SkinInfo skin = getItem(position);
			/*
			 * Set the selected state on the newly added skin if it's selected
			 * skin.
			 */
			boolean selected = gridFragment.isSkinSelected(skin);

			TextView titleView = (TextView) v.findViewById(android.R.id.text1);
			titleView.setText(skin.title());

			View iconContainer = v.findViewById(ViewIds.container);
			View selectionView = v.findViewById(ViewIds.selected_icon);
			// A selected skin gets a visible check icon and the selection background; others get
			// the plain one.
			if (!selected) {
				selectionView.setVisibility(View.INVISIBLE);
				iconContainer.setBackgroundResource(Drawables.skin_bg);
			} else {
				selectionView.setVisibility(View.VISIBLE);
				iconContainer.setBackgroundResource(Drawables.skin_select_bg);
			}

			ImageView previewView = (ImageView) v
					.findViewById(ViewIds.skin_preview);
			if (skin.preview() != null) {
				previewView.setImageDrawable(skin.preview());
			} else if (skin.defaultPreview() != null) {
				previewView.setImageDrawable(skin.defaultPreview());
			}

			TextView descView = (TextView) v.findViewById(ViewIds.author);
			if (skin.author() == null) {
				descView.setVisibility(View.INVISIBLE);
			} else {
				descView.setVisibility(View.VISIBLE);
				descView.setText(skin.author());
			}

			ImageView multipleIcon = (ImageView) v
					.findViewById(ViewIds.icon_multiple);
			// The multiple icon is hidden for single skins.
			if (skin.isSingleSkin()) {
				multipleIcon.setVisibility(View.GONE);
			} else {
				multipleIcon.setVisibility(View.VISIBLE);
			}
			return v;
		}
	}

	/**
	 * A selected package decides by package name alone. Otherwise only skins with a built-in name
	 * can match the stored built-in name.
	 */
	final boolean isSkinSelected(SkinInfo skin) {
		boolean selected = false;
		if (mSelectedSkinProvider != null) {
			selected = mSelectedSkinProvider.equals(skin.packageName());
		} else if (skin.defaultSkinName() != null) {
			selected = skin.defaultSkinName().equals(mSelectedDefaultSkin);
		}
		return selected;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		SkinInfo skin = mAdapter.getItem(position);

		applySkin(skin);
	}

	private void applySkin(SkinInfo skin) {
		mActivity.onSkinApply(skin);
	}

	/**
	 * Example: 20 skins at 9 per page. Page 3 has offset 18, and since 20 <= 27 it gets 2 items.
	 * Page 4 has offset 27 and gets 0 items.
	 */
	public void setGridData(int itemsPerPage, ArrayList<SkinInfo> skins) {

		final int offset = (mNum - 1) * itemsPerPage;
		final int all = skins.size();
		int items;

		if (all <= (offset + itemsPerPage)) {
			items = all > offset ? all - offset : 0;
		} else {
			items = itemsPerPage;
		}

		// Runs before the search below, so a package that has been uninstalled is replaced first.
		mActivity.refreshSelected(this);
		// initialize the activity with the selected skin
		for (SkinInfo skin : skins) {
			// Only the first matching skin is reported.
			if (isSkinSelected(skin)) {
				mActivity.onSkinInit(skin);
				break;
			}
		}
		mAdapter.update(items, offset, skins);
	}

	public void setSelectedSkin(String mSelectedDefaultSkin,
			String mSelectedSkinProvider) {
		this.mSelectedDefaultSkin = mSelectedDefaultSkin;
		this.mSelectedSkinProvider = mSelectedSkinProvider;
	}

	/**
	 * Observer entry point: keeps the same one-field-set rule as the activity, then redraws.
	 */
	public void change(SkinInfo skinInfo) {
		if (skinInfo.isDefault()) {
			setSelectedSkin(skinInfo.defaultSkinName(), null);
		} else {
			setSelectedSkin(null, skinInfo.packageName());
		}
		// force gridview update so that we can add the selected border around
		// the current selected skin
		mAdapter.notifyDataSetChanged();
	}
}
