/*
 * Extracts one tagged value from an advanced-parameter string for the preference it overrides. The
 * tags are built once, and parseValue cuts the text between the first open tag and the first close
 * tag.
 */
package org.qualevik.zwlib.preset;

import android.annotation.SuppressLint;
import android.content.Context;

public class AdvancedParam {
	private String prefKey;
	private int resId;
	private String openTag;
	private String closeTag;
	private String value = null;

	/**
	 * Constructor for advanced parameter.
	 * @param tag an abbreviation for the parameter, e.g. ox for x offset
	 * @param prefKey the matching preference key
	 */
	public AdvancedParam(String tag, String prefKey, int resId) {
		openTag = new StringBuffer().append("[").append(tag).append("]").toString();
		closeTag = new StringBuffer().append("[/").append(tag).append("]").toString();
		
		this.prefKey = prefKey;
		this.resId = resId;
	}
	
	@SuppressLint("DefaultLocale")
	public void parseValue(String advancedString) {
		if (advancedString != null) {
			// Searches the lowercased input but cuts from the original, so the value keeps its
			// case.
			int open = advancedString.toLowerCase().indexOf(openTag);
			int close = advancedString.toLowerCase().indexOf(closeTag);

			// Needs at least one character between the tags: for ox, "[ox]5[/ox]" has close 5
			// against a bound of 5, giving "5", while "[ox][/ox]" gives null.
			if (open < 0 || close < open + openTag.length() + 1) {
				setValue(null);
			} else {
				setValue(advancedString.substring(open+openTag.length(), close).trim());
			}
		} else {
			setValue(null);
		}
	}

	public boolean hasValue() {
		// A value that trims to empty counts as absent.
		return value != null && value.length() > 0;
	}

	public String getValue() {
		return value;
	}
	
	protected void setValue(String s) {
		value = s;
	}

	public String getPrefKey() {
		return prefKey;
	}

	public String toPrefString(Context c) {
		StringBuffer sb = new StringBuffer();
		sb.append(openTag).append(closeTag);
		sb.append(";").append(c.getResources().getString(resId));
		return sb.toString();
	}

}
