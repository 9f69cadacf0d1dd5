/*
 * A contract for drawing the chart background with a render context and an asset manager; being an
 * IDisposable, it also releases its resources through dispose.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Draws the chart background at the start of each render pass.
 */
public interface IBackgroundManager extends IDisposable {
    void drawBackground(IRenderContext2D renderContext, IAssetManager2D assetManager);
}
