/*
 * Extends image properties with a single int, hideWhenPause, which is stored after the parent's
 * fields in both the Parcel and JSON forms. Both read paths fetch it from that same position. It
 * starts at 0, and a JSON without HIDE_WHEN_PAUSE logs the exception and leaves it 0.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CoverArtProperties extends ImageProperties{
    public int hideWhenPause;
    
    public CoverArtProperties () {
        hideWhenPause = 0;
    }
    
    static public final Parcelable.Creator<CoverArtProperties> CREATOR = 
        new CoverArtPropertiesCreator();
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(hideWhenPause);
    }
    
    public CoverArtProperties(Parcel in) {
        super(in);
        hideWhenPause = in.readInt();
    }
    
    public CoverArtProperties(JSONObject json) {
        super(json);
        try {
            hideWhenPause = json.getInt("HIDE_WHEN_PAUSE");
        } catch (JSONException e) {
            Log.e ("CoverArtProperties", "UnreadLabelProperties", e);
        }
    }

    @Override
    public void toJson(JSONObject json) throws JSONException {
        super.toJson(json);
        json.put("HIDE_WHEN_PAUSE", hideWhenPause);
    }
}
