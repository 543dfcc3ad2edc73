// Stand-in for the Cocos2d-x engine's activity: a plain Activity whose "GL thread" runs a task at once.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
