/*
 * Serializable color preference holding the raw string and, when it is non-null, the integer from
 * AppLog.parseColor; a null string leaves both null.
 */
package com.calrerex.calendar.prefs;

import com.calrerex.calendar.util.AppLog;

import java.io.Serializable;

public class PrefColor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mColorStr = null;
	private Integer mColorInt = null;
	
	public PrefColor(String colorStr) {
		mColorStr = colorStr;
		if (mColorStr != null) {
			mColorInt = AppLog.parseColor(mColorStr);
		}
	}
	
	public String getString() {
		return mColorStr;
	}
	public Integer getInt() {
		return mColorInt;
	}
}
