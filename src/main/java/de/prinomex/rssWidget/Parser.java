/*
 * Turns feed documents into Item objects. loadItemsFromUrls downloads each URL, parses the stream,
 * merges all items, sorts them newest first and cuts the list to maxItems. loadItems instead
 * rebuilds items from a JSON array in preferences whose objects use the keys Item.toJson writes.
 * parse walks pull-parser events with one current item, helped by text and parseDate. Items move
 * between screens as Parcels and between runs as JSON.
 */
package de.prinomex.rssWidget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the items of a widget's feeds (RSS 2.0 and Atom): the newest maxItems of all feeds, newest
 * first.
 */
public class Parser {

	/**
	 * Captures the quoted src of an img tag, e.g. '<img class="x" src="a.jpg">' gives "a.jpg"; an
	 * unquoted src is not matched.
	 */
	private static final Pattern IMG_SRC = Pattern.compile("<img[^>]+src\\s*=\\s*[\"']([^\"']+)[\"']",
			Pattern.CASE_INSENSITIVE);

	private final String[] urls;
	private final int maxItems;

	/**
	 * @param urls the feed URLs joined by "@@"
	 * @param maxItems how many items to keep
	 */
	public Parser(String urls, int maxItems) {
		// A null or empty string yields no URLs rather than one empty URL; "a@@b" yields two.
		this.urls = urls == null || urls.length() == 0 ? new String[0] : urls.split("@@");
		this.maxItems = maxItems;
	}

	/**
	 * Fetches every feed. Returns null when not one of them could be read.
	 */
	public List<Item> loadItemsFromUrls(Context context, int widgetId) {
		List<Item> all = new ArrayList<Item>();
		boolean anyRead = false;
		for (String url : urls) {
			// Blank parts, e.g. from "a@@@@b", are skipped without counting as failures.
			if (url.trim().length() == 0) {
				continue;
			}
			HttpURLConnection c = null;
			try {
				c = HttpUtils.openConnection(url.trim());
				InputStream in = c.getInputStream();
				try {
					all.addAll(parse(in));
					// Set only after parse returns, so a feed that downloads but fails to parse
					// counts as unread.
					anyRead = true;
				} finally {
					in.close();
				}
			} catch (Exception e) {
				// Any failure of one feed is logged, and the loop moves on, so one bad URL does
				// not lose the others.
				Log.e("SRSS", "Could not read feed " + url, e);
			} finally {
				if (c != null) {
					c.disconnect();
				}
			}
		}
		if (!anyRead) {
			// null means no feed was read, which also holds when there are no URLs. An empty list
			// means feeds were read but held no items.
			return null;
		}
		// Sorts by date, newest first; undated items hold Date(0) and sort to the end.
		Collections.sort(all, new Comparator<Item>() {
			@Override
			public int compare(Item a, Item b) {
				return b.date.compareTo(a.date);
			}
		});
		// With 30 items and maxItems 20, the 20 newest are copied into a new list. A negative
		// maxItems gives an empty list.
		return all.size() > maxItems ? new ArrayList<Item>(all.subList(0, Math.max(maxItems, 0))) : all;
	}

	/**
	 * The items stored by the last update under "items_list_<widgetId>".
	 */
	public List<Item> loadItems(Context context, int widgetId) {
		List<Item> items = new ArrayList<Item>();
		// Defaults to "[]", so a widget with nothing saved yields an empty list.
		String json = context.getSharedPreferences("rssReader", Context.MODE_PRIVATE)
				.getString("items_list_" + widgetId, "[]");
		try {
			JSONArray array = new JSONArray(json);
			// Reading stops at maxItems, so lowering it shortens the list without rewriting
			// storage.
			for (int i = 0; i < array.length() && i < maxItems; i++) {
				Item item = new Item();
				item.fromJson(array.getJSONObject(i));
				items.add(item);
			}
		} catch (JSONException e) {
			// On malformed JSON, the items read before the error are still returned.
			Log.e("SRSS", "Stored items unreadable", e);
		}
		return items;
	}

