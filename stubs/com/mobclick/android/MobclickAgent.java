package com.mobclick.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng analytics service: it sends nothing and logs each call. */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void setDefaultReportPolicy(Context context, int policy) {
        Log.i(TAG, "setDefaultReportPolicy " + policy);
    }

    public static void onEvent(Context context, String id, String label) {
        Log.i(TAG, "onEvent " + id + " " + label);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }
}
