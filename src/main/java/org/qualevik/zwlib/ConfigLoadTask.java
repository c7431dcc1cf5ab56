package org.qualevik.zwlib;

import android.os.AsyncTask;

/**
 * Free builds: once the configuration screen is up, puts the ad banner into its ads_banner frame.
 */
final class ConfigLoadTask extends AsyncTask<Void, Void, Void> {
    final MainConfiguration activity;

    ConfigLoadTask(MainConfiguration activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (!activity.isFinishing()) {
            AdsHelper.loadAd(activity, activity.findViewById(ViewIds.ads_banner));
        }
    }
}
