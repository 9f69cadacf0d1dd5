/*
 * A pen whose colour and transparency come from its texture brush rather than from itself.
 * Disposing the pen also disposes that brush. Two pens are equal only when the base pen state
 * matches and their brushes are equal.
 */
package com.ixvevio.drawing.opengl;

import com.ixvevio.drawing.common.PenStyle;

final class GLTexturedPen extends GLPenBase {
    final GLTextureBrush textureBrush;

    GLTexturedPen(PenStyle penStyle, GLTextureBrush brush)
    {
        super(penStyle);

        textureBrush = brush;
    }

    @Override
    public int getColorCode() {
        return textureBrush.getColorCode();
    }

    @Override
    public boolean isTransparent(){
        return textureBrush.isTransparent();
    }

    @Override
    public void dispose() {
        super.dispose();

        // The brush is released together with the pen, even if other code still holds a reference
        // to it.
        textureBrush.dispose();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GLTexturedPen that = (GLTexturedPen) o;

        return textureBrush.equals(that.textureBrush);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + textureBrush.hashCode();
        return result;
    }
}
