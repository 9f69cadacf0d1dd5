/*
 * Abstract receiver that adds a per-instance tag. It leaves every IReceiveMotionEvents method,
 * plus the series and axes getters, to subclasses.
 */
package com.ixvevio.core.utility.touch;

import java.util.List;

/**
 * Base of the motion event receivers. TAG is the runtime class's simple name; chart modifiers use
 * it as their default events group tag, so a modifier finds the one of its own class in a master
 * group.
 */
public abstract class ReceiveMotionEventsBase implements IReceiveMotionEvents {
    /**
     * Computed per instance from the runtime class, so each subclass gets its own name without
     * overriding.
     */
    protected final String TAG = getClass().getSimpleName();

    // The series and axes of the chart the receiver is attached to; subclasses fix the item types.
    public abstract List<?> getRenderableSeries();

    public abstract List<?> getXAxes();

    public abstract List<?> getYAxes();
}
