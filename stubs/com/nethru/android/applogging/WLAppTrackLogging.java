/*
 * Stand-in for the WiseLog tracking library, an analytics service: it logs what it is given.
 */
package com.nethru.android.applogging;

import android.app.Activity;
import android.util.Log;

public class WLAppTrackLogging {

    private static final String TAG = "WLAppTrackLogging";

    private static String domain;

    public static void startLogging(Activity activity, String domain, String loggingUrl) throws NethruAppLoggingException {
        WLAppTrackLogging.domain = domain;
        Log.i(TAG, "start " + domain + " -> " + loggingUrl);
    }

    public static void logging(Activity activity, String page) throws NethruAppLoggingException {
        if (domain == null) {
            throw new NethruAppLoggingException("logging before startLogging");
        }
        Log.i(TAG, domain + page);
    }
}
