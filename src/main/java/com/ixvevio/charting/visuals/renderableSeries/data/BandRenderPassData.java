/*
 * Extends two-y render pass data with two boolean flags for bands.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class BandRenderPassData extends XyyRenderPassData {
  public boolean isDigitalLine;
  public boolean closeGaps;
}
