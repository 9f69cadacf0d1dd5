/*
 * Blend modes for MyGLRenderer.setBlendMode; Default is the only one.
 */
package com.ixvevio.drawing.opengl;

/**
 * Default blends by source alpha: src * a + dst * (1 - a).
 */
enum GLBlendMode {
    Default
}
