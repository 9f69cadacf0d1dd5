/*
 * Stacked-mountain data with two extra drawing flags: digital line and gap closing.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

public class StackedMountainRenderPassData extends StackedSeriesRenderPassDataBase {
  public boolean isDigitalLine;
  public boolean closeGaps;
}
