/*
 * Replaces one method of libGDX's AndroidGraphics inside Robolectric, so checkGL20 always answers
 * true without any EGL query.
 */
package com.jalnoza.doodlejewels.android;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no EGL natives: report OpenGL ES 2.0 as present so AndroidApplication builds its view. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics")
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
