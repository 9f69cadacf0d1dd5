/*
 * A one-method contract; update receives both the asset manager and the current RenderPassState.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * An element brought up to date once per render pass, before drawing.
 */
public interface IUpdatable {
    void update(IAssetManager2D assetManager, RenderPassState renderPassState);
}
