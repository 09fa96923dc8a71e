/*
 * Placeholder of the camera screen src/main/java/com/qihoo/jia/ui/VideoPlayActivity.java, which does not
 * compile yet; it lets Qihoo360Camera (the component's entry) build. Delete this file when the real
 * screen leaves the pom's exclude list. (It stays outside com/qihoo/jia/ui/ so that the pom's
 * exclude of the real file does not drop it too.)
 */
package com.qihoo.jia.ui;

import android.app.Activity;

public class VideoPlayActivity extends Activity {
}
