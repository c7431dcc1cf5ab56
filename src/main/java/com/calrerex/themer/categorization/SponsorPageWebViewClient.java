/*
 * Controls navigation inside the sponsor page dialog. Links with the market: scheme open in an
 * external activity, and the dialog closes whether or not an activity handles them. Other non-web
 * schemes show a failure toast and close the dialog. HTTP and HTTPS links fall through to default
 * WebView handling. Load errors also show the failure toast.
 */
package com.calrerex.themer.categorization;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.calrerex.themer.logging.Logger;

class SponsorPageWebViewClient extends WebViewClient {
	
	final SponsorPageDialog dialog;
	
	SponsorPageWebViewClient(SponsorPageDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Logger.logDebug(SponsoredItemClickListener.TAG, "shouldOverrideUrlLoading: url="+url);
		// Returning true here tells the WebView not to load the market link itself; a missing
		// handler is treated the same as success apart from the launch.
		if (url.startsWith("market:"))
		{
			try
			{
				Intent i = new Intent (Intent.ACTION_VIEW, Uri.parse(url));
				dialog.context.startActivity(i);
				dialog.dismiss();
			}
			catch (ActivityNotFoundException ex)
			{
				dialog.dismiss();
			}
			return true;
		}
		else if (!url.startsWith("http:") && !url.startsWith("https:"))
		{
			// Any other non-web navigation shows a toast and closes the dialog before default handling.
			Toast.makeText(dialog.context, "can't connect to the download page", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}
		// The default result lets the WebView load http and https pages in place.
		return super.shouldOverrideUrlLoading(view, url);
	}
		
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		// The toast does not close the dialog, so the user stays on the failed page until
		// dismissing it.
		Toast.makeText(dialog.context, "can't connect to the download page", Toast.LENGTH_SHORT).show();
	}		
		
}
