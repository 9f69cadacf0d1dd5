/*
 * Contract for resamplers, which IPointResamplerFactory picks by value type. The caller passes the
 * index range, axis facts, visible range and pixel width, and the implementation fills output with
 * the reduced points.
 */
package com.ixvevio.data.numerics.pointresamplers;

import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;

/**
 * Reduces the x/y values within pointRange to the points worth drawing on viewportWidth pixels
 * and writes them, with their source indices, into output.
 */
public interface IPointResampler {
    void execute(Point2DSeries output, ISciList<?> xValues, ISciList<?> yValues, ResamplingMode resamplingMode, IndexRange pointRange, boolean isCategoryAxis, boolean isDataSortedAscending, boolean isDataEvenlySpaced, int viewportWidth, double visibleMin, double visibleMax);
}
