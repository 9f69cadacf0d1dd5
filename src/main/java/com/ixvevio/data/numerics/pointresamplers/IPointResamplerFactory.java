/*
 * Lookup from the x and y value classes to an IPointResampler.
 */
package com.ixvevio.data.numerics.pointresamplers;

/**
 * Picks the resampler for a pair of x and y value types.
 */
public interface IPointResamplerFactory {
    IPointResampler get(Class<?> xType, Class<?> yType);
}
