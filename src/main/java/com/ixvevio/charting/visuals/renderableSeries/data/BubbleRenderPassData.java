/*
 * Holds bubble y and z values with their pixel coordinates; updateCoords converts y through the y
 * calculator and turns z into a nonnegative size.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

/**
 * Render pass data for bubbles. zCoords holds the bubble size in pixels: the z value times
 * zScaleFactor, where autoZRange first scales the z values so the largest is
 * MAX_AUTO_Z_SIZE pixels.
 */
public class BubbleRenderPassData extends XSeriesRenderPassData {
  private static final float MAX_AUTO_Z_SIZE = 50f;

  public final DoubleValues yValues = new DoubleValues();
  public final DoubleValues zValues = new DoubleValues();
  public final FloatValues yCoords = new FloatValues();
  public final FloatValues zCoords = new FloatValues();

  public boolean autoZRange;
  public float zScaleFactor;

  @Override
  protected void updateCoords(int pointsCount) {
    // Base coordinates are updated first, then y and z.
    super.updateCoords(pointsCount);

    yCoords.setSize(pointsCount);
    yCoordCalc.getCoordinates(yValues.getItemsArray(), yCoords.getItemsArray(), pointsCount);

    final double[] z = zValues.getItemsArray();
    double scale = zScaleFactor;
    if (autoZRange) {
      double maxZ = 0;
      for (int i = 0; i < pointsCount; i++) {
        // Absolute values are used, so negative z count by their size too.
        maxZ = Math.max(maxZ, Math.abs(z[i]));
      }
      // With no z above zero nothing is scaled.
      if (maxZ > 0) {
        // Example: zScaleFactor 1 and z [10, -25] give maxZ 25, scale 2 and sizes [20, 50].
        scale *= MAX_AUTO_Z_SIZE / maxZ;
      }
    }

    zCoords.setSize(pointsCount);
    final float[] zc = zCoords.getItemsArray();
    for (int i = 0; i < pointsCount; i++) {
      // zValues must hold pointsCount entries; a negative z gives the same size as its positive.
      zc[i] = (float) (Math.abs(z[i]) * scale);
    }
  }

  @Override
  public void clear() {
    super.clear();
    yValues.clear();
    zValues.clear();
    yCoords.clear();
    zCoords.clear();
  }

  @Override
  public void dispose() {
    super.dispose();
    // Unlike clear, dispose calls disposeItems on every list.
    yValues.disposeItems();
    zValues.disposeItems();
    yCoords.disposeItems();
    zCoords.disposeItems();
  }
}
