package com.calrerex.themer.iconchoose;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.calrerex.themer.logging.Logger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads an icon pack's appfilter.xml (the sibling of DrawableXmlParser, which reads drawable.xml):
 * its items (component -> drawable, kept only when the pack has the drawable), and the iconback,
 * iconmask and scale entries. Parsing runs in the constructor.
 */
public class AppFilterParser
{
    private static final String TAG = AppFilterParser.class.getName();

    private final Resources resources;
    private final String packageName;
    private final HashMap<String, String> appFilters = new HashMap<String, String>();
    private String background;
    private String mask = "";
    private float scale = 1.0f;

    public AppFilterParser(Context context, String packageName, XmlPullParser xpp, Resources resources)
    {
        this.resources = resources;
        this.packageName = packageName;
        parse(xpp);
    }

    private void parse(XmlPullParser xpp)
    {
        try
        {
            for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next())
            {
                if (eventType != XmlPullParser.START_TAG)
                    continue;
                String name = xpp.getName();
                if (name.equals("item"))
                {
                    String component = xpp.getAttributeValue(null, "component");
                    String drawable = xpp.getAttributeValue(null, "drawable");
                    if (component != null && drawable != null && !drawable.isEmpty()
                            && resources.getIdentifier(drawable, "drawable", packageName) != 0)
                        appFilters.put(component, drawable);
                }
                else if (name.equals("iconback"))
                    background = xpp.getAttributeValue(null, "img1");
                else if (name.equals("iconmask"))
                {
                    String img = xpp.getAttributeValue(null, "img1");
                    mask = img == null ? "" : img;
                }
                else if (name.equals("scale"))
                {
                    String factor = xpp.getAttributeValue(null, "factor");
                    if (factor != null)
                        scale = Float.parseFloat(factor);
                }
            }
        }
        catch (XmlPullParserException | IOException | NumberFormatException ex)
        {
            Logger.logDebug(TAG, String.valueOf(ex.getMessage()));
        }
    }

    /** The pack's icons, one row each (_id, drawable_name, iconpack_package_name), on its first row. */
    public Cursor buildCursor()
    {
        MatrixCursor cursor = new MatrixCursor(new String[] { "_id", IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_DRAWABLE_NAME,
                IconPackDatabaseHelper.APP_FILTER_PLUGINS_COL_ICONPACK_PACKAGE_NAME });
        int id = 0;
        for (String drawable : new java.util.TreeSet<String>(appFilters.values()))
            cursor.addRow(new Object[] { id++, drawable, packageName });
        cursor.moveToFirst();
        return cursor;
    }

    /** Component (as written in the file, e.g. ComponentInfo{pkg/cls}) -> drawable name. */
    public HashMap<String, String> getAppFilters()
    {
        return appFilters;
    }

    /** The iconback image, or null when the pack has none. */
    public String getBackground()
    {
        return background;
    }

    public float getScale()
    {
        return scale;
    }

    /** The iconmask image, or "" when the pack has none. */
    public String getMask()
    {
        return mask;
    }
}
