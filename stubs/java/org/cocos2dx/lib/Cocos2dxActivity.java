// Stand-in for the Cocos2d-x engine's activity, which is not in this repository: it only makes the
// view from onCreateView() the activity's content. The engine itself (renderer, native loop) is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine's activity instead puts this view inside a FrameLayout next to a text-edit
        // field.
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();
}
