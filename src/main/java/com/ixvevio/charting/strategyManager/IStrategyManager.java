/*
 * Reports which coordinate system placement currently works in.
 */
package com.ixvevio.charting.strategyManager;

public interface IStrategyManager {
    CoordinateSystem getCurrentCoordinateSystem();
}
