/*
 * layoutArea takes the four edges in surface pixels, and the getters expose the placed rect and
 * its width and height.
 */
package com.ixvevio.charting.layoutManagers;

import android.graphics.Rect;

/**
 * An element that a layout manager places by giving it a rect in the surface's coordinates.
 */
public interface ILayoutable
{
    Rect getLayoutRect();

    int getLayoutWidth();

    int getLayoutHeight();

    void layoutArea(int left, int top, int right, int bottom);
}