	/**
	 * Parses one RSS 2.0 or Atom document.
	 */
	static List<Item> parse(InputStream in) throws Exception {
		XmlPullParser xpp = Xml.newPullParser();
		// With namespaces off, getName returns prefixed names such as "media:thumbnail" and
		// "dc:date", which the checks below compare against.
		xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		// A null encoding lets the parser detect it from the document.
		xpp.setInput(in, null);
		List<Item> items = new ArrayList<Item>();
		String source = null;
		// Null outside an item, so elements seen then belong to the channel or feed.
		Item item = null;
		for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
			if (event == XmlPullParser.START_TAG) {
				String name = xpp.getName();
				// RSS uses item and Atom uses entry; each new item takes the source name found so
				// far.
				if ("item".equals(name) || "entry".equals(name)) {
					item = new Item();
					item.source = source;
				} else if (item == null) {
					// channel / feed level: its title names the source
					if ("title".equals(name) && source == null) {
						// Only the first title outside any item is kept, so a later nested
						// channel-level title, such as an image's, does not replace it.
						source = text(xpp);
					}
				} else if ("title".equals(name)) {
					item.title = text(xpp);
				} else if ("link".equals(name)) {
					// Atom links carry an href attribute, while RSS links hold the URL as text.
					String href = xpp.getAttributeValue(null, "href");
					if (href != null) {
						String rel = xpp.getAttributeValue(null, "rel");
						// Only links without rel or with rel "alternate" count, so "self" links
						// are ignored. A later matching link overwrites an earlier one.
						if (rel == null || "alternate".equals(rel)) {
							item.link = href;
						}
					} else {
						item.link = text(xpp);
					}
				} else if ("description".equals(name) || "summary".equals(name)
						|| ("content".equals(name) && item.description == null)) {
					// content counts only while no description is set. A summary before it
					// therefore wins, but a summary or description after it replaces it.
					String html = text(xpp);
					// The first img in the HTML becomes the thumbnail only if no media element has
					// set one yet.
					if (item.thumbnail == null) {
						Matcher m = IMG_SRC.matcher(html);
						if (m.find()) {
							item.thumbnail = m.group(1);
						}
					}
					// Html.fromHtml leaves U+FFFC where images stood; these become spaces before
					// trimming.
					item.description = Html.fromHtml(html).toString().replace('\uFFFC', ' ').trim();
				} else if ("pubDate".equals(name) || "published".equals(name) || "updated".equals(name)
						|| "dc:date".equals(name)) {
					// An unreadable date gives null and leaves the previous one.
					Date date = parseDate(text(xpp));
					// "updated" is used only while no date is set; pubDate, published and dc:date
					// always replace it, in either order.
					if (date != null && (item.date.getTime() == 0 || !"updated".equals(name))) {
						item.date = date;
					}
				} else if ("media:thumbnail".equals(name) || "media:content".equals(name)
						|| "enclosure".equals(name)) {
					String url = xpp.getAttributeValue(null, "url");
					String type = xpp.getAttributeValue(null, "type");
					String medium = xpp.getAttributeValue(null, "medium");
					// Counts as an image when it is media:thumbnail, has medium "image" or a type
					// like "image/jpeg"; an "audio/mpeg" enclosure is ignored.
					boolean image = "media:thumbnail".equals(name) || "image".equals(medium)
							|| (type != null && type.startsWith("image"));
					// media:thumbnail overrides any earlier thumbnail; other image elements only
					// fill an empty one.
					if (url != null && image && (item.thumbnail == null || "media:thumbnail".equals(name))) {
						item.thumbnail = url;
					}
				}
			} else if (event == XmlPullParser.END_TAG && item != null
					&& ("item".equals(xpp.getName()) || "entry".equals(xpp.getName()))) {
				// Clearing the current item at its closing tag makes later elements count as
				// channel level again.
				items.add(item);
				item = null;
			}
		}
		return items;
	}

	/**
	 * Called on a start tag. Reads up to the matching end tag, joining all text inside, nested
	 * elements included: "<title>A <b>B</b></title>" gives "A B".
	 */
	private static String text(XmlPullParser xpp) throws Exception {
		StringBuilder sb = new StringBuilder();
		int depth = 1;
		while (depth > 0) {
			int event = xpp.next();
			if (event == XmlPullParser.START_TAG) {
				depth++;
			} else if (event == XmlPullParser.END_TAG) {
				depth--;
			} else if (event == XmlPullParser.TEXT) {
				sb.append(xpp.getText());
			}
		}
		return sb.toString().trim();
	}

	/**
	 * RFC 822 dates (RSS) and ISO 8601 dates (Atom); null when neither fits.
	 */
	static Date parseDate(String s) {
		try {
			// Matches e.g. "Wed, 05 Mar 2014 14:07:00 +0100"; Locale.US keeps English day and
			// month names whatever the device language.
			return new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).parse(s);
		} catch (ParseException e) {
			// not RFC 822
		}
		try {
			// 2014-03-05T14:07:00.000+01:00 -> 2014-03-05T14:07:00+0100
			String iso = s.replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000")
					.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(iso);
		} catch (ParseException e) {
			// Any other form, such as a date without a time, gives null.
			return null;
		}
	}

	/**
	 * One news item. A date of Date(0) means the feed gave none.
	 */
	public static class Item implements Parcelable {
		public static final Parcelable.Creator CREATOR = new ParserItemCreator();

		public String title;
		public String description;
		public String link;
		public String source;
		public String thumbnail;
		/**
		 * Starts at Date(0), so date is never null, which the sort, equals and toJson rely on.
		 */
		public Date date = new Date(0);

		public Item() {
		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them; the two must change
		 * together.
		 */
		public Item(Parcel in) {
			title = in.readString();
			description = in.readString();
			link = in.readString();
			source = in.readString();
			thumbnail = in.readString();
			date = new Date(in.readLong());
		}

		public JSONObject toJson() {
			JSONObject o = new JSONObject();
			try {
				o.put("title", title);
				o.put("description", description);
				o.put("link", link);
				o.put("source", source);
				o.put("thumbnail", thumbnail);
				// Stored as epoch milliseconds; fromJson reads it back and uses 0 when absent.
				o.put("date", date.getTime());
			} catch (JSONException e) {
				// keys are fixed and non-null
			}
			return o;
		}

		public void fromJson(JSONObject o) {
			// The null fallback keeps absent fields null rather than empty.
			title = o.optString("title", null);
			description = o.optString("description", null);
			link = o.optString("link", null);
			source = o.optString("source", null);
			thumbnail = o.optString("thumbnail", null);
			date = new Date(o.optLong("date", 0));
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(title);
			dest.writeString(description);
			dest.writeString(link);
			dest.writeString(source);
			dest.writeString(thumbnail);
			dest.writeLong(date.getTime());
		}

		@Override
		public boolean equals(Object other) {
			if (!(other instanceof Item)) {
				return false;
			}
			Item o = (Item) other;
			// Items are equal when title, link and date match. hashCode uses only title and link,
			// which equal items share.
			return eq(title, o.title) && eq(link, o.link) && date.equals(o.date);
		}

		@Override
		public int hashCode() {
			return (link == null ? 0 : link.hashCode()) * 31 + (title == null ? 0 : title.hashCode());
		}

		private static boolean eq(String a, String b) {
			return a == null ? b == null : a.equals(b);
		}
	}
}
