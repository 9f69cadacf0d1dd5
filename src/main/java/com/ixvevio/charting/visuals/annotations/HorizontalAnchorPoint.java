/*
 * Chooses whether the left edge, the centre or the right edge is aligned to X.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Which part of an anchor-point annotation sits on its X position.
 */
public enum HorizontalAnchorPoint {
    Left,
    Center,
    Right
}
