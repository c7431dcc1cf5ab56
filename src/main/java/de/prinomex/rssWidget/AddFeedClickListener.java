package de.prinomex.rssWidget;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calrerex.themer.PrefsNames;

class AddFeedClickListener implements View.OnClickListener {
    final ListFeedActivity activity;
    final EditText urlInput;
    final String[] urls;

    AddFeedClickListener(ListFeedActivity activity, EditText urlEditText,
            String[] urlsValues) {
        this.activity = activity;
        urlInput = urlEditText;
        urls = urlsValues;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(urlInput.getText().toString())
                || "http://".equals(urlInput.getText().toString())) {
            Toast.makeText(activity,
                    activity.getString(StringResources2.enter_feed_url),
                    Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences themerPreferences;
            // The same check later picks the adapter's save method, so the "feeds" string and the
            // URL list go to the same kind of store.
            boolean hasThemer = HttpUtils.isThemerInstalled(activity);
            if (hasThemer) {
                themerPreferences = PrefsNames.getPrefs();
            } else {
                themerPreferences = activity.getSharedPreferences("rssReader",
                        WidgetSettings.MODE_PRIVATE);
            }
            String feedsString = themerPreferences.getString("feeds", "");
            if (!feedsString.contains(urlInput.getText().toString())) {
                // With a non-null urls array the URL is appended after a "@@" separator, so "a"
                // becomes "a@@b". With a null array the stored string is replaced by this one URL.
                if (urls != null) {
                    themerPreferences
                            .edit()
                            .putString(
                                    "feeds",
                                    themerPreferences.getString("feeds", "")
                                            + "@@"
                                            + urlInput.getText().toString())
                            .apply();
                } else {
                    themerPreferences.edit()
                            .putString("feeds", urlInput.getText().toString())
                            .apply();
                }
            }
            // This check is separate from the "feeds" check above, so a URL already recorded in
            // "feeds" can still be added to the list here.
            if (!activity.feedUrlList.contains(urlInput.getText().toString())) {
                activity.feedUrlList.add(urlInput.getText().toString());
                if (hasThemer) {
                    activity.adapter.saveGlobalFeeds();
                } else {
                    activity.adapter.saveWidgetFeeds();
                }
                activity.adapter.notifyDataSetChanged();
                activity.addFeedDialog.dismiss();
            } else {
                Toast.makeText(activity,
                        activity.getString(StringResources2.already_add_feed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
