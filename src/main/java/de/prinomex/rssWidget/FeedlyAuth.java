/*
 * Opens an OAuth authorization page in a WebView with JavaScript enabled, letting
 * FeedlyWebViewClient handle its navigation.
 */
package de.prinomex.rssWidget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebView;

public class FeedlyAuth extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutResources.feedly_auth);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(ColorResources.themer_background_2)));
		WebView webview = (WebView) findViewById(IdResources.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new FeedlyWebViewClient(this));
		// Requests an authorization code, response_type=code, to be returned by redirect to
		// localhost; the base address comes from HttpUtils.feedlyUrl.
		webview.loadUrl(HttpUtils.feedlyUrl(this) + "/v3/auth/auth?response_type=code&client_id=YOUR_CLIENT_ID&scope=https://cloud.feedly.com/subscriptions&state=auththis&redirect_uri=http://localhost");

	}

	ProgressDialog progressDialog;
	String authState;
}
