/*
 * A message holding a sender and a two-argument action. Both fields are final and set only in the
 * constructor, so a message never changes once built.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.core.common.Action2;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Asks the renderer to run an action with the render context and asset manager before its next
 * render pass.
 */
public class PreRenderedActionMessage {
    public final Object sender;
    public final Action2<IRenderContext2D, IAssetManager2D> action;

    /**
     * Neither argument is checked for null; both are stored as given.
     */
    public PreRenderedActionMessage(Object sender, Action2<IRenderContext2D, IAssetManager2D> action) {
        this.sender = sender;
        this.action = action;
    }
}
