package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

/**
 * Stand-in for the cocos2d-x engine's GL view: it renders nothing and logs what the game hands
 * it; the engine is not rebuilt here.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static final String TAG = "Cocos2dxGLSurfaceView";

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextField(EditText textField) {
        Log.i(TAG, "setTextField " + textField.getId());
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }
}
