/*
 * Callbacks from an IRenderSurface: attach and detach, size changes with the new and old sizes,
 * onDraw for each frame, and onFrameDrawEnd.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.drawing.utility.RenderedMessage;

public interface IRenderSurfaceRenderer {
    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager);

    void onFrameDrawEnd(RenderedMessage message);

    void onSurfaceAttached(IRenderSurface renderSurface);

    void onSurfaceDetached(IRenderSurface renderSurface);

    void onSurfaceSizeChanged(int width, int height, int oldWidth, int oldHeight);
}
