/*
 * Picks the EGL frame buffer configuration for a display.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

interface EGLConfigChooser {
    EGLConfig chooseConfig(EGLDisplay display);
}
