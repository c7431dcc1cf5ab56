/*
 * Fills a grid with theme thumbnails for one query and sort order. The constructor creates an
 * ItemsLoadHandler and starts an ItemsLoadRunnable thread, which either adds cached themes to the
 * store or asks the API client to load them with this adapter as the callback. Both paths end in a
 * message to the handler, which copies the first three themes from the store into the adapter.
 * getView sizes each cell from the screen dimensions and starts the thumbnail download; onError,
 * onProgress, onStart and onComplete only log.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calrerex.themer.DensityUtils;
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.Theme;
import com.calrerex.themer.webapi.ThemeList;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.util.ArrayList;

/**
 * Grid adapter that shows the thumbnails of the store's themes.
 */
class ThemeStoreAdapter extends ArrayAdapter<Theme> implements ApiCallback {

    final String query;
    final String sortOrder;
    /**
     * Empty when sortOrder is "all", otherwise "categories"; it selects both the cache key format
     * and which API load call is made.
     */
    final String categoryPrefix;
    final HomeFragment parentFragment;
    /**
     * Themes received so far; ItemsLoadHandler reads them when the load message arrives.
     */
    ThemeList store;
    /**
     * Target of the load-complete message on both the cached path and the network path.
     */
    Handler handler;
    private final Context context;

    /**
     * Create a new adapter for the themes collection. Starts loading the themes on a
     * background thread.
     * 
     * @param context
     *            Should be x.getActivity().
     * @param resource
     *            Resource id of a grid view item.
     */
    public ThemeStoreAdapter(HomeFragment parent, Context context, int resource, String query, String sortOrder) {
        super(context, resource, new ArrayList<Theme>());

        parentFragment = parent;
        this.context = context;

        this.query = query;
        this.sortOrder = sortOrder;
        // The comparison ignores case, so "All" also uses the plain query as the cache key and the
        // plain loadThemes request.
        if ("all".equalsIgnoreCase(sortOrder)) {
            categoryPrefix = "";
        } else {
            categoryPrefix = "categories";
        }

        store = new ThemeList();

        // Must run after store is set, because the started thread adds to it.
        loadThemes();
    }

    private synchronized void loadThemes() {
        // The handler is created before the thread starts, so ItemsLoadRunnable and onResult find
        // it set. With the no-argument Handler constructor, its messages run on the looper of the
        // thread that constructs the adapter.
        handler = new ItemsLoadHandler(this);

        Thread thread = new Thread(new ItemsLoadRunnable(this));
        thread.start();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled views are reused; only a null convertView is inflated.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.theme_store_home_gridview_adapter, null);
        }

        FrameLayout layout = (FrameLayout) convertView.findViewById(R.id.white_ll);
        int screenWidth = ThemerApiClient.getInstance().getScreenWidth();
        layout.getLayoutParams().width = computeColumnWidth(screenWidth, 2);
        // The cell keeps the screen's aspect ratio; for example, width 338 on a 1080x1920 screen
        // gives 338*1920/1080 = 600 by integer division.
        int height = layout.getLayoutParams().width * ThemerApiClient.getInstance().getScreenHeight() / ThemerApiClient.getInstance().getScreenWidth();
        layout.getLayoutParams().height =  height;
     
        Theme current = this.getItem(position);

        // The tag holds the thumbnail URL last loaded into this view.
        String tag = (String)convertView.getTag();

        // Update the image only if the view shows a different theme.
        if (tag == null || !tag.equals(current.thumbnailUrl)) {
            ImageView iv = (ImageView)convertView.findViewById(R.id.ib_thumb);

            final ImageLoader imageLoader = ImageLoader.getInstance();
            TextView loadingText = (TextView)convertView.findViewById(R.id.loading);
            final View shadow = convertView.findViewById(R.id.actionbar_shadow);
            FontManager.applyFonts((Context)parentFragment.getActivity(), loadingText);
            loadingText.setText(R.string.loading);

            // The image loader is set up through the application the first time a cell needs it.
            if (!imageLoader.isInited()) {
                LauncherApplication app = (LauncherApplication)parentFragment.getActivity().getApplication();
                app.initImageLoader(parentFragment.getActivity());
            }

            // Thumbnail paths are relative to the client's CDN URL.
            String uri = parentFragment.apiClient.getCdnUrl() + current.thumbnailUrl;

            imageLoader.displayImage(uri, iv, new ImageLoadListener(this, shadow));

            // Setting the tag after starting the load lets a later call for the same theme skip
            // reloading.
            convertView.setTag(current.thumbnailUrl);
        }

        return convertView;
    }

    /**
     * Splits the width left after a 16 dp margin into thirds and subtracts padPx converted from
     * dp. For example, with screenWidth 1080, a 48 px margin and a 6 px pad, (1080 - 48) / 3 =
     * 344, so the result is 338.
     */
    int computeColumnWidth(int screenWidth, int padPx) {
        int padding = DensityUtils.dpToPx(16.0);
        int effectiveWidth = screenWidth - padding;

        int pad = Math.round(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, padPx, parentFragment.getActivity().getResources()
                                        .getDisplayMetrics()));

        int cellWidth = effectiveWidth / 3;
        return cellWidth - pad;
    }
    
    public ThemeList getStore() {
        return store;
    }
    
	@Override
	public void onResult(Object result) {
		Logger.logDebug(HomeFragment.TAG, "onComplete");
        
        // The result is cast to ThemeList and cached under the same key ItemsLoadRunnable reads,
        // so a later adapter with this query and sort can skip the request.
        ThemeList themes = (ThemeList)result;

        if (this.categoryPrefix.isEmpty()) {
            parentFragment.apiClient.cacheThemes(themes, this.query);
        } else {
            parentFragment.apiClient.cacheThemes(themes, this.categoryPrefix + "_" + this.query + "_" + this.sortOrder);
        }

        // The store is filled before the message is sent, so ItemsLoadHandler sees the new themes.
        this.store.addAll(themes);

        this.handler.sendEmptyMessage(0);
	}

	@Override
	public void onError(Object error) {
		Logger.logDebug(HomeFragment.TAG, "onFailure");
	}

	@Override
	public void onProgress(Object unused) {
		Logger.logDebug(HomeFragment.TAG, "onUnauthorized");
	}
	
	/**
	 * Returns true only for status 200. A 401 or 403 routes to onProgress and other codes to
	 * onError. On a request exception, an authentication challenge routes to onProgress and a
	 * socket timeout to onStart, and onError runs after every exception.
	 */
	@Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response) {

        Logger.logDebug(HomeFragment.TAG, "verifyCode");

        boolean verified = true;
        try {

            int statusCode = response.code();
            verified = response != null && statusCode == 200;

            if (statusCode == 401 || statusCode == 403) {
                verified = false;
                onProgress(null);
            } else if (!verified) {
                onError(null);
            }
        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            String errMsg = e.getMessage();

            verified = false;

            if (errMsg.contains("authentication challenge")) {
                onProgress(null);
            } else if (errMsg.toLowerCase().contains("sockettimeout")) {
                onStart();
            }
            onError(null);
        }

        return verified;
    }

	@Override
	public void onStart() {
		Logger.logDebug(HomeFragment.TAG, "timeout");
	}

	@Override
	public void onComplete() {
		Logger.logDebug(HomeFragment.TAG, "offline");
	}

}
