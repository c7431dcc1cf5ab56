/*
 * Resolves a typed place name into a Locality on a background thread and shows the result in the
 * locality picker dialog. onPreExecute clears the dialog's selected locality, disables save and
 * shows the progress indicator. doInBackground runs geocode, which tries the platform Geocoder,
 * falls back to the dialog's Yahoo lookup, and then looks up a time zone for the coordinates.
 * onPostExecute passes the result to showResult, which fills the labels, moves the time zone
 * spinner and enables save only when a locality was found. The task and the dialog share the
 * dialog's selectedLocality field and its views.
 */
package org.qualevik.zwlib.config;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.locality.Locality;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

@SuppressWarnings("rawtypes")
class GeocodingTask extends AsyncTask {

	final LocalityPickerDialog dialog;
	Context context;

	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object[] params) {
		return geocode((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((Locality) result);
	}

	public GeocodingTask(LocalityPickerDialog locationPickerDialog,
			Context context) {
		super();
		dialog = locationPickerDialog;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Clearing the selection and disabling save keep a locality from an earlier lookup from
		// being saved while this lookup runs.
		dialog.selectedLocality = null;
		dialog.getView().findViewById(ViewIds.btn_lsave)
				.setEnabled(false);
		dialog.getView().findViewById(ViewIds.btn_lcheck).setVisibility(
				View.INVISIBLE);
		dialog.getView().findViewById(ViewIds.btn_lprogress)
				.setVisibility(View.VISIBLE);

	}

	protected Locality geocode(String... params) {
		List<Address> addrList = null;
		RootProvider rootProvider = RootProvider.getInstance(context);
		GlobalPreset globalPreset = rootProvider.getWeatherConfig();

		Geocoder geocoder = new Geocoder(context, globalPreset.getLocale());

		// Only the first parameter is read; the dialog calls execute with a single search string.
		String locationStr = params[0];

		// try Google geocoder
		try {
			// At most one match is requested, so addrList holds zero or one address here.
			addrList = geocoder.getFromLocationName(locationStr, 1);
		} catch (IOException e) {
			Logger.error(LocalityPickerDialog.TAG,
					"Google reverse geocoder not available");
		}
		if (addrList == null || addrList.size() == 0
				|| !addrList.get(0).hasLongitude()
				|| !addrList.get(0).hasLatitude()) {
			// if Google geocoder gives no result or no lat ...
			Address address = LocalityPickerDialog.geocodeYahoo(globalPreset.getLocale(), locationStr);
			if (address != null && address.hasLatitude() && address.hasLongitude()) {
				if (addrList == null) {
					addrList = new ArrayList<Address>();
				}
				// The fallback goes in at index 0 because the code below reads only the first
				// entry. If the Geocoder's first address lacked coordinates, that address moves to
				// index 1 and is ignored.
				addrList.add(0, address);
			}
		}

		Locality result;
		if (addrList != null && addrList.size() > 0) {
			Address address = addrList.get(0);
			if (Logger.enabled) {
				Logger.debug(LocalityPickerDialog.TAG, "Found: " + address.toString());
			}
			if (address.hasLatitude() && address.hasLongitude()) {
				String tzId = LocalityPickerDialog.lookupTimeZone(
						Double.toString(address.getLatitude()),
						Double.toString(address.getLongitude()));
				// When both time zone services give nothing, the time zone of the weather
				// fetcher's current locality is used instead.
				if (tzId == null) {
					tzId = rootProvider.getWeatherFetcher().getLocality().getTimeZoneId();
				}
				// The display name falls back from locality, to feature name, to the first address
				// line.
				String locality = address.getLocality();
				if (locality == null) {
					locality = address.getFeatureName();
				}
				if (locality == null) {
					locality = address.getAddressLine(0);
				}

				result = new Locality(
						Locality.buildId(
								locality,
								address.getCountryName(),
								tzId,
								address.getLatitude(), address.getLongitude()));

			} else {
				result = null;

			}
		} else {
			result = null;
		}
		return result;
	}

	protected void showResult(Locality result) {
		super.onPostExecute(result);

		if (dialog.getView() == null) {
			// Cancelled
		} else {
			dialog.getView().findViewById(ViewIds.btn_lprogress)
					.setVisibility(View.INVISIBLE);

			TextView currentLocation = (TextView) dialog.getView()
					.findViewById(ViewIds.txt_lcurrent);
			TextView currentCoordinate = (TextView) dialog.getView()
					.findViewById(ViewIds.txt_ccurrent);

			if (result != null) {

				currentLocation.setText(String.format("%s, %s",
						result.getName(), result.getRegion()));
				currentCoordinate.setText(String.format("%.1f,%.1f",
						(float) result.getLatitude(),
						(float) result.getLongitude()));
				// binarySearch returns a negative value when the id is not in the dialog's array,
				// and the spinner then keeps its current selection.
				int pos = Arrays.binarySearch(dialog.timeZoneIds,result.getTimeZoneId());
				if (pos>-1) {
					Spinner timezoneSpinner = (Spinner) dialog.getView().findViewById(
							ViewIds.timezone);
					timezoneSpinner.setSelection(pos);
				}
				
				dialog.selectedLocality = result;
				dialog.getView().findViewById(ViewIds.btn_lsave)
						.setEnabled(true);
			} else {
				dialog.getView().findViewById(ViewIds.btn_lcheck)
						.setVisibility(View.VISIBLE);
				currentLocation.setText(dialog.getResources().getString(
						StringIds.pref_location_notfound));
				currentCoordinate.setText("");

			}
		}
	}
}
