/*
 * Grid adapter for one theme store category, backed by a ThemeList that starts from the API
 * client's cache and is refilled by background loads. refresh and loadMore set loadMode and start
 * a ThemeLoadTask thread, which calls back here through ApiCallback. Results are merged into the
 * list on the handler's thread and recached, and then a redraw message to ThemeStoreHandler
 * notifies the grid. The task, the merge step and the handler all read loadMode, so it must be set
 * before startLoad runs.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.ui.LoadingListener;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.Theme;
import com.calrerex.themer.webapi.ThemeList;
import com.calrerex.themer.webapi.ThemerApiClient;

/**
 * Adapter that loads theme store entries and shows their thumbnails.
 */

class PagedThemeStoreAdapter extends ArrayAdapter<String> implements ApiCallback {

	private Context context;
	final ThemeStoreFragment fragment;
	ThemeList themeList;
	LoadingListener listener;

	ThemerApiClient webApi;
	/**
	 * Holds either update or load_more once a load starts; it decides whether results replace
	 * themeList or extend it.
	 */
	String loadMode = "";
	/**
	 * Query string used by the search and categories loads.
	 */
	String searchTerm = "";
	private final Handler handler = new ThemeStoreHandler(this);
	String category;

	public PagedThemeStoreAdapter(ThemeStoreFragment fragment, Context context, LoadingListener listener,
			int textViewResourceId, String category) {
		super(context, textViewResourceId);
		this.fragment = fragment;
		this.category = category;
		this.listener = listener;
		this.context = context;

		initThemes();
		Log.i(ThemeStoreFragment.TAG, "Adapter initialized");
	}

	/**
	 * Returns the pull-to-refresh header to its idle state and hides it; does nothing when the
	 * fragment has no activity.
	 */
	final void hideRefreshHeader() {
		if (fragment.getActivity() != null) {
			View v = fragment.getActivity().findViewById(
					R.id.theme_store_slidetorefresh);

			TextView title = (TextView) v.findViewById(
					R.id.slidetorefresh_title);

			ProgressBar progress = (ProgressBar) v
					.findViewById(R.id.slidetorefresh_progress);
			if (progress != null) {
				progress.setVisibility(View.GONE);
				progress.setProgress(0);
				progress.setIndeterminate(false);
			}

			if (title != null) {
				title.setVisibility(View.VISIBLE);
				title.setText(fragment.getString(R.string.swipedown_to_refresh));
			}

			if (v != null) {
				v.setVisibility(View.GONE);
			}
		}
	}

	final void initThemes() {
		webApi = ThemerApiClient.getInstance();
		// An empty cache triggers an immediate update load; a non-empty one is shown as it is and
		// marks that more pages may exist.
		themeList = webApi.loadCachedThemes(category);
		if (themeList.size() == 0) {
			themeList = new ThemeList();
			refresh();
		} else {
			fragment.hasMore = true;
			fragment.loading = false;
		}

	}

	/** Loads additional themes from server */
	public void loadMore() {
		loadMode = "load_more";
		startLoad();
	}

	/** Refreshes themes, getting the newest themes */
	public void refresh() {
		loadMode = "update";
		startLoad();
	}

	public synchronized void startLoad() {
		// Only load_more shows the header here; an update starts without it.
		if (loadMode == "load_more") {
			showLoadingHeader();
		}
		// Each call starts a new thread, and the task reads loadMode when it runs.
		new Thread(new ThemeLoadTask(this, this)).start();
	}

	private void showLoadingHeader() {
		View v = fragment.getActivity().findViewById(
				R.id.theme_store_slidetorefresh);
		TextView title = (TextView) v.findViewById(R.id.slidetorefresh_title);
		ProgressBar progress = (ProgressBar) v
				.findViewById(R.id.slidetorefresh_progress);

		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
		if (title != null) {
			title.setText("Loading themes...");
			title.setVisibility(View.VISIBLE);
		}
		if (progress != null) {
			progress.setVisibility(View.VISIBLE);
			progress.setIndeterminate(true);
		}
	}

	@Override
	public int getCount() {
		return themeList == null ? 0 : themeList.size();
	}

