/*
 * Builds Canvas-backed drawing assets by mapping each abstract style type onto its matching
 * concrete pen, brush, font, sprite or texture class. The protected factory methods override
 * AssetManagerBase hooks, and the base decides when they run. This class only picks the concrete
 * type and passes the arguments on. Pens and brushes are chosen by instanceof checks on the style,
 * while fonts, sprites and textures each have a single implementation.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixvevio.drawing.common.AssetManagerBase;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.ISprite2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.LinearGradientPenStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.RadialGradientPenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;
import com.ixvevio.drawing.common.TexturePenStyle;

final class CanvasAssetManager extends AssetManagerBase
{
    @Override
    protected IPen2D createNewPenFrom(PenStyle penStyle, float width)
    {
        // Checks run in order and the first match wins, so a style that is an instance of more
        // than one listed type gets the earlier class. A null style matches none of them and
        // reaches the throw below.
        if (penStyle instanceof SolidPenStyle)
            return new CanvasSolidPen((SolidPenStyle) penStyle, width);
        else if (penStyle instanceof LinearGradientPenStyle)
            return new CanvasLinearGradientPen((LinearGradientPenStyle) penStyle, width);
        else if (penStyle instanceof RadialGradientPenStyle)
            return new CanvasRadialGradientPen((RadialGradientPenStyle) penStyle, width);
        else if (penStyle instanceof TexturePenStyle)
            return new CanvasTexturePen((TexturePenStyle) penStyle, width);

        // Any pen style outside the four handled types ends here with
        // UnsupportedOperationException, whereas the brush factory reports the same case with
        // IllegalArgumentException.
        throw new UnsupportedOperationException("Unsupported pen style");
    }

    @Override
    protected IBrush2D createNewBrushFrom(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float opacity)
    {
        if (brushStyle instanceof SolidBrushStyle)
        {
            final SolidBrushStyle solidBrushStyle = (SolidBrushStyle) brushStyle;
            // Opacity and mapping mode are passed through unchanged, and CanvasBrushBase fixes the
            // paint alpha and the transparency flag from them at construction.
            return new CanvasSolidBrush(solidBrushStyle, opacity, textureMappingMode);
        }
        else if (brushStyle instanceof LinearGradientBrushStyle)
        {
            final LinearGradientBrushStyle linearGradientBrushStyle = (LinearGradientBrushStyle) brushStyle;
            return new CanvasLinearGradientBrush(linearGradientBrushStyle, opacity, textureMappingMode);
        }
        else if (brushStyle instanceof RadialGradientBrushStyle)
        {
            final RadialGradientBrushStyle radialGradientBrushStyle = (RadialGradientBrushStyle) brushStyle;
            return new CanvasRadialGradientBrush(radialGradientBrushStyle, opacity, textureMappingMode);
        }
        else if (brushStyle instanceof TextureBrushStyle)
        {
            final TextureBrushStyle textureBrushStyle = (TextureBrushStyle) brushStyle;
            return new CanvasTextureBrush(textureBrushStyle, opacity, textureMappingMode);
        }

        throw new IllegalArgumentException("Unsupported brush style");
    }

    @Override
    protected IFont createNewFontFrom(FontStyle style)
    {
        return new CanvasFont(style);
    }

    @Override
    protected ISprite2D createNewSpriteFrom(Bitmap bitmap, RectF bounds)
    {
        return new CanvasSprite(bitmap, bounds);
    }

    @Override
    public ITexture2D createTexture(int width, int height)
    {
        return new CanvasTexture(width, height);
    }

    @Override
    public ITexture2D createCanvasTexture(int width, int height)
    {
        // Returns the same kind of texture with the same size as createTexture, so both entry
        // points give equal results here.
        return new CanvasTexture(width, height);
    }
}
