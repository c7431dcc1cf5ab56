/*
 * A dialog fragment where the user types a place, checks it, picks a time zone and saves the
 * result as a weather locality. Check starts a GeocodingTask, which sets selectedLocality and
 * switches the save, check and progress views. Any edit to the text disables save again. Save
 * applies the spinner's time zone to the selected locality, registers it through the weather
 * fetcher, refreshes the locality list fragment and dismisses the dialog. The static helpers do
 * the network work for the task: a Yahoo placefinder geocode, and a time zone lookup that tries
 * GeoNames and then Google, each parsed with an XML pull parser.
 */
package org.qualevik.zwlib.config;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import com.calrerex.themer.FileUtils;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.LocalityManager;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.HttpUtil;
import org.qualevik.zwlib.util.Logger;

public class LocalityPickerDialog extends DialogFragment {

	/**
	 * GeocodingTask also logs under this tag.
	 */
	static final String TAG = "LocalityPickerDialog";
	private WidgetPreset moduleRepository;
	private String moduleId;
	private ModulePreset module;
	/**
	 * This is set only by GeocodingTask after a successful lookup, and save is enabled only then.
	 * That is why the save handler reads it without a null check.
	 */
	Locality selectedLocality = null;
	/**
	 * The spinner adapter is built on this same array, so an index into the array is also a
	 * spinner position. GeocodingTask relies on this when it binary searches the array.
	 */
	String timeZoneIds[] = TimeZone.getAvailableIDs();
	Spinner timezoneSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity must be a MainConfiguration, or this cast throws.
		int widgetId = ((MainConfiguration) getActivity()).getWidgetId();
		moduleRepository = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);

		Bundle args = getArguments();
		// Arguments are read on every creation, including recreation from saved state.
		if (args != null
				&& args.containsKey("args_moduleid")) {
			moduleId = args.getString("args_moduleid");
			if (moduleId != null) {
				module = moduleRepository.findModule(moduleId);

			}
			if (Logger.enabled) {
				Logger.debug(TAG, String
						.format("Editor widgetId: %d, moduleId: %s", widgetId,
								moduleId));
			}
			if (moduleId == null) {
				Logger.warn(TAG, "Invalid module position!");
			}
		} else {
			Logger.error(TAG, "Preference not available!");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views of this layout are wired up later, in onActivityCreated.
		return inflater.inflate(LayoutIds.dialog_locality_picker, container,
				false);
	}

	TextWatcher cityWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Any edit invalidates the last check. Save is disabled and the check button is shown
		// again, so the new text must be geocoded before it can be saved.
		public void afterTextChanged(Editable s) {
			LocalityPickerDialog.this.getView().findViewById(ViewIds.btn_lsave)
					.setEnabled(false);
			LocalityPickerDialog.this.getView()
					.findViewById(ViewIds.btn_lcheck).setVisibility(View.VISIBLE);
		}

	};

	OnClickListener buttonClickListener = new OnClickListener() {

		@SuppressLint("NewApi")
		public void onClick(View v) {
			if (v.getId() == ViewIds.btn_lcheck) {
				EditText city = (EditText) LocalityPickerDialog.this.getView()
						.findViewById(ViewIds.edt_lcity);

				// The dialog passes itself so the task can update its views and selectedLocality
				// when it finishes.
				new GeocodingTask(LocalityPickerDialog.this, getActivity())
						.execute(new String[] { city.getEditableText().toString() });

			} else if (v.getId() == ViewIds.btn_lsave) {

				// The time zone chosen in the spinner overrides the one found during geocoding.
				selectedLocality.setTimeZoneId((String) timezoneSpinner.getSelectedItem());
				RootProvider.getInstance(getActivity()).getWeatherFetcher()
						.findOrCreateLocality(selectedLocality.toId());

				// "locationpicker" is the tag ModuleEditorFragment uses when it opens the list, so
				// refreshing that fragment shows the new locality.
				LocalityListFragment locationPicker = (LocalityListFragment) getFragmentManager()
						.findFragmentByTag("locationpicker");
				if (locationPicker != null) {
					locationPicker.refreshList();
				} else {
					Logger.error(TAG, "Parent is null!");
				}
				getDialog().dismiss();
			} else if (v.getId() == ViewIds.btn_lcancel) {
				getDialog().dismiss();
			}

		}

	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		getDialog().setTitle(
				getActivity().getResources().getString(
						StringIds.pref_location_dialog_title));
		((EditText) getView().findViewById(ViewIds.edt_lcity))
				.addTextChangedListener(cityWatcher);
		getView().findViewById(ViewIds.btn_lcheck).setOnClickListener(
				buttonClickListener);
		getView().findViewById(ViewIds.btn_lcancel).setOnClickListener(
				buttonClickListener);
		getView().findViewById(ViewIds.btn_lsave).setOnClickListener(
				buttonClickListener);
		LocalityManager lm = RootProvider.getInstance(getActivity())
				.getWeatherFetcher();

		timezoneSpinner = (Spinner) getView().findViewById(
				ViewIds.timezone);

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, timeZoneIds);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timezoneSpinner.setAdapter(spinnerArrayAdapter);
		// The spinner starts at the time zone of the weather fetcher's current locality.
		timezoneSpinner.setSelection(Arrays.binarySearch(timeZoneIds, lm
				.getLocality().getTimeZoneId()));

	}

	/**
	 * Returns a time zone id or null. The GeoNames reply is parsed as response type 2, and Google
	 * is queried and parsed as type 3 only when that gives nothing. Any exception, including a
	 * failed request to GeoNames, ends the lookup with null without trying Google.
	 */
	public static String lookupTimeZone(String latitude, String longitude) {
		String tzId = null;

		try {
			Reader xml = null;

			// Callers pass coordinates as text from Double.toString, and each one is URL-encoded
			// before it goes into the query.
			String url = String
					.format("http://ws.geonames.org/timezone?lat=%s&lng=%s&username="
							 + UUID.randomUUID().toString().replaceAll("-", ""),
							URLEncoder.encode(latitude, "UTF-8"), URLEncoder
									.encode(longitude, "UTF-8"));
			xml = HttpUtil.openReader(url);

			// try GeoNames first
			tzId = parseTimeZone(xml, 2);
			FileUtils.closeQuietly(xml);
			// if not, try Google
			if (tzId == null) {
				url = String
						.format("https://maps.googleapis.com/maps/api/timezone/xml?location=%s,%s&timestamp=1&sensor=true",
								URLEncoder.encode(latitude, "UTF-8"), URLEncoder
										.encode(longitude, "UTF-8"));
				xml = HttpUtil.openReader(url);
				tzId = parseTimeZone(xml, 3);
				FileUtils.closeQuietly(xml);
			}
		} catch (Exception e) {
			if (Logger.enabled) {
				Logger.debug(TAG, "Problem updating timezone: " + e);
			}
			tzId = null;
		}

		return tzId;
	}

	/**
	 * Walks the XML with a pull parser and returns the first value for the response type: the text
	 * of timezoneId for 2, the text of time_zone_id for 3, or the timeZone attribute of a result
	 * element for 1. Returns null when nothing matches or parsing throws.
	 */
	private static String parseTimeZone(Reader xml, int responseType) {
		String woeid = null;
		String thisTag = null;
		try {

			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
					.newInstance();
			XmlPullParser parser = xmlFactoryObject.newPullParser();
			parser.setInput(xml);
			int event = parser.getEventType();
			if (Logger.enabled) {
				Logger.debug(TAG, "ThisTag: " + thisTag);
			}

			while (event != XmlPullParser.END_DOCUMENT) {

				if (event == XmlPullParser.START_TAG) {

					thisTag = parser.getName();
					if (thisTag != null) {
						if (responseType == 1) {
							if (thisTag.equals("result")) {
								return parser.getAttributeValue(null,
										"timeZone");
							}
						}
					}
				} else if (event == XmlPullParser.TEXT) {
					if (thisTag != null) {
						if (responseType == 2) {
							if (thisTag.equals("timezoneId")) {
								woeid = parser.getText();
								if (Logger.enabled) {
									Logger.debug(TAG, "Found GeoNames TZ: "
											+ woeid);
								}
								return woeid;
							}
						} else if (responseType == 3) {
							if (thisTag.equals("time_zone_id")) {
								woeid = parser.getText();
								if (Logger.enabled) {
									Logger.debug(TAG, "Found Google TZ: "
											+ woeid);
								}
								return woeid;
							}
						}
					}
					// Resetting the tag after each text event means text is matched only against
					// the start tag directly before it.
					thisTag = null;
				}
				event = parser.next();
			}

			return null;
		} catch (Exception e) {
			if (Logger.enabled) {
				Logger.debug(TAG, "Problem parsing WOEID: " + e);
			}
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Sends the text to the Yahoo placefinder query and copies latitude, longitude, city and
	 * country from the reply into an Address. This never returns null. After a failed request or
	 * parse it returns the Address with whatever fields were set, so callers must check
	 * hasLatitude and hasLongitude.
	 */
	static Address geocodeYahoo(Locale locale, String locationStr) {

		if (Logger.enabled) {
			Logger.verbose(TAG, "Running Yahoo geocoder");
		}
		String thisTag = null;

		Address address = new Address(Locale.getDefault());
		Reader xml = null;
		try {

			if (Logger.enabled) {
				Logger.verbose(TAG, "Geocoding: " + locationStr);
			}

			xml = HttpUtil.openReader(
					String.format(
							"http://query.yahooapis.com/v1/public/yql?q=select * from geo.placefinder where text=\"%s\"",
							locationStr));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// xml stays null when opening the request threw, so parsing is skipped and the Address is
		// returned with no fields set.
		if (xml != null) {

			try {

				XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
						.newInstance();
				XmlPullParser parser = xmlFactoryObject.newPullParser();
				parser.setInput(xml);

				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {

					if (event == XmlPullParser.START_TAG) {

						thisTag = parser.getName();

					} else if (event == XmlPullParser.TEXT) {
						// Each recognised element sets one Address field, and a later element with
						// the same name overwrites it.
						if ("latitude".equals(thisTag)) {
							address.setLatitude(Double.parseDouble(parser
									.getText()));
						} else if ("longitude".equals(thisTag)) {
							address.setLongitude(Double.parseDouble(parser
									.getText()));
						} else if ("city".equals(thisTag)) {
							address.setLocality(parser.getText());
						} else if ("country".equals(thisTag)) {
							address.setCountryName(parser.getText());
						}

					}
					event = parser.next();
				}

			} catch (Exception e) {
				if (Logger.enabled) {
					Logger.debug(TAG, "Problem getting CITY: " + e);
				}
				e.printStackTrace();
			}
			// The reader is closed after a parse failure too, because the catch above does not
			// return.
			FileUtils.closeQuietly(xml);

		}
		return address;
	}

}
