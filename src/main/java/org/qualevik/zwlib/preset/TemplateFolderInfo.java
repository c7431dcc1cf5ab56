/*
 * Represents one source of template archives, which is a storage directory, this app's own assets
 * or an installed plugin package, and answers listing, opening and display queries by switching on
 * the type code. For the asset and plugin kinds an AssetManager is tried first. Plugins then fall
 * back to a content provider whose authority is the package name plus ".zwprovider". Storage
 * folders are read directly with File. Listed templates are TemplateInfo objects that call back
 * into openAsset to read their archives. Plugin name, description, icon and save permission come
 * from named resources in the plugin package.
 */
package org.qualevik.zwlib.preset;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.util.Logger;

/**
 * Represents a folder containing Qualevik Templates
 *
 */
public class TemplateFolderInfo {
    /**
     * Used for this app's assets, strings and drawables, and for reaching the content resolver and
     * package manager.
     */
    private Context context;
    /**
     * Folder type: 0 none, 1 folder on storage, 2 built-in assets, 3 plugin package
     */
    private int type;
    /**
     * For type 1 this is a directory path, and for type 3 a package name. TemplateInfo.getFile
     * also joins it with a template file name.
     */
    private String source;

    public TemplateFolderInfo(Context ctx, int type, String source) {
        this.context = ctx;
        this.type = type;
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    private File getSourceFile() {
        return new File(getSource());
    }

    private String getFileName() {
        return getSourceFile().getName();
    }

    public boolean isPlugin() {
        return type == 3;
    }

    /** False only for a plugin whose package is not installed. */
    public boolean isAvailable() {
        // Each call asks the package manager again, because nothing is cached. Non-plugin types
        // always count as available.
        return type != 3 || getPluginResources(context, source) != null;
    }

    private AssetManager getAssetManager() {
        // Stays null for types 0 and 1 and for uninstalled plugins, so callers skip the asset path
        // and go straight to the provider or file lookups.
        AssetManager am = null;
        if (type == 2)
            am = context.getAssets();
        else if (type == 3) {
            Resources res = getPluginResources(context, source);
            if (res != null)
                am = res.getAssets();
        }
        return am;
    }

    /**
     * Open an asset file
     *
     * @param name Name of asset
     * @return Inputstream, if found, null otherwise.
     */
    public InputStream openAsset(String name) {
        AssetManager am = getAssetManager();
        InputStream is = null;
        if (am != null) {
            if (type == 2 || type == 3) {
                try {
                    is = am.open(name);
                    if (Logger.enabled)
                        Logger.verbose("TemplateFolderInfo", "Opening Asset: " + name);
                    return is;
                } catch (IOException e) {
                }

                // Backward compatibility: See if the asset name ends with .jet and open that
                try {
                    is = am.open(name + ".jet");
                    if (Logger.enabled)
                        Logger.verbose("TemplateFolderInfo", "Opening Asset: " + name);
                    return is;
                } catch (IOException e) {
                }
            }
        }

        if (type == 3) {
            // The asset name is used unchanged as the URI path, so the provider sees the same
            // relative path as the AssetManager.
            Uri uri = Uri.parse("content://" + source + ".zwprovider/" + name);
            try {
                // A provider that throws instead of returning null ends in the catch below, so the
                // ".jet" retry runs only on a null descriptor, and never for ".zip" names.
                AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, null);
                if (fd == null && !name.endsWith(".zip")) {
                    // Try the uri with .jet appended
                    uri = Uri.parse(uri.toString() + ".jet");
                    fd = context.getContentResolver().openAssetFileDescriptor(uri, null);
                }

                if (fd != null) {
                    if (Logger.enabled)
                        Logger.verbose("TemplateFolderInfo", "Opening Commercial Asset: " + name);
                    is = fd.createInputStream();

                    if (is == null)
                        Logger.warn("TemplateFolderInfo", "Null IS from provider!");
                    // The caller owns the returned stream and must close it.
                    return is;
                }
            } catch (Exception e) {
                Logger.warn("TemplateFolderInfo", "Unable to open asset: " + e.getMessage());
                e.printStackTrace();
            }
        }


        // Reached for types 0 and 1, and whenever every lookup failed.
        return null;
    }

