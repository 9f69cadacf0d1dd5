/*
 * Caches pens, brushes, fonts and sprites in four SparseArrays keyed by an int hash of each
 * request. A repeated request returns the same instance, and only a cache miss reaches the
 * abstract createNew…From factory that a subclass supplies. dispose walks all four caches,
 * disposes every cached resource and empties the maps, so later requests build fresh resources.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.SparseArray;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.framework.IDisposable;

public abstract class AssetManagerBase extends DisposableBase implements IAssetManager2D {

    private static RectF DEFAULT_BITMAP_REGION = new RectF(0f,0f,1f,1f);

    /**
     * Each map holds at most one resource per int key. The key is only the hash and equality is
     * never checked, so any two requests whose hashes match share the first instance built.
     */
    protected final SparseArray<IFont> fontMap = new SparseArray<>();
    protected final SparseArray<IBrush2D> brushMap = new SparseArray<>();
    protected final SparseArray<IPen2D> penMap = new SparseArray<>();
    protected final SparseArray<ISprite2D> spriteMap = new SparseArray<>();

    @Override
    public final IPen2D createPen(final PenStyle penStyle) {
        // The thickness defaults to 1, so this overload and createPen(style, 1f) return the same
        // cached pen.
        return createPen(penStyle, 1f);
    }

    @Override
    public final IPen2D createPen(final PenStyle penStyle, final float strokeThickness) {
        // The key mixes the style's own hashCode with the thickness argument, which is kept apart
        // from the thickness stored in the style. The same style at 1f and at 2f therefore yields
        // two distinct pens.
        final int hash = getHashFor(penStyle, strokeThickness);
        IPen2D pen = penMap.get(hash);
        if (pen == null) {
            pen = createNewPenFrom(penStyle, strokeThickness);
            // SparseArray.append acts like put and is cheapest when the key is larger than every
            // key already present.
            penMap.append(hash, pen);
        }

        return pen;
    }

    private int getHashFor(final PenStyle penStyle, final float strokeThickness) {
        int result = penStyle.hashCode();
        // Both +0f and -0f compare equal to 0.0f here, so either sign adds 0. A thickness of 1f
        // adds its bit pattern, 0x3F800000.
        result = result * 31 + (strokeThickness != 0.0f ? Float.floatToIntBits(strokeThickness) : 0);
        return result;
    }

    @Override
    public final IBrush2D createBrush(final BrushStyle brushStyle, final TextureMappingMode textureMappingMode) {
        return createBrush(brushStyle, textureMappingMode, 1f);
    }

    @Override
    public final IBrush2D createBrush(final BrushStyle brushStyle) {
        // PerPrimitive mapping and opacity 1 are the defaults, so this returns the same brush as
        // the three-argument call with those values.
        return createBrush(brushStyle, TextureMappingMode.PerPrimitive, 1f);
    }

    @Override
    public final IBrush2D createBrush(final BrushStyle brushStyle, final TextureMappingMode textureMappingMode, final float opacity) {
        // Same 31-multiplier scheme as the pen key, with the mapping mode folded in between the
        // style and the opacity.
        final int hash = getHashFor(brushStyle, textureMappingMode, opacity);
        IBrush2D brush = brushMap.get(hash);
        if (brush == null) {
            brush = createNewBrushFrom(brushStyle, textureMappingMode, opacity);
            brushMap.append(hash, brush);
        }

        return brush;
    }

    private int getHashFor(final BrushStyle brushStyle, final TextureMappingMode textureMappingMode, final float opacity) {
        int result = brushStyle.hashCode();
        result = result * 31 + textureMappingMode.hashCode();
        result = result * 31 + (opacity != 0.0f ? Float.floatToIntBits(opacity) : 0);
        return result;
    }

    @Override
    public final IFont createFont(final FontStyle fontStyle) {
        // Fonts are keyed by the style's hashCode alone.
        final int hash = fontStyle.hashCode();
        IFont Font = fontMap.get(hash);
        if (Font == null) {
            Font = createNewFontFrom(fontStyle);
            fontMap.append(hash, Font);
        }

        return Font;
    }

    @Override
    public final ISprite2D createSprite(Bitmap bitmap) {
        // The default region spans 0 to 1 on both axes.
        return createSprite(bitmap, DEFAULT_BITMAP_REGION);
    }

    @Override
    public ISprite2D createSprite(Bitmap bitmap, RectF region) {
        final int hash = getHashFor(bitmap, region);
        ISprite2D sprite = spriteMap.get(hash);
        if (sprite == null) {
            sprite = createNewSpriteFrom(bitmap, region);
            spriteMap.append(hash, sprite);
        }

        return sprite;
    }

    private int getHashFor(Bitmap bitmap, RectF region) {
        int result = bitmap.hashCode();
        result = result * 31 + region.hashCode();
        return result;
    }

    @Override
    public void dispose() {
        // Each map is cleared after its resources are disposed, so a later create call builds a
        // new resource instead of returning a disposed one.
        disposeResources(fontMap);
        disposeResources(penMap);
        disposeResources(brushMap);
        disposeResources(spriteMap);
    }

    protected static <T extends IDisposable> void disposeResources(final SparseArray<T> resourceMap) {
        // valueAt for every index below size visits each stored value once. The size is read once,
        // so dispose calls made inside the loop must not add to or remove from this map.
        final int capacity = resourceMap.size();
        for (int i = 0; i < capacity; i++) {
            resourceMap.valueAt(i).dispose();
        }

        resourceMap.clear();
    }

    /**
     * Called only on a cache miss. The returned pen is stored in penMap and later disposed by
     * dispose.
     */
    protected abstract IPen2D createNewPenFrom(PenStyle penStyle, float strokeThickness);

    protected abstract IBrush2D createNewBrushFrom(BrushStyle brushStyle, TextureMappingMode textureMappingMode, float opacity);

    protected abstract IFont createNewFontFrom(FontStyle fontStyle);

    protected abstract ISprite2D createNewSpriteFrom(Bitmap bitmap, RectF region);
}
