/*
 * Handles a tap on a sponsored launch item. An item with a non-empty url opens the sponsor page
 * dialog and reports the click plus a Play Store mark on a new thread. Otherwise, when the context
 * implements StringCallback, it passes the package name to that callback and reports only the
 * click. Any exception during this is swallowed.
 */
package com.calrerex.themer.categorization;

import android.content.Context;
import android.view.View;

import com.calrerex.themer.datamodel.SponsoredLaunchItem;
import com.calrerex.themer.StringCallback;

public class SponsoredItemClickListener implements View.OnClickListener {

	static final String TAG = SponsoredItemClickListener.class.getSimpleName();
	Context context;
	SponsoredLaunchItem item;
	
	public SponsoredItemClickListener (Context context, SponsoredLaunchItem item)
	{
		this.context = context;
		this.item = item;
	}
	
	@Override
	public void onClick(View view) {
		try{
			// A null or empty url takes the callback path instead of the web page.
			if (item.url != null && !item.url.isEmpty())
			{
				SponsorPageDialog dlg = new SponsorPageDialog(this, context, item.url);
				dlg.show();
				Thread thread = new Thread(new SponsoredTrackingAndReportTask(this));
				thread.start();
			}
			else
			{
				// When the context is not a StringCallback, the tap has no effect and nothing is
				// tracked.
				if (context instanceof StringCallback)
				{
					StringCallback callback = (StringCallback) context;		
					callback.onResult(item.packageName);
					
					Thread thread = new Thread(new SponsoredTrackingTask(this));
					thread.start();
				}
			}
		}
		catch (Exception ex)
		{
			// failures while opening the sponsored item are ignored
		}
	}
}
