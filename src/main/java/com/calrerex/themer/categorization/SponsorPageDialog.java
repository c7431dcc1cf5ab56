/*
 * Dialog that loads a sponsored item's web page in a JavaScript-enabled WebView. It shows a
 * loading text while the page loads. Link handling is delegated to SponsorPageWebViewClient, which
 * may close this dialog. Pressing back dismisses it and stops any page still loading.
 */
package com.calrerex.themer.categorization;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrerex.themer.R;

class SponsorPageDialog extends Dialog {
	final SponsoredItemClickListener owner;
	Context context;
	String url;
	private WebView webView;

	public SponsorPageDialog(SponsoredItemClickListener owner, Context context, String url)
	{
		super(context);
		this.owner = owner;
		this.context = context;
		this.url = url;
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView or the framework rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.sponsor_page_layout);
		TextView txt = (TextView)findViewById(R.id.text);
		txt.setText(R.string.loadingapp);
		webView = (WebView)findViewById(R.id.sponsor_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SponsorPageWebViewClient(this));
		webView.loadUrl(url);		
	}
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Loading is stopped after the dialog is dismissed, so a page still in progress does not
		// keep loading.
		webView.stopLoading();
	}
}
