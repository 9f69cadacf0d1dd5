/*
 * Xy render pass data plus isDigitalLine and closeGaps flags.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class LineRenderPassData extends XyRenderPassData {
  public boolean isDigitalLine;
  public boolean closeGaps;
}
