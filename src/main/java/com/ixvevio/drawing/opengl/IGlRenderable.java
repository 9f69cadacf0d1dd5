/*
 * Declares one method through which an object draws a frame.
 */
package com.ixvevio.drawing.opengl;

public interface IGlRenderable {
    void performRendering();
}
