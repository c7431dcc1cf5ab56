/*
 * Exchanges a Feedly authorization code, taken from the intent's "code" extra, for tokens. It
 * posts an authorization_code form to the token endpoint under HttpUtils.feedlyUrl and stores
 * access_token, refresh_token and id (as "userId") in the given preferences. It then asks the
 * activity to fetch subscriptions with the new access token. The progress dialog is dismissed in
 * the finally block, so it closes on success, on any other status and on exceptions.
 */
package de.prinomex.rssWidget;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

class FeedlyAuthTask implements Runnable {
    final ListFeedActivity activity;
    final Intent intent;
    final SharedPreferences prefs;
    final ProgressDialog dialog;

    FeedlyAuthTask(ListFeedActivity activity, Intent intent,
            SharedPreferences prefs, ProgressDialog dialog) {
        this.activity = activity;
        this.intent = intent;
        this.prefs = prefs;
        this.dialog = dialog;

    }

    @Override
    public void run() {
        Map<String, String> content = new HashMap<String, String>();
        content.put("code", intent.getStringExtra("code"));
        content.put("client_id", "YOUR_FEEDLY_CLIENT_ID");
        content.put("client_secret", "YOUR_FEEDLY_CLIENT_SECRET");
        content.put("redirect_uri", "http://localhost");
        content.put("state", "finalauth");
        content.put("grant_type", "authorization_code");
        try {
        HttpRequest hresp = HttpRequest.post((CharSequence) (HttpUtils.feedlyUrl(activity) + "/v3/auth/token")).form(content);
        // Only HTTP 200 is handled. On any other status the progress dialog is just dismissed.
        if (hresp.code() == HttpURLConnection.HTTP_OK) {
            String res = hresp.body();
            Type jsonType = new HashMapTypeToken(this).getType();
            // Gson reads the JSON body into a HashMap through HashMapTypeToken, which carries the
            // generic map type.
            Map<String, ?> tokenSet = new Gson().fromJson(res, jsonType);
            String refreshToken = (String)tokenSet.get("refresh_token");
            String accessToken = (String)tokenSet.get("access_token");
            String userId = (String)tokenSet.get("id");
            // commit writes synchronously, so the tokens are stored before fetchSubscriptions
            // runs.
            prefs.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken).putString("userId", userId).commit();
            if (activity.fetchSubscriptions(accessToken, true, prefs)) {
                // Message 0 reaches the activity's handler only when fetchSubscriptions reports
                // success.
                activity.handler.sendEmptyMessage(0);
            }
        }
        } catch (HttpRequest.HttpRequestException e) {
            // Network failure: no tokens are stored.
        } finally {
            dialog.dismiss();
        }
    }
}
