/*
 * Receives a broadcast carrying a referrer string and parses it as URL-encoded key=value pairs.
 * When utm_campaign equals "themeapp", it stores utm_content as a pending theme id in shared
 * preferences and passes utm_source to ReferrerThemeHandler. After that, the same intent is passed
 * on to the analytics CampaignTrackingReceiver, including when it has no extras.
 */
package com.calrerex.themer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.referral.ReferrerThemeHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ReferrerCatcher extends BroadcastReceiver {
    final String referrerKey = "referrer";
    final String themeAppValue = "themeapp";
    final String campaignKey = "utm_campaign";
    final String contentKey = "utm_content";
    final String sourceKey = "utm_source";
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String referrer = extras.getString(referrerKey);
            Map<String, String> referrals = parseParams(referrer);
            
            // The containsKey check keeps get from returning null here, and the match is exact and
            // case-sensitive. For example, "utm_campaign=themeapp&utm_content=42&utm_source=site"
            // saves "42" and hands "site" to the handler.
            if (referrals.containsKey(campaignKey) && referrals.get(campaignKey).equals(themeAppValue)) {
                // This is null when utm_content is absent, and that null is saved as is.
                String referralCode = referrals.get(contentKey); // the theme id
                String source = referrals.get(sourceKey);
                saveDelayedThemeId(context, referralCode);
                Logger.logDebug("ReferrerCatcher", "Got Referrer from themeapp: " + referralCode + " , " + source);

                // Handler failures are only logged, so the analytics forwarding below still runs.
                try {
                    ReferrerThemeHandler.handle(context, source);
                } catch (Exception e) {
                    Logger.logError("ReferrerCatcher", "Error: ", e);
                }
            }
        }

        // Forward the referrer to the analytics campaign tracking as well
        new com.google.analytics.tracking.android.CampaignTrackingReceiver().onReceive(context, intent);
    }
    
    private void saveDelayedThemeId(Context context, String themeId) {
        // MODE_MULTI_PROCESS makes processes that open this preference file reload it, so they can
        // see the stored id.
        SharedPreferences prefs = context.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the value is on disk before onReceive returns.
        prefs.edit().putString("themer_delayed_themevieweropen_themeid", themeId).commit();
    }
    
    private Map<String, String> parseParams(String paramsString) {
        // A null referrer gives an empty map, so the campaign check simply fails.
        String[] params = paramsString == null ? new String[0] : paramsString.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params) {
            // Splitting happens at the first '=', so "a=b=c" yields key "a" with value "b=c". A
            // pair without '=' is skipped.
            int separator = param.indexOf("=");
            if (separator < 0) {
                continue;
            }
            try {
                // Percent escapes and '+' are decoded. A malformed escape throws
                // IllegalArgumentException, which drops only that pair. A repeated key keeps its
                // last value.
                map.put(URLDecoder.decode(param.substring(0, separator), "UTF-8"),
                    URLDecoder.decode(param.substring(separator + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
