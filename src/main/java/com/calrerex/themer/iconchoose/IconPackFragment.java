/*
 * Shows every drawable of one icon pack in a grid. onCreateView inflates the grid, then
 * onActivityCreated loads the pack's resources, attaches an adapter with no cursor yet, starts a
 * loader keyed by the pack's id and sets up the image loader options. When the loader delivers a
 * cursor it becomes the adapter's cursor and its drawable column index is stored for the adapter.
 * onDestroy evicts this pack's icons from the image memory cache and closes the cursor.
 */
package com.calrerex.themer.iconchoose;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calrerex.themer.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

public class IconPackFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Object> {

    private static final String TAG = IconPackFragment.class.getName();
    IconPackInfo iconPack;
    Dialog dialog = null;
    private GridView gridView;
    private IconPackAdapter adapter;
    private Cursor cursor;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    int loaderId;
    int drawableColumn;
    LayoutInflater layoutInflater;

    /**
     * The no-argument form leaves iconPack null, and onActivityCreated then reads it, so this
     * fragment needs an IconPackInfo to run.
     */
    public IconPackFragment() {
        this(null);
    }

    public IconPackFragment(IconPackInfo info) {
        this.iconPack = info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater = inflater;
        View rootView = inflater.inflate(R.layout.oneiconpack_layout,
                container, false);

        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pack's Resources are kept on iconPack; if the package cannot be found they are left
        // as they were and the error is only printed.
        try {
            iconPack.resources = getActivity().getPackageManager()
                    .getResourcesForApplication(iconPack.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // cursor is still null here; the grid stays empty until onLoadFinished swaps in the loaded
        // cursor.
        adapter = new IconPackAdapter(this, getActivity(), cursor);
        gridView.setAdapter(adapter);
        // one loader per icon pack, offset from the pack's row id
        loaderId = iconPack.id + 50;
        getActivity().getSupportLoaderManager().initLoader(loaderId, null,
                this);

        imageLoader = ImageLoader.getInstance();
        // Icons are cached only in memory; RGB_565 uses 2 bytes per pixel instead of 4, so a 96x96
        // icon takes about 18 KB rather than 37 KB.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new SimpleBitmapDisplayer())
                .cacheInMemory(true)
                .showImageOnLoading(R.drawable.grey_bg)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The flags leave loading on during normal scrolling and pause it only during a fling.
        PauseOnScrollListener pListener = new PauseOnScrollListener(imageLoader, false, true);
        gridView.setOnScrollListener(pListener);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // Only this fragment's own loader id is handled; the double cast adapts the cursor loader
        // to Loader<Object>.
        if (id == loaderId)
            return (Loader<Object>) (Loader) new IconPackCursorLoader(
                    getActivity(), iconPack.id,
                    iconPack.packageName);
        else
            return null;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        if (loader.getId() == loaderId) {
            // Results arriving after the fragment is detached are ignored so the adapter is not
            // touched.
            if (!isAdded()) {
                return;
            }
            if (data != null) {
                cursor = (Cursor) data;

                // getColumnIndex returns -1 if the column is missing; the adapter and onDestroy
                // check for that before reading.
                drawableColumn = cursor
                        .getColumnIndex(IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_DRAWABLE_NAME);
                adapter.changeCursor(cursor);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String drawableName = null;
                if (drawableColumn != -1) {
                    drawableName = cursor.getString(drawableColumn);
                }

                MemoryCacheUtils.removeFromCache("iconpack://"
                        + iconPack.packageName + "/" + drawableName,
                        ImageLoader.getInstance().getMemoryCache());
                cursor.moveToNext();
            }
            if (cursor != null)
                cursor.close();
        }
    }


}
