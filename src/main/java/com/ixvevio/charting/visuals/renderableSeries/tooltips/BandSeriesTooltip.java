/*
 * Label view for a band series. It formats both Y values, larger first, under an optional series
 * name, and colours its background with a colour picked by a pluggable selector. The two public
 * selectors choose the y or y1 colour, and the two-argument constructor defaults to the y colour.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandSeriesInfo;
import com.ixvevio.core.utility.ComparableUtil;

public class BandSeriesTooltip extends SeriesTooltipBase<BandSeriesInfo> {
  public static final BandSeriesColorSelector Y_SERIES_COLOR_SELECTOR = new BandSeriesColorSelector() {
    @Override
    public int selectColorFrom(final BandSeriesInfo seriesInfo) {
      return seriesInfo.seriesColor;
    }
  };

  public static final BandSeriesColorSelector Y1_SERIES_COLOR_SELECTOR = new BandSeriesColorSelector() {
    @Override
    public int selectColorFrom(final BandSeriesInfo seriesInfo) {
      return seriesInfo.y1SeriesColor;
    }
  };

  private final BandSeriesColorSelector colorSelector;

  public BandSeriesTooltip(final Context context, final BandSeriesInfo seriesInfo, final BandSeriesColorSelector colorSelector) {
    super(context, seriesInfo);

    this.colorSelector = colorSelector;
  }

  public BandSeriesTooltip(final Context context, final BandSeriesInfo seriesInfo) {
    this(context, seriesInfo, Y_SERIES_COLOR_SELECTOR);
  }

  @Override
  protected void internalUpdate(final BandSeriesInfo seriesInfo) {
    // Text layout, for example with name "Band", yValue 5 and y1Value 3: "Band\n5\n3". With yValue
    // 2 and y1Value 7 it becomes "Band\n7\n2", so the upper value is always on top.
    final StringBuilder builder = new StringBuilder();

    if (seriesInfo.seriesName != null) {
      builder.append(seriesInfo.seriesName).append("\n");
    }

    CharSequence firstValue;
    CharSequence secondValue;

    // A tie counts as y first, since the check is >= 0.
    if (ComparableUtil.compare(seriesInfo.yValue, seriesInfo.y1Value) >= 0) {
      firstValue = seriesInfo.getFormattedYValue();
      secondValue = seriesInfo.getFormattedY1Value();
    } else {
      firstValue = seriesInfo.getFormattedY1Value();
      secondValue = seriesInfo.getFormattedYValue();
    }

    builder.append(firstValue).append("\n");
    builder.append(secondValue);

    this.setText(builder.toString());

    // Runs after setText, using the selector given at construction.
    this.setSeriesColor(this.colorSelector.selectColorFrom(seriesInfo));
  }

  /**
   * Chooses which colour from the shared band info tints one label.
   */
  public interface BandSeriesColorSelector {
    int selectColorFrom(final BandSeriesInfo seriesInfo);
  }
}