	int computeCellSize(int col_count, int padding) {
		int value = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, padding, fragment.getActivity()
						.getResources().getDisplayMetrics()));
		// Half the given size minus the padding in pixels; a 1080 px width with 2 dip at density 3
		// gives 540 - 6 = 534.
		return col_count / 2 - value;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.import_export_file_adapter, null);
		}
		if (themeList.size() != 0) {
			Theme t = themeList.getTheme(position);

			// The row's tag holds the thumbnail URL last bound to it, so a recycled row already
			// showing this theme skips resizing and reloading.
			String tag = (String) row.getTag();
			if (tag == null || !tag.equals(t.thumbnailUrl)) {
				FrameLayout i = (FrameLayout) row
						.findViewById(R.id.white_ll);
				i.getLayoutParams().width = computeCellSize(ThemerApiClient
						.getInstance().getScreenWidth(), 2);
				i.getLayoutParams().height = computeCellSize(ThemerApiClient
						.getInstance().getScreenHeight(), 10);
				ImageView thumb = (ImageView) row
						.findViewById(R.id.ib_thumb);

				ImageLoader il = ImageLoader.getInstance();

				TextView loading = (TextView) row
						.findViewById(R.id.loading);
				FontManager.applyMediumFontView(fragment.getActivity(),
						loading);
				loading.setText(R.string.loading);

				// The shared image loader is initialised lazily through the application before its
				// first display.
				if (!il.isInited()) {
					((LauncherApplication) fragment.getActivity()
							.getApplication())
							.initImageLoader(fragment.getActivity());
				}

				il.displayImage(webApi.getCdnUrl() + t.thumbnailUrl, thumb);

				row.setTag(t.thumbnailUrl);
			}
		}
		return row;

	}

	public Theme getTheme(int i) {
		Theme theme = null;
		// Returns null for a negative index or a missing list; other out-of-range indexes go
		// straight to ThemeList.
		if (themeList != null && i >= 0) {
			theme = themeList.getTheme(i);
		}
		return theme;
	}

	/**
	 * An empty page clears hasMore, which ends paging. The list is changed and the whole merged
	 * list cached for the category on the handler's thread, where getCount and getView read it,
	 * just before the redraw message is handled.
	 */
	@Override
	public void onResult(Object data) {
		final ThemeList newThemes = (ThemeList) data;
		// hasMore is updated on the loading thread, ahead of the posted merge.
		if (newThemes.size() > 0) {
			fragment.hasMore = true;
		} else {
			fragment.hasMore = false;
		}
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(loadMode!=null&&loadMode.equals("update"))
				{
					themeList=newThemes;
				}
				else if(loadMode !=null&&loadMode.equals("load_more"))
				{
					themeList.addAll(newThemes);
				}
				webApi.cacheThemes(themeList, category);
			}
		});
		handler.sendEmptyMessage(1);

		listener.onLoadFinished();
	}

	@Override
	public void onError(Object o) {
		listener.onLoadFinished();
	}

	@Override
	public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest data) {
		// Returns true only for status 200, which lets the response proceed. A 401 or 403 resets
		// the API client through onProgress, and any other status reports an error.
		boolean result = true;
		try {
			int statusCode = data.code();
			result = data != null && statusCode == 200;
			if (statusCode == 401 || statusCode == 403) {
				result = false;
				onProgress(null);
			} else if (!result) {
				onError(null);
			}
		} catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
			// An authentication challenge resets the client, and a socket timeout queues the
			// timeout toast through onStart; every exception then reports an error and rejects the
			// response.
			String msg = e.getMessage();
			if (msg.contains("authentication challenge")) {
				onProgress(null);
			} else if (msg.toLowerCase().contains("sockettimeout")) {
				onStart();
			}
			onError(null);
			result = false;
		}

		return result;
	}

	@Override
	public void onProgress(Object data) {
		// In this adapter, onProgress is the reset path taken on authentication failures.
		webApi.reset();
		listener.onLoadFinished();
	}

	@Override
	public void onStart() {
		// Message 4 makes ThemeStoreHandler show the timeout toast.
		handler.sendEmptyMessage(4);

		listener.onLoadFinished();
	}

	@Override
	public void onComplete() {
		// Message 5 falls into the handler's last branch, which shows the offline toast.
		handler.sendEmptyMessage(5);

		listener.onLoadFinished();
	}

}
