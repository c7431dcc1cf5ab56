/*
 * Adds which music field a text element shows, plus an int hide-when-paused value copied
 * unchanged, to the text element settings. Both follow the text fields in JSON and parcel.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicTextProperties extends TextProperties {
    public MusicTextField textType;
    public int hideWhenPause;

    public MusicTextProperties() {
        textType = MusicTextField.SONGTITLE;
        hideWhenPause = 0;
    }

    public MusicTextProperties(JSONObject jsonProperties) {
        super(jsonProperties);
        textType = MusicTextField.SONGTITLE;
        hideWhenPause = 0;
        try {
            // The field kind is stored as its MusicTextField ordinal, so reordering or inserting
            // enum constants changes the meaning of saved data. An out-of-range number throws
            // ArrayIndexOutOfBoundsException. A missing MUSICTEXT_TYPE keeps SONGTITLE and 0.
            textType = MusicTextField.values()[jsonProperties.getInt("MUSICTEXT_TYPE")];
            hideWhenPause = jsonProperties.getInt("HIDE_WHEN_PAUSE");
        } catch (JSONException e) {
            Log.e("MusicTextProperties", "UnreadLabelProperties", e);
        }
    }

    public MusicTextProperties(Parcel parcel) {
        super(parcel);
        textType = MusicTextField.SONGTITLE;
        hideWhenPause = 0;
        // Reads in writeToParcel's order: ordinal, then hideWhenPause.
        textType = MusicTextField.values()[parcel.readInt()];
        hideWhenPause = parcel.readInt();
    }

    public static final Parcelable.Creator<MusicTextProperties> CREATOR = new MusicTextPropertiesCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(textType.ordinal());
        dest.writeInt(hideWhenPause);
    }

    @Override
    public void toJson(JSONObject jsonProperties) throws JSONException {
        super.toJson(jsonProperties);
        jsonProperties.put("MUSICTEXT_TYPE", textType.ordinal());
        jsonProperties.put("HIDE_WHEN_PAUSE", hideWhenPause);
    }
}
