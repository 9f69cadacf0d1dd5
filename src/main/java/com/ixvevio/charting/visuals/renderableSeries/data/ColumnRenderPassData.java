/*
 * Xy render pass data plus a column pixel width and zero line coordinate.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class ColumnRenderPassData extends XyRenderPassData {
  public float columnPixelWidth;
  public float zeroLineCoord;
}
