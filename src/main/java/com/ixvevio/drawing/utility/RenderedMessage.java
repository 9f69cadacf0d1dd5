package com.ixvevio.drawing.utility;

import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;

/**
 * Sent after a render surface has drawn a frame, naming the surface and the context it drew with.
 */
public class RenderedMessage {
    public final IRenderSurface renderSurface;
    public final IRenderContext2D renderContext;

    public RenderedMessage(IRenderSurface renderSurface, IRenderContext2D renderContext) {
        this.renderSurface = renderSurface;
        this.renderContext = renderContext;
    }
}
