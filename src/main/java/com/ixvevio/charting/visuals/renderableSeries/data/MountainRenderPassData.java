/*
 * Xy render pass data plus two line flags and a zero line coordinate.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class MountainRenderPassData extends XyRenderPassData {
  public boolean isDigitalLine;
  public boolean closeGaps;
  public float zeroLineCoord;
}
