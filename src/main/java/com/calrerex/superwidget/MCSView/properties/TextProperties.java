/*
 * Holds a widget element's text settings on top of GeneralProperties: text, font file, size, case,
 * style and shadow. It moves them through a Parcel or a JSONObject. Every path calls the parent
 * first, so the parent's fields come before these, and subclasses append theirs after. Null
 * strings are written as "", so a round trip turns null into "". Booleans are written as 1 or 0,
 * and any positive value reads back as true.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.calrerex.themer.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TextProperties extends GeneralProperties {

	public String text;
	public String fontFile;
	public int textSize;
	public boolean upperCase;
	public int textStyle = Typeface.NORMAL;
	public boolean textShadow = false;
	
	public TextProperties() {
	}
	
	public TextProperties (Parcel in) {
		super(in);
		text = in.readString();
		fontFile = in.readString();
		// The size is stored as the double that DensityUtils.convert returns. Here it is converted
		// back to an int, mirroring writeToParcel.
		textSize = DensityUtils.convert(in.readDouble());
		upperCase = in.readInt() > 0;
		textStyle = in.readInt();
		textShadow = in.readInt() > 0;
	}
	
	public TextProperties (JSONObject in) {
		super(in);
		// A single try covers every key. If a key is missing, the remaining assignments are
		// skipped: later fields keep their defaults, while earlier ones keep the values already
		// read.
		try {
			text = in.getString("TEXT");
			fontFile = in.getString("FONT_FILE");
			textSize = DensityUtils.convert(in.getDouble("TEXT_SIZE"));
			upperCase = in.getInt("UPPER_CASE") > 0;
			textStyle = in.getInt("TEXT_STYLE");
			textShadow = in.getInt("TEXT_SHADOW") > 0;
		} catch (JSONException e) {
			Log.e("TextProperties", "TextProperties", e);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		if (text == null) out.writeString("");
		else out.writeString(text);
		if (fontFile == null) out.writeString("");
		else out.writeString(fontFile);
		out.writeDouble(DensityUtils.convert(textSize));
		out.writeInt(upperCase?1:0);
		out.writeInt(textStyle);
		out.writeInt(textShadow?1:0);
	}
	
	public static final Parcelable.Creator<TextProperties> CREATOR
			= new TextPropertiesCreator();

	@Override
	public void toJson(JSONObject out) throws JSONException {
		super.toJson(out);
		if (text == null) out.put("TEXT", "");
		else out.put("TEXT", text);
		if (fontFile == null) out.put("FONT_FILE", "");
		else out.put("FONT_FILE", fontFile);
		out.put("TEXT_SIZE", DensityUtils.convert(textSize));
		out.put("UPPER_CASE", upperCase?1:0);
		out.put("TEXT_STYLE", textStyle);
		out.put("TEXT_SHADOW", textShadow?1:0);
	}
	
}
