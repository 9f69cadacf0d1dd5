/*
 * Something that draws itself with a render context and an asset manager.
 */
package com.ixvevio.drawing.common;

public interface IDrawable {
    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager);
}
