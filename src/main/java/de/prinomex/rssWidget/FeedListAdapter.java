/*
 * Shows the activity's feedUrlList as rows with a URL label and a delete icon, and writes that
 * list back to preferences. The adapter holds no items of its own, so callers change feedUrlList
 * and then call notifyDataSetChanged. The two save methods differ only in where they store: "url_"
 * plus the activity id in "rssReader", or "url" in the themer preferences.
 */
package de.prinomex.rssWidget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.fonts.TypefaceApplier;

public class FeedListAdapter extends ArrayAdapter<String> {
    int layoutId;
    Context context;
    final ListFeedActivity activity;

    public FeedListAdapter(ListFeedActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return activity.feedUrlList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView urlView;
        View root = convertView;
        if (root == null) {
            LayoutInflater li = ((Activity)context).getLayoutInflater();
            root = li.inflate(layoutId, parent, false);
        }

        urlView = (TextView)root.findViewById(IdResources.url);
        urlView.setText(activity.feedUrlList.get(position));
        TypefaceApplier.applyNormalTypeface(activity, urlView);
        ImageView deleteButton = (ImageView)root.findViewById(IdResources.delete_feed);
        // A new listener is attached on every bind, so a recycled row always deletes the position
        // it currently shows.
        deleteButton.setOnClickListener(new DeleteFeedClickListener(this, urlView, position));
        return root;
    }

    final void saveWidgetFeeds() {
        Editor edit = activity.getSharedPreferences("rssReader", WidgetSettings.MODE_PRIVATE).edit();

        if (activity.feedUrlList.size() > 0) {
            String urls = "";
            for (String u : activity.feedUrlList) {
                urls = urls + u + "@@";
            }
            // Two characters are cut in total to drop the trailing "@@". For ["a", "b"] the loop
            // gives "a@@b@@", this line gives "a@@b@", and the put stores "a@@b".
            urls = urls.substring(0, urls.length() - 1);
            edit.putString("url_" + activity.id, urls.substring(0, urls.length() - 1));
        } else {
            // An empty list removes the key rather than storing an empty string.
            edit.remove("url_" + activity.id);
        }
        edit.apply();
    }

    final void saveGlobalFeeds() {
        Editor edit = PrefsNames.getPrefs().edit();

        if (activity.feedUrlList.size() > 0) {
            String urls = "";
            for (String u : activity.feedUrlList) {
                urls = urls + u + "@@";
            }
            urls = urls.substring(0, urls.length() - 1);
            // Same joining as saveWidgetFeeds, but stored under the single shared "url" key.
            edit.putString("url", urls.substring(0, urls.length() - 1));
        } else {
            edit.remove("url");
        }
        edit.apply();
    }
}
