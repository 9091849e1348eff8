/*
 * Logs each call and its argument under one tag; nothing is sent anywhere.
 */
package com.jiubang.ggheart;

import android.content.Context;
import android.util.Log;

/** Stand-in for the install and launch statistics service: it sends nothing and logs each call. */
public class Analyst {

    private static final String TAG = "Analyst";

    public Analyst(Context context) {
        Log.i(TAG, "created for " + context.getPackageName());
    }

    public void setUaNumber(String uaNumber) {
        Log.i(TAG, "setUaNumber " + uaNumber);
    }

    public void setDUMMY_PAGE_INSTALL(String page) {
        Log.i(TAG, "setDUMMY_PAGE_INSTALL " + page);
    }

    public void setINTERVAL(int interval) {
        Log.i(TAG, "setINTERVAL " + interval);
    }

    public void startAnalysation() {
        Log.i(TAG, "startAnalysation");
    }

    public void uploadReferrerInfo() {
        Log.i(TAG, "uploadReferrerInfo");
    }

    public void stopAnalysation() {
        Log.i(TAG, "stopAnalysation");
    }
}
