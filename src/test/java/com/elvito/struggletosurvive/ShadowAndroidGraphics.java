/*
 * Lets AndroidGraphics start under Robolectric by answering its GL 2.0 check with true every time.
 */
package com.elvito.struggletosurvive;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL to ask for GL 2.0; the phone has it.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
