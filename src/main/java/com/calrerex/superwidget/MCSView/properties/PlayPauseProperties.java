/*
 * Adds a play-state image file, a pause-state image file and one shared width-to-height ratio to
 * the shared element settings. JSON and parcel both store them after the base fields as play file,
 * ratio, pause file.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayPauseProperties extends GeneralProperties {
    public String playImageFile;
    public double playPauseRatio;
    public String pauseImageFile;

    public PlayPauseProperties() {
    }

    public PlayPauseProperties(JSONObject jsonProperties) {
        super(jsonProperties);
        // Keys are read in order. A missing PLAY_IMAGE_RES_FILE leaves both files null and the
        // ratio 0.0; a missing ratio still leaves the pause file null.
        try {
            playImageFile = jsonProperties.getString("PLAY_IMAGE_RES_FILE");
            playPauseRatio = jsonProperties.getDouble("PLAYPAUSE_IMAGE_W_TO_HEIGHT_RATIO");
            pauseImageFile = jsonProperties.getString("PAUSE_IMAGE_RES_FILE");
        } catch (JSONException e) {
            Log.e("PlayPauseProperties", "PlayPauseProperties", e);
        }
    }

    public PlayPauseProperties(Parcel parcel) {
        super(parcel);
        playImageFile = parcel.readString();
        // The ratio sits between the two strings. Reading it anywhere else shifts the pause file
        // read onto the wrong bytes.
        playPauseRatio = parcel.readDouble();
        pauseImageFile = parcel.readString();
    }

    public static final Parcelable.Creator<PlayPauseProperties> CREATOR = new PlayPausePropertiesCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Null file names are written as "", so after a round trip they come back as empty strings
        // rather than null.
        if (playImageFile == null) {
            dest.writeString("");
        } else {
            dest.writeString(playImageFile);
        }
        dest.writeDouble(playPauseRatio);
        if (pauseImageFile == null) {
            dest.writeString("");
        } else {
            dest.writeString(pauseImageFile);
        }
    }

    @Override
    public void toJson(JSONObject jsonProperties) throws JSONException {
        super.toJson(jsonProperties);
        if (playImageFile == null) {
            jsonProperties.put("PLAY_IMAGE_RES_FILE", "");
        } else {
            jsonProperties.put("PLAY_IMAGE_RES_FILE", playImageFile);
        }
        jsonProperties.put("PLAYPAUSE_IMAGE_W_TO_HEIGHT_RATIO", playPauseRatio);
        if (pauseImageFile == null) {
            jsonProperties.put("PAUSE_IMAGE_RES_FILE", "");
        } else {
            jsonProperties.put("PAUSE_IMAGE_RES_FILE", pauseImageFile);
        }
    }
}
