/*
 * Backs a three-column grid of themes for ThemeBrowserFragment, filling its list from a cache or
 * the API and keeping the fragment's paging flags. loadPage starts a LoadThemesTask thread with
 * this adapter as callback; onResult then posts the list change and message 1 to ThemeListHandler,
 * which refreshes the grid. loadMode, set by refresh or loadMore, tells onResult whether to
 * replace or append. For the categories and new groups the list is cached under a key built from
 * group, the fragment's sort and the query.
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
import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.webapi.ApiCallback;
import com.calrerex.themer.webapi.Theme;
import com.calrerex.themer.webapi.ThemeList;
import com.calrerex.themer.webapi.ThemerApiClient;

class ThemeListAdapter extends ArrayAdapter<String> implements ApiCallback {

    private Context context;
    ThemeList themes;
    String group;
    String query = "";
    /**
     * Empty until refresh or loadMore sets "update" or "load_more"; onResult changes the list only
     * in those two modes.
     */
    String loadMode = "";
    final ThemeBrowserFragment fragment;
    /**
     * Bound to the looper of the thread that constructs the adapter, so posted work and messages
     * run on that thread.
     */
    private final Handler handler = new ThemeListHandler(this);
    LoadingStateListener loadingListener;
    ThemerApiClient apiClient;


    public ThemeListAdapter(ThemeBrowserFragment from, Context context, int resource,
                            String group, String query) {
        super(context, resource);
        this.fragment = from;
        this.group = group;
        this.query = query;
        this.context = context;
        initialize();
    }

    public void setLoadingListener(LoadingStateListener listener) {
        loadingListener = listener;
    }

    final void initialize() {
        apiClient = ThemerApiClient.getInstance();
        // Cache key example: group "categories", sort "top" and query "nature" give
        // "categories_top_nature"; without a query the key is "categories_top".
        if ("categories".equalsIgnoreCase(group) || "new".equalsIgnoreCase(group)) {
            if (query!=null && !query.isEmpty()) {
                themes = apiClient.loadCachedThemes(group + "_" + fragment.sort + "_" + query);
            } else {
                themes = apiClient.loadCachedThemes(group + "_" + fragment.sort);
            }
        } else {
            themes = new ThemeList();
        }
        // A cache with no themes counts as a miss: the list is reset and a refresh is started.
        if (themes.size() == 0) {
            themes = new ThemeList();
            refresh();
        } else {
            // 20 or more cached themes, a full page, set hasMore; 12 leave it false.
            fragment.hasMore = themes.size() >= 20;
            fragment.isLoading = false;
        }

    }

    public void loadMore(int offset) {
        loadMode = "load_more";
        loadPage(offset);
    }

    public void refresh() {
        loadMode = "update";
        loadPage(0);
    }

    /**
     * synchronized guards only thread creation; each call starts its own thread, and offset
     * reaches the task as its page number.
     */
    public synchronized void loadPage(int offset) {
        Runnable task = new LoadThemesTask(this, this, offset);
        Thread loadingThread = new Thread(task);
        loadingThread.start();
    }

    @Override
    public int getCount() {
        return themes == null ? 0 : themes.size();
    }

    // Width of one of three columns, less the margin.
    int computeColumnWidth(int totalWidth, int margin_dp) {
        // The margin is in dp: at density 3, a 1080 px width with a 2 dp margin gives 1080 / 3 - 6
        // = 354.
        final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin_dp, fragment.getActivity().getResources().getDisplayMetrics());
        return totalWidth / 3 - Math.round(px);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Theme theme;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(
                    R.layout.import_export_file_adapter, null);

        }
        // With an empty list the freshly inflated or recycled view is returned unbound.
        if (themes.size() != 0) {
            theme = themes.getTheme(position);
            final String imageTag = (String) convertView.getTag();

            // The tag holds the thumbnail URL last bound, so a recycled view already showing this
            // theme skips resizing and reloading.
            if (imageTag == null || !imageTag.equals(theme.thumbnailUrl)) {

                FrameLayout layout = ((FrameLayout) convertView.
                        findViewById(R.id.white_ll));
                int pad = 2;
                layout.getLayoutParams().width = computeColumnWidth(ThemerApiClient.getInstance().getScreenWidth(), pad);
                // Height keeps the screen's aspect ratio in integer math: 354 wide on a 1080 x
                // 1920 screen gives 354 * 1920 / 1080 = 629.
                layout.getLayoutParams().height = layout.getLayoutParams().width
                        * ThemerApiClient.getInstance().getScreenHeight() / ThemerApiClient.getInstance().getScreenWidth();

                ImageView image = (ImageView) convertView.findViewById(R.id.ib_thumb);
                ImageLoader loader = ImageLoader.getInstance();
                TextView loading = (TextView) convertView.findViewById(R.id.loading);
                FontManager.applyFonts(fragment.getActivity(), loading);
                loading.setText(R.string.loading);
                if (!loader.isInited()) {
                    LauncherApplication app = (LauncherApplication)fragment.getActivity().getApplication();
                    app.initImageLoader(fragment.getActivity());
                }
                loader.displayImage(apiClient.getCdnUrl() + theme.thumbnailUrl, image);
                convertView.setTag(theme.thumbnailUrl);

            }
        }
        return convertView;
    }

    public Theme getThemeAt(int index) {
        return themes == null || index < 0 ? null : themes.getTheme(index);
    }

    @Override
    public void onResult(Object object) {
        final ThemeList list = (ThemeList) object;
        // hasMore is set immediately, not inside the posted runnable: categories use the server's
        // next flag, and other groups expect more while a batch is non-empty.
        if ("categories".equalsIgnoreCase(group)) {
            fragment.hasMore = list.getHasNext();
        } else {
            fragment.hasMore = list.size() > 0;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadMode != null && loadMode.equals("update")) {
                    themes = list;
                } else if (loadMode != null && loadMode.equals("load_more")) {
                    themes.addAll(list);
                }

                // Cache the regular tab views.
                if ("categories".equalsIgnoreCase(group) || "new".equalsIgnoreCase(group)) {
                    if (query!=null && !query.isEmpty()) {
                        apiClient.cacheThemes(themes, group + "_" + fragment.sort
                                + "_" + query);
                    } else {
                        apiClient.cacheThemes(themes, group + "_" + fragment.sort);
                    }
                }
            }
        });
        // Sent after the post on the same queue, so message 1 is handled once the list has been
        // swapped and the grid refresh sees it.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Object object) {

    }

    @Override
    public void onProgress(Object object) {

    }

    @Override
    public boolean onIntercept(com.github.kevinsawicki.http.HttpRequest response) {

        boolean shouldProcess = true;

        try {
            // Only a 200 reply is processed; 401 and 403 go to onProgress and other codes to
            // onError, both of which are empty here.
            int statusCode = response.code();

            if (response == null || statusCode != 200) {
                shouldProcess = false;
            }
            if (statusCode == 401 || statusCode == 403) {
                onProgress(null);
                shouldProcess = false;
            } else if (!shouldProcess) {
                onError(null);
            }
        } catch (com.github.kevinsawicki.http.HttpRequest.HttpRequestException e) {
            shouldProcess = false;
            String msg = e.getMessage();
            // A socket timeout calls onStart, whose message 4 shows the timeout toast; every
            // failed request then calls onError.
            if (msg.contains("authentication challenge")) {
                onProgress(null);
            } else if (msg.toLowerCase().contains("sockettimeout")) {
                onStart();
            }
            onError(null);
        }

        return shouldProcess;
    }

    @Override
    public void onStart() {
        handler.sendEmptyMessage(4);
    }

    @Override
    public void onComplete() {
        handler.sendEmptyMessage(5);
    }
}
