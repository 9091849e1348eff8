package com.umeng.update;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng update service: it checks nothing and logs each call. */
public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";

    public static void update(Context context) {
        Log.i(TAG, "update " + context.getPackageName());
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        Log.i(TAG, "setUpdateOnlyWifi " + onlyWifi);
    }
}
