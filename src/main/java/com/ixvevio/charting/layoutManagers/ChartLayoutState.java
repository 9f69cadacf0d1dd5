/*
 * Each side strategy writes exactly one of these eight totals in measureAxes. clear zeroes all of
 * them, so a side that is not measured again in a new pass does not keep its old size.
 */
package com.ixvevio.charting.layoutManagers;

/**
 * Sizes, in pixels, that the axis layout strategies measure during one layout pass: the bands
 * around the chart center (outer) and inside it (inner).
 */
public final class ChartLayoutState
{
    public int leftInnerAreaSize;
    public int rightInnerAreaSize;
    public int topInnerAreaSize;
    public int bottomInnerAreaSize;

    public int leftOuterAreaSize;
    public int rightOuterAreaSize;
    public int topOuterAreaSize;
    public int bottomOuterAreaSize;

    public void clear()
    {
        leftInnerAreaSize = 0;
        rightInnerAreaSize = 0;
        topInnerAreaSize = 0;
        bottomInnerAreaSize = 0;

        leftOuterAreaSize = 0;
        rightOuterAreaSize = 0;
        topOuterAreaSize = 0;
        bottomOuterAreaSize = 0;
    }
}
