/*
 * Base for Canvas pens and brushes. Each instance owns one Paint, created with the object and
 * never replaced.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Paint;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IPathColor;

/**
 * Holds the one Paint that a Canvas pen or brush draws with.
 */
abstract class CanvasPathColorBase extends DisposableBase implements IPathColor
{
    protected final Paint paint = new Paint();
}
