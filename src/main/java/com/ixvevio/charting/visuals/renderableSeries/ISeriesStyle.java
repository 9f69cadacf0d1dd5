/*
 * Style contract whose only member names the class of series the style targets.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * A style for selected series. It applies to series of getSeriesType or a subtype of it.
 */
public interface ISeriesStyle {
    Class<? extends IRenderableSeries> getSeriesType();
}
