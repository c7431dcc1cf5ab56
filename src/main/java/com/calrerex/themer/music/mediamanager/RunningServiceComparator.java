package com.calrerex.themer.music.mediamanager;

import android.app.ActivityManager.RunningServiceInfo;

import java.util.Comparator;

/** class: RunningServiceComparator 
 *
 * Orders running services by start time, most recently started first.
*/
class RunningServiceComparator implements Comparator
{
	final MediaAppService service;

	RunningServiceComparator(MediaAppService service) {
		this.service = service;
	}

	/** public int compare(Object src, Object dest)
	 * Implements method 'compare'.
	 *
	 * @param src
	 * @param dest
	 * @return
	 */
	@Override
	public int compare(Object src, Object dest) {
		return compareByActiveSince((RunningServiceInfo)src, (RunningServiceInfo)dest);
	}
	
	/** public int compareByActiveSince(RunningServiceInfo srcServiceInfo, RunningServiceInfo destServiceInfo)
	 * Implements method 'compareByActiveSince'.
	 * 
	 * @param srcServiceInfo
	 * @param destServiceInfo
	 * @return
	 */
	public int compareByActiveSince(RunningServiceInfo srcServiceInfo, RunningServiceInfo destServiceInfo) 
	{
		// Non-null entries sort before null ones; within them a larger activeSince (started more
		// recently) comes first. Example: activeSince 500 against 200 returns -1, so 500 sorts
		// first.
		int result = -1;
		if ((srcServiceInfo == null) && (destServiceInfo == null)) 
		{
			result = 0;
		}
		else if((srcServiceInfo == null) && (destServiceInfo != null))
		{
			result = 1;
		}
		else if((srcServiceInfo != null) && (destServiceInfo == null))
		{
			result = -1;
		}
		else
		{
			if(srcServiceInfo.activeSince > destServiceInfo.activeSince)
			{
				result = -1;
			}
			else if(srcServiceInfo.activeSince == destServiceInfo.activeSince)
			{
				result = 0;
			}
			else if(srcServiceInfo.activeSince < destServiceInfo.activeSince)
			{
				result = 1;
			}
		}
		return result;
	}
}
