package org.qualevik.zwlib.render;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.qualevik.zwlib.FileEntry;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.ResourceStream;
import org.qualevik.zwlib.evaluator.TextParser;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.util.Logger;

/**
 * A set of icons that an iconset module shows by the state of the widget. An iconset is a folder or a zip
 * named after its source in the data folder "IconSets", or the asset folder "iconsets/&lt;source&gt;" of
 * this app. Its "iconset.properties" holds: title, description, demo (sample text), type (0 = a typeface
 * whose glyphs are the icons, 1 = bitmaps), font (the typeface file), icons (the bitmap folder, default
 * "icons"), default (the bitmap shown when the chosen one is missing), modes (keys separated by ','), with
 * mode.&lt;key&gt;=label, and the icon template icon.&lt;mode&gt; (or icon): a text template (TextParser)
 * whose expansion is the icon's file name for bitmaps, or its glyphs for a typeface, e.g.
 * icon.battery=battery_$round(#BLEVN#/10)*10$.png.
 */
public class Iconset {
    private static final String INFO = "iconset.properties";
    private static final String ASSET_FOLDER = "iconsets";

    /** One way of showing the set: its label and its key. */
    public static class Mode {
        public String label;
        public String value;

        Mode(String value, String label) {
            this.value = value;
            this.label = label;
        }
    }

    private final Context context;
    private final FileEntry file;
    private final String mode;
    private final Properties info = new Properties();
    private boolean valid = false;

    public Iconset(Context context, FileEntry file, boolean full, String mode) {
        this.context = context;
        this.file = file;
        this.mode = mode;
        if (file != null) {
            ResourceStream rs = openFile(INFO);
            if (rs != null) {
                try {
                    info.load(rs.getStream());
                    valid = true;
                } catch (IOException e) {
                    Logger.error("Iconset", "Unreadable " + INFO + " in " + file);
                } finally {
                    rs.close();
                }
            }
        }
    }

    /** The iconset of the given source, looked up among listIconsets. */
    public Iconset(Context context, String source, boolean full, String mode, int widgetId) {
        this(context, find(context, source), full, mode);
    }

    private static FileEntry find(Context context, String source) {
        if (source != null) {
            for (FileEntry entry : listIconsets(context)) {
                if (source.equals(sourceOf(entry))) {
                    return entry;
                }
            }
        }
        return null;
    }

    private static String sourceOf(FileEntry entry) {
        String name = new File(entry.getPath()).getName();
        return name.toLowerCase().endsWith(".zip") ? name.substring(0, name.length() - 4) : name;
    }

    /** The iconsets in the data folder (folders and zips), then those among this app's assets. */
    public static Iterable<FileEntry> listIconsets(Context context) {
        List<FileEntry> result = new ArrayList<FileEntry>();
        File[] files = QualevikApp.getDataDir("IconSets").listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory() || f.getName().toLowerCase().endsWith(".zip")) {
                    result.add(new FileEntry(FileEntry.FILE, null, f.getAbsolutePath()));
                }
            }
        }
        try {
            String[] assets = context.getAssets().list(ASSET_FOLDER);
            if (assets != null) {
                for (String name : assets) {
                    result.add(new FileEntry(FileEntry.ASSET, null, ASSET_FOLDER + "/" + name));
                }
            }
        } catch (IOException e) {
            // no bundled iconsets
        }
        return result;
    }

    public boolean isValid() {
        return valid;
    }

    public String getSource() {
        return file != null ? sourceOf(file) : null;
    }

    public String getTitle() {
        return info.getProperty("title", getSource());
    }

    public String getDescription() {
        return info.getProperty("description", "");
    }

    public String getDemo() {
        return info.getProperty("demo", "");
    }

    /** 0 for a typeface set, 1 for bitmaps */
    public int getType() {
        try {
            return Integer.parseInt(info.getProperty("type", "1").trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public Mode[] getModes() {
        String keys = info.getProperty("modes", "").trim();
        if (keys.length() == 0) {
            return new Mode[0];
        }
        String[] split = keys.split(",");
        Mode[] modes = new Mode[split.length];
        for (int i = 0; i < split.length; i++) {
            String key = split[i].trim();
            modes[i] = new Mode(key, info.getProperty("mode." + key, key));
        }
        return modes;
    }

    private String iconTemplate() {
        String template = mode != null && mode.length() > 0 ? info.getProperty("icon." + mode) : null;
        return template != null ? template : info.getProperty("icon", "");
    }

    /** The bitmap's file name for the module's current state. */
    public String getIconName(ModulePreset preset) {
        return TextParser.expandText(preset, iconTemplate()).trim();
    }

    /** The glyphs for the module's current state. */
    public String getIconText(ModulePreset preset) {
        return TextParser.expandText(preset, iconTemplate());
    }

    public String getIconsPath() {
        return info.getProperty("icons", "icons");
    }

    public String getDefaultImage() {
        return getIconsPath() + "/" + info.getProperty("default", "default.png");
    }

    public String getFont() {
        return info.getProperty("font", "");
    }

    public long getLastModified() {
        return file != null && file.isLocalFile() ? new File(file.getPath()).lastModified() : 0;
    }

    public FileEntry getFile() {
        return file;
    }

    /** A file of the iconset by its path inside it, or null when it is not there. */
    public ResourceStream openFile(String name) {
        if (file == null || name == null) {
            return null;
        }
        try {
            if (file.isAsset()) {
                return new ResourceStream(context.getAssets().open(file.getPath() + "/" + name), null);
            } else if (file.isZip()) {
                ZipFile zip = new ZipFile(file.getPath());
                ZipEntry entry = zip.getEntry(name);
                if (entry == null) {
                    zip.close();
                    return null;
                }
                InputStream in;
                try {
                    in = zip.getInputStream(entry);
                } catch (IOException e) {
                    zip.close();
                    throw e;
                }
                return new ResourceStream(in, zip);
            } else {
                File f = new File(file.getPath(), name);
                return f.isFile() ? new ResourceStream(new FileInputStream(f), null) : null;
            }
        } catch (IOException e) {
            return null;
        }
    }
}
