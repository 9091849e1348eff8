package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the cocos2d-x engine's activity: the engine and its native side are not rebuilt
 * here. It only logs the package name that the game hands it.
 */
public class Cocos2dxActivity extends Activity {

    protected void setPackageName(String packageName) {
        Log.i("Cocos2dxActivity", "setPackageName " + packageName);
    }
}
