/*
 * Holds the settings every widget element shares (an ID timestamp, position and size, colors,
 * selection, rotation, a tap intent and alignment) and moves them between live fields, a JSON
 * object and a Parcel. Position and size are pixels in the fields, are converted to dp on every
 * write and back to pixels on every read, in both formats. Subclasses call the matching super
 * constructor or super write first and then handle their own fields. The parcel is therefore one
 * flat sequence, and at every level the write order must match the Parcel constructor's read
 * order.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.calrerex.superwidget.UI.Alignment;
import com.calrerex.themer.DensityUtils;
import com.calrerex.themer.logging.Logger;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralProperties implements Parcelable {
    public long timestamp = 0;
    public int posX = 0;
    public int posY = 0;
    public int width = 0;
    public int height = 0;

    public int bgColor = Color.TRANSPARENT;
    public int color = Color.WHITE;
    public boolean selected;
    public int rotation = 0;
    public Intent hotspotIntent;
    public Alignment alignment = Alignment.LEFT;

    public GeneralProperties() {
        timestamp = System.currentTimeMillis();
    }

    /**
     * Reads the keys in a fixed order inside one try. A missing or mistyped key throws
     * JSONException, which is only logged: fields read before it keep their JSON values and every
     * later field keeps its default.
     */
    public GeneralProperties(JSONObject jsonProperties) {
        try {
            timestamp = jsonProperties.getLong("ID");
            posX = DensityUtils.dpToPx(jsonProperties.getDouble("POS_X"));
            posY = DensityUtils.dpToPx(jsonProperties.getDouble("POS_Y"));
            width = DensityUtils.dpToPx(jsonProperties.getDouble("WIDTH"));
            height = DensityUtils.dpToPx(jsonProperties.getDouble("HEIGHT"));
            bgColor = jsonProperties.getInt("BG_COLOR");
            color = jsonProperties.getInt("COLOR");
            // Any positive value counts as selected. IS_SELECTED 2 gives true, which toJson writes
            // back as 1.
            selected = jsonProperties.getInt("IS_SELECTED") > 0;
            rotation = jsonProperties.getInt("ROTATION");
            String hotspotIntentString = jsonProperties.getString("HOTSPOT_INTENT");
            // An empty HOTSPOT_INTENT, which toJson writes for a null intent, leaves hotspotIntent
            // null.
            if (!TextUtils.isEmpty(hotspotIntentString)) {
                try {
                    hotspotIntent = Intent.parseUri(hotspotIntentString, Intent.URI_INTENT_SCHEME);
                    // A parsed intent aimed at a com.android.settings class whose name contains
                    // PowerUsageSummaryActivity is replaced by an explicit launcher intent with an
                    // app-open extra naming "Battery Info". The current time appended to its
                    // action makes each rebuilt action string distinct. If the parsed intent has
                    // no component, getComponent() is null; the NullPointerException lands in the
                    // catch below and hotspotIntent keeps the parsed intent.
                    if (hotspotIntent.getComponent().getPackageName().equals("com.android.settings")
                            && hotspotIntent.getComponent().getClassName().contains("PowerUsageSummaryActivity")) {
                        hotspotIntent = new Intent();
                        hotspotIntent.setAction("com.calrerex.themer.ACTION_THEMER_ACTION" + System.currentTimeMillis());
                        hotspotIntent.setComponent(new ComponentName("com.calrerex.themer", "com.calrerex.themer.Launcher"));
                        hotspotIntent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION", "com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN");
                        hotspotIntent.putExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME", "Battery Info");
                    }
                } catch (Exception e) {
                    Log.e("GeneralProperties", "URISyntaxException=" + hotspotIntentString, e);
                }
            }
            // valueOf accepts only an exact Alignment constant name, as toJson writes it. Any
            // other text throws IllegalArgumentException out of this constructor.
            alignment = Alignment.valueOf(jsonProperties.getString("ALIGNMENT"));
        } catch (JSONException e) {
            Log.e("GeneralProperties", "GeneralProperties", e);
        }
    }

    /**
     * Reads in exactly writeToParcel's order. It has no settings-screen rewrite, and it catches
     * only URISyntaxException from parsing.
     */
    public GeneralProperties(Parcel parcel) {
        timestamp = parcel.readLong();
        posX = DensityUtils.dpToPx(parcel.readDouble());
        posY = DensityUtils.dpToPx(parcel.readDouble());
        width = DensityUtils.dpToPx(parcel.readDouble());
        height = DensityUtils.dpToPx(parcel.readDouble());
        bgColor = parcel.readInt();
        color = parcel.readInt();
        selected = parcel.readInt() > 0;
        rotation = parcel.readInt();
        String hotspotIntentString = parcel.readString();
        if (!TextUtils.isEmpty(hotspotIntentString)) {
            try {
                hotspotIntent = Intent.parseUri(hotspotIntentString, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                Log.e("GeneralProperties", "URISyntaxException=" + hotspotIntentString, e);
            }
        }
        alignment = Alignment.valueOf(parcel.readString());
    }

    /**
     * Android finds this static field by name to rebuild instances. Each subclass declares its
     * own, so instances come back as their own type.
     */
    public static final Parcelable.Creator<GeneralProperties> CREATOR = new GeneralPropertiesCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeDouble(DensityUtils.pxToDp(posX));
        dest.writeDouble(DensityUtils.pxToDp(posY));
        dest.writeDouble(DensityUtils.pxToDp(width));
        dest.writeDouble(DensityUtils.pxToDp(height));
        dest.writeInt(bgColor);
        dest.writeInt(color);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(rotation);
        // Null is written as an empty string, and the reader's isEmpty check turns that back into
        // null.
        if (hotspotIntent == null) {
            dest.writeString("");
        } else {
            dest.writeString(hotspotIntent.toUri(Intent.URI_INTENT_SCHEME));
        }
        dest.writeString(alignment.name());
    }

    /**
     * Fills the caller's object in place, so subclass overrides can call this first and then add
     * their keys to the same object.
     */
    public void toJson(JSONObject jsonProperties) throws JSONException {
        jsonProperties.put("ID", timestamp);
        jsonProperties.put("POS_X", DensityUtils.pxToDp(posX));
        jsonProperties.put("POS_Y", DensityUtils.pxToDp(posY));
        jsonProperties.put("WIDTH", DensityUtils.pxToDp(width));
        jsonProperties.put("HEIGHT", DensityUtils.pxToDp(height));
        jsonProperties.put("BG_COLOR", bgColor);
        jsonProperties.put("COLOR", color);
        jsonProperties.put("IS_SELECTED", selected ? 1 : 0);
        jsonProperties.put("ROTATION", rotation);
        if (hotspotIntent == null) {
            jsonProperties.put("HOTSPOT_INTENT", "");
        } else {
            jsonProperties.put("HOTSPOT_INTENT", hotspotIntent.toUri(Intent.URI_INTENT_SCHEME));
        }
        jsonProperties.put("ALIGNMENT", alignment.toString());
    }

    /**
     * Rewrites only WIDTH in an existing JSON object, converting the pixel width to dp. The old
     * value is read only for the debug log. If WIDTH is absent, that read throws, the put is
     * skipped and the object stays unchanged.
     */
    public static void updateWidth(JSONObject jsonProperties, GeneralProperties properties) {
        try {
            Logger.logDebug("GeneralProperties", new StringBuilder().append("updatePositionsFromProperties: old/new: ").append(DensityUtils.dpToPx(jsonProperties.getDouble("WIDTH"))).append("/").append(properties.width).toString());
            jsonProperties.put("WIDTH", DensityUtils.pxToDp(properties.width));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
