/*
 * Names the coordinate systems an annotation placement can use.
 */
package com.ixvevio.charting.strategyManager;

/**
 * The coordinate system annotations are placed in; the placement strategies in the tree are all
 * Cartesian.
 */
public enum CoordinateSystem {
    Cartesian
}
