/*
 * The math getters let callers add steps to starts generically, since TX and TY are only
 * Comparable; with startX 10 and stepX 2, cell 3 starts at 16.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.numerics.math.IMath;

/**
 * A heatmap on a uniform grid: cell (i, j) starts at startX + i * stepX and startY + j * stepY.
 */
public interface IUniformHeatmapDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> {
    TX getStartX();

    TX getStepX();

    TY getStartY();

    TY getStepY();

    IMath<TX> getXMath();

    IMath<TY> getYMath();

    int getXSize();

    int getYSize();

    ISciList<TZ> getZValues();
}