    /**
     * List assets
     *
     * @param path Path
     * @return String of assets present at path
     * @see android.content.res.AssetManager#list(String path)
     */
    public String[] listAssets(String path) {
        // An AssetManager listing is returned only when it is non-empty. An empty listing or an
        // exception falls through to the provider query for plugins.
        AssetManager am = getAssetManager();

        if (am != null) {
            if (type == 2 || type == 3) {
                try {
                    String assets[] = am.list(path);
                    if (assets.length > 0) {
                        return assets;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        // Plugin could be a commercial app in which case we try to talk to its provider
        List<String> assets = new ArrayList<String>();
        // Column 0 of each provider row is taken as a file name. Any ".jet" suffix is dropped so
        // the names match the ones callers pass back to openAsset.
        if (type == 3) {
            Uri uri = Uri.parse("content://" + source + ".zwprovider/" + path);
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String file = cursor.getString(0);
                    file = stripJetExtension(file);

                    assets.add(file);
                }
                cursor.close();
            }
        }
        // Gives an empty array rather than null when nothing is found, including for every type 1
        // folder.
        return assets.toArray(new String[assets.size()]);
    }

    /**
     * Removes one trailing ".jet", so "Clock.zw.jet" becomes "Clock.zw". Null and other names pass
     * through unchanged.
     */
    private String stripJetExtension(String str) {
        if (str != null && str.endsWith(".jet")) {
            int len = ".jet".length();
            str = str.substring(0, str.length() - len);
        }
        return str;
    }

    /**
     * List templates
     *
     * @return Returns a list of TemplateInfo templates in the folder
     */
    public TemplateInfo[] listTemplates() {
        // Templates come from the "templates" asset folder, from a plugin's provider, or from the
        // storage directory, depending on type.
        List<TemplateInfo> templates = new ArrayList<TemplateInfo>();
        boolean foundAssets = false;

        AssetManager am = getAssetManager();
        if (am != null) {
            if (type == 2 || type == 3) {
                try {
                    String[] assets = am.list("templates");
                    // If a plugin has any entry under "templates", its provider is never queried,
                    // even if none of those entries end in ".zw".
                    foundAssets = assets.length > 0;
                    for (String template : assets) {
                        // "Clock.zw.jet" becomes "Clock.zw", so the ".zw" filter below matches.
                        // TemplateInfo then drops the ".zw".
                        template = stripJetExtension(template);
                        if (template.endsWith(".zw")) {
                            TemplateInfo ti = new TemplateInfo(template, this);
                            ConfigData info = ti.getInfo();
                            // Each candidate is opened and scanned through getInfo. Only templates
                            // with non-zero min columns and rows are kept. getInfo uses 1 when
                            // preset.json omits these keys, so an omitted key does not exclude a
                            // template.
                            if (info.widgetMinCols != 0 && info.widgetMinRows != 0) {
                                templates.add(ti);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

        // Provider rows are not filtered by the ".zw" suffix, unlike the asset listing above.
        if (!foundAssets && type == 3) {
            Uri uri = Uri.parse("content://" + source + ".zwprovider/templates");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String file = cursor.getString(0);
                    file = stripJetExtension(file);

                    TemplateInfo ti = new TemplateInfo(file, this);
                    ConfigData info = ti.getInfo();
                    if (info.widgetMinCols != 0 && info.widgetMinRows != 0) {
                        templates.add(ti);
                    }
                }
                cursor.close();
            }
        } else if (type == 1) {
            // listFiles gives null when the path is not a readable directory, which the check
            // below turns into an empty result.
            File files[] = getSourceFile().listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String filename = files[i].getName();
                    if (filename.endsWith(".zw")) {
                        // The name keeps its ".zw" here. TemplateInfo strips it, and getFile later
                        // rebuilds source + "/" + name + ".zw".
                        TemplateInfo ti = new TemplateInfo(filename, this);
                        ConfigData info = ti.getInfo();
                        if (info.widgetMinCols != 0 && info.widgetMinRows != 0) {
                            templates.add(ti);
                        }
                    }
                }
            }
        }

        return templates.toArray(new TemplateInfo[templates.size()]);
    }

    /*
	 * Get the display name of the folder based on type.
	 */
    public String getName() {
        // Branch order matters: the directory names "AutoSave" and "Templates" get localized names
        // before the generic type 1 case returns the raw directory name.
        if (type == 0) {
            return context.getString(StringIds.text_unknown);
        } else if (type == 2) {
            return context.getString(StringIds.template_builtin_name);
        } else if (type == 1 && "AutoSave".equals(getFileName())) {
            return context.getString(StringIds.template_autosave_name);
        } else if (type == 1 && "Templates".equals(getFileName())) {
            return context.getString(StringIds.template_sdcard_name);
        } else if (type == 1) {
            return getFileName();
        } else if (type == 3) {
            // Plugins may name themselves through the string resource "qualevik_pack_name". Without
            // it, the package name in source is shown.
            String pluginName = getSource();
            Resources res = getPluginResources(context, pluginName);
            if (res != null) {
                // getIdentifier returns 0 when the plugin has no such string, so the source
                // package name is shown instead.
                int id = res.getIdentifier("qualevik_pack_name", "string", pluginName);
                if (id != 0)
                    return res.getString(id);
            }
        }

        // Reached by plugins without a usable name resource and by unmatched type codes.
        return getSource();
    }

    /*
     * Get description
     */
    public String getDescription() {
        // Any folder whose type is not matched, and any plugin without "qualevik_pack_desc", gets
        // the unknown text.
        if (type == 0) {
            return context.getString(StringIds.text_unknown);
        } else if (type == 2) {
            return context.getString(StringIds.template_builtin_desc);
        } else if (type == 1 && "AutoSave".equals(getFileName())) {
            // Every other type 1 directory, "Templates" included, shares the storage description.
            return context.getString(StringIds.template_autosave_desc);
        } else if (type == 1) {
            return context.getString(StringIds.template_sdcard_desc);
        } else if (type == 3) {
            String pluginName = getSource();
            Resources res = getPluginResources(context, pluginName);
            if (res != null) {
                int id = res.getIdentifier("qualevik_pack_desc", "string", pluginName);
                if (id != 0)
                    return res.getString(id);
            }
        }

        return context.getString(StringIds.text_unknown);
    }

    /*
    * Get icon
    */
    public Drawable getIcon() {
        Drawable dr = null;
        try {
            // Every branch loads a drawable, so the catch below turns an OutOfMemoryError in any
            // of them into a null icon.
            if (type == 0) {
                return context.getResources().getDrawable(DrawableIds.ic_launcher);
            } else if (type == 2) {
                return context.getResources().getDrawable(DrawableIds.ic_builtin);
            } else if (type == 1 && "AutoSave".equals(getFileName())) {
                return context.getResources().getDrawable(DrawableIds.ic_sdcard_auto);
            } else if (type == 1) {
                return context.getResources().getDrawable(DrawableIds.ic_sdcard);
            } else if (type == 3) {
                String pluginName = getSource();
                Resources res = getPluginResources(context, pluginName);
                if (res != null) {
                    int id = res.getIdentifier("qualevik_pack_icon", "drawable", pluginName);
                    if (id != 0) {
                        return res.getDrawable(id);
                    }
                }
            }

            // Reached only by plugins that lack a usable "qualevik_pack_icon". They get the launcher
            // icon.
            dr = context.getResources().getDrawable(DrawableIds.ic_launcher);
        } catch (OutOfMemoryError oom) {
            // Return no icon rather than crashing when the drawable cannot be loaded
        }

        // Null only when loading a drawable ran out of memory.
        return dr;
    }

    /*
    * Whether we allow saving to this directory/plugin.
    */
    public boolean allowsSave() {
        // Saving is allowed unless a plugin declares the integer resource "qualevik_pack_allowsave"
        // as 0. A missing resource or a missing package allows it.
        boolean allow = true;

        if (type == 3) {
            String pluginName = getSource();
            Resources res = getPluginResources(context, pluginName);
            if (res != null) {
                int id = res.getIdentifier("qualevik_pack_allowsave", "integer", pluginName);
                if (id != 0) {
                    // Any value other than 0, negative ones included, keeps saving allowed.
                    int value = res.getInteger(id);
                    if (value == 0) {
                        allow = false;
                    }
                }
            }
        }

        return allow;
    }

    /*
    * Get a resources instance for a plugin by name
    */
    public static Resources getPluginResources(Context ctx, String name) {
        // A null or empty name returns null without asking the package manager. A package that is
        // not installed also yields null.
        Resources res = null;
        if (name != null && name.length() > 0) {
            try {
                if (Logger.enabled)
                    Logger.debug("TemplateFolderInfo", "Fetching resources for: " + name);
                res = ctx.getPackageManager().getResourcesForApplication(name);
            } catch (PackageManager.NameNotFoundException e) {
                if (Logger.enabled)
                    Logger.debug("TemplateFolderInfo", "Plugin resources not found");
            }
        }

        return res;
    }
}
