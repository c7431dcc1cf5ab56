package de.prinomex.rssWidget;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Follows the Feedly sign-in page until it redirects to http://localhost, then returns the
 * authorization code to ListFeedActivity (result 402, extra "code").
 */
class FeedlyWebViewClient extends WebViewClient {
    final FeedlyAuth activity;

    FeedlyWebViewClient(FeedlyAuth activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the redirect address itself.
        if (url.startsWith("http://localhost")) {
            Uri uri = Uri.parse(url);
            activity.authState = uri.getQueryParameter("state");
            String code = uri.getQueryParameter("code");
            // Without a code, the activity finishes with no result set here, which Android reports
            // as cancelled.
            if (code != null) {
                activity.setResult(402, new Intent().putExtra("code", code));
            }
            activity.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Skips the dialog when the activity is already closing, e.g. right after the redirect
        // finished it.
        if (activity.progressDialog == null && !activity.isFinishing()) {
            activity.progressDialog = ProgressDialog.show(activity, null, activity.getString(StringResources2.loading_feed));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Clearing the field lets the next page start open a new dialog.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
