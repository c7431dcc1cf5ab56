/*
 * Adds one label string for each playback state to the text element settings. They are stored
 * after the text fields under MUSIC_PLAY_TEXT and MUSIC_PAUSE_TEXT, in that same order in the
 * parcel.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicPlayPauseTextProperties extends TextProperties {
    public String playText;
    public String pauseText;

    /**
     * By default playText is "Pause" and pauseText is "Play". Both writers substitute these same
     * strings for null, so a null label is restored as its default rather than as null.
     */
    public MusicPlayPauseTextProperties() {
        playText = "Pause";
        pauseText = "Play";
    }

    public MusicPlayPauseTextProperties(JSONObject jsonProperties) {
        super(jsonProperties);
        // The defaults are set before the reads. A missing MUSIC_PLAY_TEXT keeps both labels at
        // their defaults; a missing MUSIC_PAUSE_TEXT keeps only the pause label's default.
        playText = "Pause";
        pauseText = "Play";
        try {
            playText = jsonProperties.getString("MUSIC_PLAY_TEXT");
            pauseText = jsonProperties.getString("MUSIC_PAUSE_TEXT");
        } catch (JSONException e) {
            Log.e("MusicTextProperties", "UnreadLabelProperties", e);
        }
    }

    public MusicPlayPauseTextProperties(Parcel parcel) {
        super(parcel);
        playText = "Pause";
        pauseText = "Play";
        playText = parcel.readString();
        pauseText = parcel.readString();
    }

    public static final Parcelable.Creator<MusicPlayPauseTextProperties> CREATOR = new MusicPlayPauseTextPropertiesCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (playText == null) {
            dest.writeString("Pause");
        } else {
            dest.writeString(playText);
        }
        if (pauseText == null) {
            dest.writeString("Play");
        } else {
            dest.writeString(pauseText);
        }
    }

    @Override
    public void toJson(JSONObject jsonProperties) throws JSONException {
        super.toJson(jsonProperties);
        if (playText == null) {
            jsonProperties.put("MUSIC_PLAY_TEXT", "Pause");
        } else {
            jsonProperties.put("MUSIC_PLAY_TEXT", playText);
        }
        if (pauseText == null) {
            jsonProperties.put("MUSIC_PAUSE_TEXT", "Play");
        } else {
            jsonProperties.put("MUSIC_PAUSE_TEXT", pauseText);
        }
    }
}
