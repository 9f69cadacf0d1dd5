/*
 * Error-bar render-pass data that adds a pixel width, a direction and a mode to the base data, and
 * resets these fields whenever the base data is cleared or disposed.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;

public class ErrorBarsRenderPassData extends HlRenderPassData {
  public float dataPointWidthPx;
  public ErrorDirection errorDirection;
  public ErrorMode errorMode;

  @Override
  public void clear() {
    super.clear();
    clearErrorBarsProperties();
  }

  @Override
  public void dispose() {
    super.dispose();
    clearErrorBarsProperties();
  }

  /**
   * Clear and dispose both restore these defaults: a NaN width, vertical direction and both modes.
   */
  private void clearErrorBarsProperties() {
    dataPointWidthPx = Float.NaN;
    errorDirection = ErrorDirection.Vertical;
    errorMode = ErrorMode.Both;
  }
}
