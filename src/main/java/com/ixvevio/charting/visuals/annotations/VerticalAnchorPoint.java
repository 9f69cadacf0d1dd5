/*
 * Chooses whether the top edge, the centre or the bottom edge is aligned to Y.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Which part of an anchor-point annotation sits on its Y position.
 */
public enum VerticalAnchorPoint {
    Top,
    Center,
    Bottom
}
