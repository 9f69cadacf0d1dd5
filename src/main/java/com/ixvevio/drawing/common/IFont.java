/*
 * Font made by the asset manager; measureText fills rectOut with the text's bounds.
 */
package com.ixvevio.drawing.common;

import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixvevio.core.framework.IDisposable;

public interface IFont extends IDisposable {
    float getTextSize();

    Typeface getTypeFace();

    void measureText(String text, Rect rectOut);
}
