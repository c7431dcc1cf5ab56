/*
 * Loads, on a background thread, a cursor listing the icons of one installed icon pack. The pack's
 * resources come from the package manager. An XML named "drawable" is tried first and goes to
 * DrawableXmlParser; an XML named "appfilter" is tried only if that fails and goes to
 * AppFilterParser. Each XML is looked up as a compiled xml resource, and if there is none it is
 * read from the pack's assets and parsed with a new pull parser. The result is null when the
 * package is not installed or neither XML can be opened.
 */
package com.calrerex.themer.iconchoose;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;

import com.calrerex.themer.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.ResultLoader;

public class IconPackCursorLoader extends ResultLoader {

	private int mode;
	private String logTag = getClass().getName();
	private String packageName;

	public IconPackCursorLoader(Context ctx, int theThemeId, String packageName) {
		super(ctx);
		mode = theThemeId;
		
		this.packageName = packageName;
	}

	@Override
	public Object loadInBackground() {
		return loadCursor();
	}

	/**
	 * Returns an icon cursor built from the icon pack's drawable.xml or,
	 * failing that, its appfilter.xml.
	 * 
	 * @return The icon list cursor, or null if neither file is found.
	 */
	public Cursor loadCursor() {
		Cursor cursor = buildCursor();
		return cursor;
	}

	private Cursor buildCursor() {
		try {
			PackageManager pm = getContext().getPackageManager();
			Resources resources = pm.getResourcesForApplication(packageName);
			// drawable takes precedence, so a pack that ships both files is never read through its
			// appfilter.
			XmlPullParser parser = openXmlParser(resources, "drawable", packageName);
			if (parser != null) {
				Logger.logDebug(logTag, "Found drawable.xml");
				DrawableXmlParser ADR = new DrawableXmlParser(getContext(), packageName, parser, resources);
				return ADR.getCursor();
			}
			parser = openXmlParser(resources, "appfilter", packageName);
			if (parser != null) {
				Logger.logDebug(logTag, "Found appfilter.xml");
				AppFilterParser ADR = new AppFilterParser(getContext(), packageName, parser, resources);
				return ADR.buildCursor();
			}
		} catch (PackageManager.NameNotFoundException e1) {
		}
		// Reached when the package is not installed (the NameNotFoundException above is swallowed)
		// or when both lookups returned null.
		return null;
	}

	/**
	 * Returns a parser for the named XML, or null. getIdentifier returns 0 when the pack has no
	 * such xml resource, and 0 selects the assets branch; for example "appfilter" with no compiled
	 * resource opens the asset "appfilter.xml".
	 */
	private XmlPullParser openXmlParser(Resources resources, String name, String iconPackPackage) {
		XmlPullParser parser = null;
		int resourceId = resources.getIdentifier(name, "xml", iconPackPackage);
		if (resourceId != 0) {
			// Use the compiled XML resource
			parser = resources.getXml(resourceId);
		} else {
			// Fall back to the raw XML file in the assets
			AssetManager am = resources.getAssets();
			InputStream appfilterIS;
			try {
				appfilterIS = am.open(name + ".xml");
				// The whole asset is copied into memory and its stream is closed in the finally
				// block before parsing, so the parser reads a byte array and holds no open asset
				// stream.
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try {
					FileUtils.copyStream(appfilterIS, bytes);
				} finally {
					appfilterIS.close();
				}
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xpp = factory.newPullParser();

				// The encoding is given explicitly as UTF-8 instead of being detected from the
				// file.
				xpp.setInput(new ByteArrayInputStream(bytes.toByteArray()), "UTF-8");

				parser = xpp;
			} catch (Exception e) {
				// Any failure here (missing asset, read error, parser factory error) is only
				// logged and leaves parser null, which sends the caller on to the next file or to
				// null.
				Logger.logDebug(logTag, "error=" + e.getMessage());
			}
		}
		return parser;
	}

	/**
	 * Handles a request to start the Loader.
	 */
	@Override
	protected void onStartLoading() {
		super.onStartLoading();
	}

	/**
	 * Handles a request to completely reset the Loader.
	 */
	@Override
	protected void onReset() {
		super.onReset();
	}
}
