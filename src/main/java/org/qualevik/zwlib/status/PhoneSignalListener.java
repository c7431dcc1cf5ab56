/*
 * Turns each signal strength callback into one integer, stores it in the owning ReceiverManager's
 * signalStrength field and asks UpdateService for an update. GSM readings come straight from
 * SignalStrength. On LTE or CDMA network types it tries getters found by reflection, then the cell
 * info list; otherwise it converts the EVDO or CDMA dBm value. strength stays 0 when no branch
 * finds a value.
 */
package org.qualevik.zwlib.status;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.List;

import org.qualevik.zwlib.UpdateService;
import org.qualevik.zwlib.util.Logger;

class PhoneSignalListener extends PhoneStateListener {

	RootProvider host;
	final ReceiverManager receiverManager;

	public PhoneSignalListener(ReceiverManager receiverManager, RootProvider host) {
		this.receiverManager = receiverManager;
		this.host = host;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		int strength = 0;
		int techType = -1;
		TelephonyManager tm = (TelephonyManager) host.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			techType = tm.getNetworkType();
		}

		if (signalStrength.isGsm()) {
			strength = signalStrength.getGsmSignalStrength();
		} else if (techType == TelephonyManager.NETWORK_TYPE_LTE || techType == TelephonyManager.NETWORK_TYPE_CDMA) { // 13 or 4
			try {
				// The first public method whose name matches is invoked, in whatever order
				// getMethods returns them, and its result is cast to Integer; the other names are
				// not tried.
				Method[] methods = SignalStrength.class.getMethods();
				for (Method mthd : methods) {
					if (mthd.getName().equals("getLteRssi") || mthd.getName().equals("getLteSignalStrength") ||
							mthd.getName().equals("getLteRsrp") ||
							mthd.getName().equalsIgnoreCase("getCdmaDbm")
					) {
						strength = (Integer) mthd.invoke(signalStrength);
						break;
					}
				}

				// Fall back to the cell info list (API 17+)
				if (strength == 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
					// Any exception here, including a null cell info list or a failed reflective
					// call, is caught below and leaves strength as last set.
					List<CellInfo> cellInfos = tm.getAllCellInfo();
					for (CellInfo cellInfo : cellInfos) {
						if (cellInfo != null && cellInfo instanceof CellInfoGsm) {
							// A GSM entry does not stop the loop, so a later LTE or CDMA entry
							// overrides it; the first LTE or CDMA entry ends the search.
							strength = ((CellInfoGsm) cellInfo).getCellSignalStrength().getAsuLevel();
						}
						if (cellInfo != null && cellInfo instanceof CellInfoLte) {
							strength = ((CellInfoLte) cellInfo).getCellSignalStrength().getAsuLevel();
							break;
						}

						if (cellInfo != null && cellInfo instanceof CellInfoCdma) {
							strength = ((CellInfoCdma) cellInfo).getCellSignalStrength().getAsuLevel();
							break;
						}
					}
				}
			} catch (Exception e) {
				Logger.warn("ReceiverManager", "Getting LTE/CDMA signal: " + e.getMessage());
				e.printStackTrace();
			}
		} else { // CDMA
			int dbm = -1;
			// Try EVDO first, then CDMA
			if (signalStrength.getEvdoDbm() < 0)
				dbm = signalStrength.getEvdoDbm();
			else if (signalStrength.getCdmaDbm() < 0)
				dbm = signalStrength.getCdmaDbm();

			// Example: -85 dBm gives (-85 + 113) / 2 = 14, and -100 dBm gives 6.5, rounded to 7.
			// If neither value is negative, strength stays 0.
			if (dbm < 0) {
				// Convert dBm to ASU
				strength = Math.round(((float) dbm + 113) / 2.0f);
			}

		}
		receiverManager.signalStrength = strength;
		if (Logger.enabled)
			Logger.verbose("ReceiverManager", "Signal changed to: " + strength);
		// An update is requested on every callback, even when the value is unchanged.
		UpdateService.requestUpdate(host.getContext(), true);
		super.onSignalStrengthsChanged(signalStrength);
	}

}
