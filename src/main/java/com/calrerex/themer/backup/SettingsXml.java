/*
 * Converts settings and widget placements to and from XML files on disk. Settings go under a "map"
 * root of int, long, boolean or string elements, each with a name attribute. readSettings parses
 * that shape back through readMap, readEntry and one reader per type. Widget lists use a "widgets"
 * root of "widget" elements whose attributes carry each LauncherWidgetInfo field. Settings and
 * widget writers append ".xml" to path/saveName, and readSettings rebuilds the same path/name.xml,
 * but readWidgets takes the full file path as given. Readers return null when the file is missing
 * or parsing fails, and writers return false on any failure.
 */
package com.calrerex.themer.backup;

import android.util.Log;
import android.util.Xml;

import com.calrerex.themer.FileUtils;
import com.calrerex.themer.LauncherWidgetInfo;
import com.calrerex.themer.preferences.BackupItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads and writes settings maps and widget lists as XML files.
 */
public class SettingsXml {
    // We don't use namespaces
    private static final String NAMESPACE = null;

    private static final String TAG = SettingsXml.class.getSimpleName();

    /**
     * Dispatches on the current start tag's name, which becomes SettingEntry.type, so callers see
     * "int", "long", "boolean" or "string". Each type reader leaves the parser on the element's
     * end tag, which readMap's loop relies on.
     */
    private static SettingEntry readEntry(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String name = parser.getName();
        NamedValue entry = null;
        if (name.equals("int")) {
            entry = readIntEntry(parser);
        } else if (name.equals("long")) {
            entry = readLongEntry(parser);
        } else if (name.equals("boolean")) {
            entry = readBooleanEntry(parser);
        } else if (name.equals("string")) {
            entry = readStringEntry(parser);
        }
        return new SettingEntry(name, entry.name, entry.value);
    }

