/*
 * An immutable message that the surface publishes through its event aggregator when its size
 * changes.
 */
package com.ixvevio.charting.utility;

/**
 * Published when a chart surface changes size, with its new and previous size in pixels.
 */
public class ResizedMessage {
    /**
     * The object that changed size; the chart surface passes itself.
     */
    public final Object sender;
    public final int width;
    public final int height;
    public final int oldWidth;
    public final int oldHeight;

    public ResizedMessage(Object sender, int width, int height, int oldWidth, int oldHeight) {
        this.sender = sender;
        this.width = width;
        this.height = height;
        this.oldWidth = oldWidth;
        this.oldHeight = oldHeight;
    }
}
