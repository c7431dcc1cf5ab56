/*
 * Turns an icon pack's XML drawable list, read through the given pull parser, into an in-memory
 * cursor of the icons that actually exist in the pack. The constructor does all the work, so
 * getCursor is ready as soon as the object exists. Category tags set the category that later item
 * rows are filed under. Each item tag yields at most one row, and only if its drawable name
 * resolves to a drawable in the pack's resources.
 */
package com.calrerex.themer.iconchoose;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.calrerex.themer.logging.Logger;

public class DrawableXmlParser
{
    private static final String TAG = DrawableXmlParser.class.getName();

    /**
     * Parsing runs here, so a parse or I/O failure surfaces only as a shorter cursor, never as an
     * exception to the caller. Getting the store instance opens the shared icon pack database on
     * first use.
     */
    public DrawableXmlParser(
            Context context,
            String packageName,
            XmlPullParser xpp,
            Resources resources
    )
    {
        this.resources = resources;
        this.packageName = packageName;
        store = IconPackStore.getInstance(context);
        parseAppFilter(xpp);
    }

    private void parseAppFilter(
            XmlPullParser xpp
    )
    {
        int id = 0;
        String categoryName;
        // Column order matters: rows are added by position in this order, and IconPackFragment
        // looks up the drawable column by its name.
        cursor = new MatrixCursor(new String[]{ "_id", "category_name", "drawable_name", "iconpack_package_name"});
        try
        {
            // Items that come before any titled category are filed under this name.
            categoryName = "default";

            // Only start tags are acted on; text, end tags and other events just advance the
            // parser until END_DOCUMENT.
            for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next())
            {
                if (eventType == XmlPullParser.START_TAG)
                {
                    String name = xpp.getName();
                    if (name.equals("category"))
                    {
                        // Only the first attribute is read, so a title given as the second
                        // attribute is not picked up.
                        if (xpp.getAttributeCount() < 1)
                            continue;
                        String attrName = xpp.getAttributeName(0);
                        String attrValue = xpp.getAttributeValue(0);
                        // a category without a title keeps the previous category name
                        if ("title".equals(attrName))
                            categoryName = attrValue;
                    }
                    else
                        if (name.equals("item"))
                        {
                            String drawableName = null;
                            if (xpp.getAttributeCount() < 1)
                                continue;
                            //handle component > drawable
                            Logger.logDebug(TAG, "xpp.getAttributeName(0)=" + xpp.getAttributeName(0)
                                            + "; xpp.getAttributeValue(0)=" + xpp.getAttributeValue(0)
                                   );


                            // Two layouts are accepted: drawable as the first attribute, or
                            // component first and drawable second; for example component="x"
                            // drawable="clock" gives "clock".
                            if ("drawable".equals(xpp.getAttributeName(0)))
                            {
                                drawableName = xpp.getAttributeValue(0);
                            } else
                            {
                                try
                                {
                                    // getAttributeName(1) on an item with only a component
                                    // attribute throws, which the empty catch turns into "no
                                    // drawable".
                                    if ("component".equals(xpp.getAttributeName(0)) && "drawable".equals(xpp.getAttributeName(1)))
                                    {
                                        drawableName = xpp.getAttributeValue(1);
                                    }
                                }
                                catch (IndexOutOfBoundsException e){} //only one attribute?
                            }
                            // getIdentifier returns 0 when the pack has no drawable of that name,
                            // so items pointing at missing icons are dropped.
                            if (drawableName == null || drawableName.isEmpty()
                                    || resources.getIdentifier(drawableName, "drawable", packageName) == 0)
                                continue;
                            final MatrixCursor.RowBuilder rb = cursor.newRow();
                            // Ids count only kept rows: if the second of three items is dropped,
                            // the rows get ids 0 and 1.
                            rb.add(id++);
                            rb.add(categoryName);
                            rb.add(drawableName);
                            rb.add(packageName);
                            cursor.moveToNext();
                        }
                }
            }
            // Only reached when parsing finishes without an exception; on an empty result
            // moveToFirst leaves the cursor before the first row.
            cursor.moveToFirst();

        } catch (XmlPullParserException ex)
        {
            Logger.logDebug(TAG, ex.getMessage());
        } catch (IOException ex)
        {
            Logger.logDebug(TAG, ex.getMessage());
        }
    }
    /**
     * Returns the cursor built in the constructor; after a parse error it holds the rows added
     * before the failure.
     */
    Cursor getCursor() {
        return cursor;
    }

    private Resources resources;
    private String packageName;
    private IconPackStore store;
    MatrixCursor cursor;
}