    /**
     * Expects the parser on a widget start tag. Integer.parseInt throws NumberFormatException for
     * a missing or non-numeric attribute, and readWidgets does not catch it, so it reaches
     * readWidgets' caller. The provider attributes are simply null when absent.
     */
    private static LauncherWidgetInfo readWidget(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String name = "widget";
        parser.require(XmlPullParser.START_TAG, NAMESPACE, name);
        int fakeWidgetId = Integer.parseInt(parser.getAttributeValue(null, "fakeWidgetId"));
        int screen = Integer.parseInt(parser.getAttributeValue(null, "screen"));
        int cellX = Integer.parseInt(parser.getAttributeValue(null, "cellX"));
        int cellY = Integer.parseInt(parser.getAttributeValue(null, "cellY"));
        int spanX = Integer.parseInt(parser.getAttributeValue(null, "spanX"));
        int spanY = Integer.parseInt(parser.getAttributeValue(null, "spanY"));
        int container = Integer.parseInt(parser.getAttributeValue(null, "container"));
        String providerPackage = parser.getAttributeValue(null, "providerPackage");
        String providerClass = parser.getAttributeValue(null, "providerClass");
        // nextTag skips only whitespace, so the widget element must have no content; anything else
        // makes nextTag or the following require throw XmlPullParserException.
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, NAMESPACE, name);
        return new LauncherWidgetInfo(fakeWidgetId, screen, cellX, cellY, spanX, spanY, container,
                providerPackage, providerClass);
    }

    /**
     * For example, an int element with name "size" and value "4" yields NamedValue("size", 4),
     * with the int boxed to Integer.
     */
    private static NamedValue readIntEntry(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String name = "int";
        parser.require(XmlPullParser.START_TAG, NAMESPACE, name);
        String keyName = parser.getAttributeValue(null, "name");
        int value = Integer.parseInt(parser.getAttributeValue(null, "value"));
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, NAMESPACE, name);
        return new NamedValue(keyName, value);
    }

    private static NamedValue readLongEntry(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String name = "long";
        parser.require(XmlPullParser.START_TAG, NAMESPACE, name);
        String keyName = parser.getAttributeValue(null, "name");
        // A value outside the long range, or a missing value attribute, throws
        // NumberFormatException.
        long value = Long.parseLong(parser.getAttributeValue(null, "value"));
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, NAMESPACE, name);
        return new NamedValue(keyName, value);
    }

    private static NamedValue readBooleanEntry(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String name = "boolean";
        parser.require(XmlPullParser.START_TAG, NAMESPACE, name);
        String keyName = parser.getAttributeValue(null, "name");
        String valueString = parser.getAttributeValue(null, "value");
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, NAMESPACE, name);
        // Boolean.valueOf gives true only for "true" in any case; any other text, or a missing
        // attribute (null), becomes false.
        return new NamedValue(keyName, Boolean.valueOf(valueString));
    }

    private static NamedValue readStringEntry(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String name = "string";
        parser.require(XmlPullParser.START_TAG, NAMESPACE, name);
        String keyName = parser.getAttributeValue(null, "name");
        // An empty string element goes straight to its end tag, so the value stays ""; with text,
        // getText reads it and nextTag moves on to the end tag.
        String value = "";
        if (parser.next() == XmlPullParser.TEXT) {
            value = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, NAMESPACE, name);
        return new NamedValue(keyName, value);
    }

    /**
     * Reads path/themeName.xml into entries in file order. Once the file is opened, the stream is
     * closed on every path.
     */
    public static List<SettingEntry> readSettings(String themeName, String path) {
        List<SettingEntry> entries = null;
        FileInputStream inputStream;
        // For example, path "/a/themes" and themeName "dark" give "/a/themes/dark.xml".
        String flieName = path + "/" + themeName + ".xml";
        try {
            inputStream = new FileInputStream(flieName);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Could not find file for reading setting", e);
            return entries;
        }
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            // Advances past the XML declaration and whitespace to the root start tag, which
            // readMap then requires to be "map".
            parser.nextTag();
        } catch (XmlPullParserException e1) {
            Log.e(TAG, "Could not set feature or the inputstream ", e1);
            FileUtils.closeQuietly(inputStream);
            return entries;
        } catch (IOException e1) {
            Log.e(TAG, "", e1);
            FileUtils.closeQuietly(inputStream);
            return entries;
        }
        // Parse errors are only printed, so entries stays null and the caller cannot tell a
        // malformed file from a missing one.
        try {
            entries = readMap(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        return entries;
    }

    /**
     * An empty widgets root yields an empty list. A child element other than widget makes
     * readWidget's require throw, which turns the whole result into null.
     */
    public static ArrayList<LauncherWidgetInfo> readWidgets(String path) {
        String flieName = path;
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(flieName);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "Could not find file for reading widgets", e);
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            parser.nextTag();
        } catch (XmlPullParserException e1) {
            Log.e(TAG, "Could not set feature or the inputstream ", e1);
            FileUtils.closeQuietly(inputStream);
            return null;
        } catch (IOException e1) {
            Log.e(TAG, "", e1);
            FileUtils.closeQuietly(inputStream);
            return null;
        }
        ArrayList<LauncherWidgetInfo> entries = new ArrayList<LauncherWidgetInfo>();
        try {
            parser.require(XmlPullParser.START_TAG, NAMESPACE, "widgets");
            // Each readWidget call stops on its own end tag, so the next END_TAG this loop meets
            // at top level is the closing widgets tag. Whitespace text between children is skipped
            // by the event-type check.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                entries.add(readWidget(parser));
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            entries = null;
        } catch (IOException e) {
            e.printStackTrace();
            entries = null;
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
        return entries;
    }

    /**
     * Same loop shape as readWidgets: returns an empty list for an empty map element, and throws
     * if the root is not "map".
     */
    private static List<SettingEntry> readMap(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        List<SettingEntry> entries = new ArrayList<SettingEntry>();

        parser.require(XmlPullParser.START_TAG, NAMESPACE, "map");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            entries.add(readEntry(parser));
        }
        return entries;
    }

    /**
     * Copies each BackupItem's key and value into parallel arrays in list order, then writes
     * path/saveName.xml through writeMap. Values of types writeEntries does not handle are left
     * out of the file.
     */
    public static boolean writeSettings(String saveName, String path, ArrayList<BackupItem> items) {
        String[] names = new String[items.size()];
        Object[] values = new Object[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).key;
            values[i] = items.get(i).value;
        }
        return writeMap(path + "/" + saveName, names, values);
    }

    /**
     * The file written is path/saveName plus ".xml", which writeWidgetFile appends.
     */
    public static boolean writeWidgets(String saveName, String path, ArrayList<LauncherWidgetInfo> items) {
        String flieName = path + "/" + saveName;
        Log.i(SettingsXml.class.getSimpleName(), "Writing widgets to " + flieName + ".xml");
        new File(flieName + ".xml");
        return writeWidgetFile(flieName, items);
    }

    /**
     * Returns true only if the whole document is serialized and the stream is closed without an
     * exception.
     */
    private static boolean writeWidgetFile(String flieName, ArrayList<LauncherWidgetInfo> items) {
        Log.i(SettingsXml.class.getSimpleName(), "Writing settings to " + flieName + ".xml");
        File file = new File(flieName + ".xml");
        BufferedOutputStream fos = null;

        try {
            // Opening and closing a stream here first creates the file, or empties an existing
            // one; an IOException, for example a missing parent directory, returns false before
            // any XML is written.
            fos = new BufferedOutputStream(new FileOutputStream(file));
            file.createNewFile();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Log.e("IOException", "exception in createNewFile() method");
            return false;
        }
        // our FileOutputStream
        FileOutputStream fileos = null;
        try {
            fileos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "can't create FileOutputStream");
            return false;
        }

        boolean result = true;
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(fileos, "UTF-8");
            // Encoding comes from setOutput; the Boolean argument marks the document standalone.
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "widgets");
            // A null items list throws NullPointerException here, which the catch below turns into
            // a false result.
            for (LauncherWidgetInfo item : items) {
                writeWidget(serializer, item);
            }
            serializer.endTag(null, "widgets");
            serializer.endDocument();
            serializer.flush();
            fileos.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            FileUtils.closeQuietly(fileos);
        }
        return result;
    }

    /**
     * Attribute names mirror those readWidget parses, so a written list reads back field for
     * field.
     */
    private static void writeWidget(XmlSerializer serializer, LauncherWidgetInfo item)
            throws IOException {
        serializer.startTag(null, "widget");
        serializer.attribute(null, "fakeWidgetId", String.valueOf(item.fakeWidgetId));
        serializer.attribute(null, "screen", String.valueOf(item.screen));
        serializer.attribute(null, "cellX", String.valueOf(item.cellX));
        serializer.attribute(null, "cellY", String.valueOf(item.cellY));
        serializer.attribute(null, "spanX", String.valueOf(item.spanX));
        serializer.attribute(null, "spanY", String.valueOf(item.spanY));
        serializer.attribute(null, "container", String.valueOf(item.container));
        serializer.attribute(null, "providerPackage", item.providerPackage);
        serializer.attribute(null, "providerClass", item.providerClass);
        serializer.endTag(null, "widget");
    }

    /**
     * filename excludes the extension; ".xml" is appended. It uses the same create-then-serialize
     * sequence as writeWidgetFile, with a "map" root filled by writeEntries.
     */
    public static boolean writeMap(String filename, String[] keyNames, Object[] keyValues) {
        Log.i(SettingsXml.class.getSimpleName(), "Writing settings to " + filename + ".xml");
        File file = new File(filename + ".xml");
        BufferedOutputStream fos = null;

        try {
            fos = new BufferedOutputStream(new FileOutputStream(file));
            file.createNewFile();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            Log.e("IOException", "exception in createNewFile() method");
            return false;
        }
        // our FileOutputStream
        FileOutputStream fileos = null;
        try {
            fileos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "can't create FileOutputStream");
            return false;
        }

        boolean result = true;
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(fileos, "UTF-8");
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startTag(null, "map");
            writeEntries(serializer, keyNames, keyValues);
            serializer.endTag(null, "map");
            serializer.endDocument();
            serializer.flush();
            fileos.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            FileUtils.closeQuietly(fileos);
        }
        return result;

    }

    /**
     * Pairs keyNames[i] with keyValues[i] by position. If the arrays differ in length, nothing is
     * written and the map element stays empty, with no exception.
     */
    public static void writeEntries(XmlSerializer serializer, String[] keyNames,
            Object[] keyValues) throws IOException {
        if (keyNames.length == keyValues.length) {
            int index = 0;
            // Float, Double, null and any other type are skipped. For example, names {"a","b","c"}
            // and values {1, 2.5f, "x"} give an int element for "a", nothing for "b", and a string
            // element with text "x" for "c".
            for (Object entry : keyValues) {
                if (entry instanceof Integer) {
                    serializer.startTag(null, "int");
                    serializer.attribute(null, "name", keyNames[index]);
                    serializer.attribute(null, "value", String.valueOf(((Integer) keyValues[index])));
                    serializer.endTag(null, "int");
                } else if (entry instanceof Long) {
                    serializer.startTag(null, "long");
                    serializer.attribute(null, "name", keyNames[index]);
                    serializer.attribute(null, "value", String.valueOf(((Long) keyValues[index])));
                    serializer.endTag(null, "long");
                } else if (entry instanceof Float) {
                    // Floats are not written
                } else if (entry instanceof String) {
                    serializer.startTag(null, "string");
                    serializer.attribute(null, "name", keyNames[index]);
                    // String values go in element text, not a value attribute, matching how
                    // readStringEntry reads them back.
                    serializer.text(((String) keyValues[index]));
                    serializer.endTag(null, "string");
                } else if (entry instanceof Double) {
                    // Doubles are not written
                } else if (entry instanceof Boolean) {
                    serializer.startTag(null, "boolean");
                    serializer.attribute(null, "name", keyNames[index]);
                    // Written as "true" or "false", which Boolean.valueOf parses back to the same
                    // value.
                    serializer.attribute(null, "value", ((Boolean) keyValues[index]) ? "true"
                            : "false");
                    serializer.endTag(null, "boolean");
                }
                // Advanced for skipped values too, so each later name stays aligned with its
                // value.
                index++;
            }
        }

    }
}
