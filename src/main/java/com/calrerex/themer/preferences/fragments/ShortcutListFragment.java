/*
 * Lists launcher items read from FavoritesUri through a loader and opens an editor for the tapped
 * item. onCreateView starts the loader, onActivityCreated creates the adapter, and IconViewBinder
 * fills each icon view and tags it with the row's _id. onListItemClick reads that tag back to know
 * which item to edit. When the editor returns under request code 1, the loader restarts so that
 * edits appear in the list.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.calrerex.themer.FavoritesUri;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.R;
import com.calrerex.themer.preferences.EditShortcutActivity;

public class ShortcutListFragment extends ListFragment implements LoaderManager.LoaderCallbacks {

    public static final String TAG = ShortcutListFragment.class.getSimpleName();

    SimpleCursorAdapter adapter;

    /**
     * columns and viewIds pair up by position: title goes to text1 and icon goes to the icon view,
     * where IconViewBinder takes over.
     */
    public String[] columns = { "title", "icon"};
    public int[] viewIds = { android.R.id.text1, android.R.id.icon };

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Only loader 0 is ever created, so data is always the Cursor from that CursorLoader.
        swapCursor(loader, (Cursor) data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getLoaderManager().initLoader(0, null, this);

        // The layout is inflated with no parent, so its root layout parameters are not applied.
        return inflater.inflate(R.layout.icon_edit_list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new SimpleCursorAdapter(getActivity(),
                 R.layout.icon_edit_list_item, null, columns, viewIds, 0);
        adapter.setViewBinder( new IconViewBinder(ShortcutListFragment.this));
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // IconViewBinder set this tag to the row's _id, so the item id comes from the bound view
        // rather than from position or the id argument.
        int itemId = ((Integer)v.findViewById(android.R.id.icon).getTag()).intValue();
        openShortcutEditor(itemId);
    }

    private void openShortcutEditor(int itemId) {
        Intent shortcutIntent = new Intent().setClass(getActivity(), EditShortcutActivity.class);
        shortcutIntent.putExtra("id",itemId);
        startActivityForResult(shortcutIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code counts, so even a cancelled edit reloads the list.
        if (requestCode == 1) {
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cl;
        boolean isDockVisible = this.getActivity().getSharedPreferences("com.calrerex.themer_launcher_settings_preferences", Context.MODE_MULTI_PROCESS).getBoolean("com.calrerex.themer.dock_visibility", true);
        // Example: with the dock shown, the selection is just itemType<4 and selectionArgs stays
        // null. With the dock hidden, it becomes itemType<4 AND container!=? with the argument
        // "-101".
        String selection = "itemType<4";
        String[] selectionArgs = null;
        // Leave out the items of container -101 while the dock is hidden
        if(!isDockVisible) {
            selection += " AND " + "container" + "!=?";
            selectionArgs = new String[] { String.valueOf(-101) };
        }

        switch (id) {
            case 0:
                cl = new CursorLoader(getActivity(), FavoritesUri.contentUri, null, selection, selectionArgs, null);
            break;
            default:
                // Any loader id other than 0 yields no loader.
                return null;
        }
        return cl;
    }

    public void swapCursor(Loader<Cursor> loader, Cursor cursor) {
        adapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Dropping the cursor here stops the adapter from holding one that the loader is
        // releasing.
        adapter.changeCursor(null);
    }

    Bitmap decodeIcon(Cursor c, Context ctx) {
        // getColumnIndexOrThrow sits outside the try, so a cursor without an icon column throws to
        // the caller.
        int col = c.getColumnIndexOrThrow("icon");
        byte[] blob = c.getBlob(col);
        Bitmap icon = null;
        // A null blob fails at blob.length inside this try, so such a row also returns a null
        // icon.
        try {
            Bitmap source = BitmapFactory.decodeByteArray(blob, 0, blob.length);
            icon = IconUtils.createIconBitmap(source, ctx);
        } catch (Exception e) {
            // an icon that cannot be loaded is left null
        }
        return icon;
    }
}
