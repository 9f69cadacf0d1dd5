/*
 * Callback that receives the surface that rendered along with its rendered message.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.drawing.utility.RenderedMessage;

public interface IIxveVioSurfaceRenderedListener {
    void onRendered(IIxveVioSurfaceBase surface, RenderedMessage renderedMessage);
}
