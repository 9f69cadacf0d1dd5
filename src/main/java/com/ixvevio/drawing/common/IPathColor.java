/*
 * Pens and brushes share this type, so drawing contexts accept either.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

/**
 * A pen or a brush: anything a path can be drawn with.
 */
public interface IPathColor extends IDisposable {
    boolean isTransparent();
}
