package com.ixvevio.charting.modifiers;

/**
 * The gesture that triggers a modifier's action.
 */
public enum ExecuteOn {
    SingleTap,
    DoubleTap,
    LongPress,
    Fling
}
