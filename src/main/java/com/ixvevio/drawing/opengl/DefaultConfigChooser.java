/*
 * Passes fixed component sizes to ComponentSizeChooser, which picks the matching EGL config.
 */
package com.ixvevio.drawing.opengl;

/**
 * RGBA 8888 with a 16-bit depth buffer and no stencil, the same request RenderSurfaceGL makes.
 */
class DefaultConfigChooser extends ComponentSizeChooser {
    public DefaultConfigChooser() {
        super(8, 8, 8, 8, 16, 0);
    }
}
