package com.ixvevio.charting.visuals.renderableSeries.hitTest;

/**
 * The band series info provider used by default for band series. The values shown are those of
 * the nearest point.
 */
public class LerpBandSeriesInfoProvider extends DefaultBandSeriesInfoProvider {
}
