/*
 * Builders that collect stroke settings (anti-aliasing, thickness in pixels, dash pattern and one
 * paint source per kind) and turn them into a solid, linear-gradient, radial-gradient or texture
 * pen style. The abstract base holds the shared fields and setters. Each nested subclass adds its
 * own paint field and a build that passes that field plus the shared values to its style's
 * constructor. Setters return getThis so chained calls keep the subclass type, and withPenStyle
 * seeds a builder from an existing style before further setters change it.
 */
package com.ixvevio.extensions.builders;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.LinearGradientPenStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.RadialGradientPenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TexturePenStyle;

/**
 * TBuilder is the concrete subclass itself, so base setters can return it and a chain like
 * withThickness(2).withColor(c) still compiles.
 */
public abstract class PenStyleBuilder<TPenStyle extends PenStyle, TBuilder extends PenStyleBuilder<TPenStyle, TBuilder>> {
    private static final int DEFAULT_PEN_COLOR = Color.BLACK;
    private static final float DEFAULT_PEN_THICKNESS = 1f;
    private static final float[] DEFAULT_STROKE_DASH_ARRAY = null;
    private static final boolean DEFAULT_AA_MODE = true;

    protected boolean antiAliasing = DEFAULT_AA_MODE;
    /**
     * This default is stored as-is, in pixels, with no unit conversion; only withThickness
     * converts its input.
     */
    protected float thickness = DEFAULT_PEN_THICKNESS;
    protected float[] strokeDashArray = DEFAULT_STROKE_DASH_ARRAY;

    protected BrushStyle fillStyle = null;

    /**
     * Kept from construction so every later withThickness call converts units against the same
     * screen density.
     */
    private final DisplayMetrics displayMetrics;

    protected PenStyleBuilder(final Context context) {
        this(context.getResources().getDisplayMetrics());
    }

    protected PenStyleBuilder(final DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    /**
     * Copies the shared settings from an existing style. Thickness is taken as already in pixels
     * and is not converted again. The dash array reference is shared with the source style, not
     * copied.
     */
    public TBuilder withPenStyle(final TPenStyle penStyle) {
        this.antiAliasing = penStyle.antiAliasing;
        this.thickness = penStyle.thickness;
        this.strokeDashArray = penStyle.strokeDashArray;

        return getThis();
    }

    public TBuilder withAntiAliasing(final boolean antiAliasing) {
        this.antiAliasing = antiAliasing;

        return getThis();
    }

    /**
     * Converts the value to pixels with the given TypedValue unit. For example, 2 in
     * COMPLEX_UNIT_DIP at density 1.5 gives 3 pixels, and COMPLEX_UNIT_PX leaves it unchanged.
     */
    public TBuilder withThickness(final float thickness, final int unit) {
        this.thickness = TypedValue.applyDimension(unit, thickness, displayMetrics);

        return getThis();
    }

    /**
     * A bare number is treated as density-independent pixels.
     */
    public TBuilder withThickness(final float thickness) {
        return withThickness(thickness, TypedValue.COMPLEX_UNIT_DIP);
    }

    public TBuilder withStrokeDashArray(float[] strokeDashArray) {
        this.strokeDashArray = strokeDashArray;

        return getThis();
    }

    /**
     * Each call creates a new style from the current field values, so one builder can produce
     * several styles as its setters change.
     */
    public abstract PenStyle build();

    /**
     * Subclasses return this, which lets base setters hand back the subclass type without a cast.
     */
    protected abstract TBuilder getThis();

    /**
     * Builds a single-color pen, black unless withColor is called.
     */
    public static class SolidPenStyleBuilder extends PenStyleBuilder<SolidPenStyle, SolidPenStyleBuilder> {
        protected int color = DEFAULT_PEN_COLOR;

        public SolidPenStyleBuilder(final Context context) {
            super(context);
        }

        public SolidPenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
        }

        @Override
        public PenStyle build() {
            return new SolidPenStyle(color, antiAliasing, thickness, strokeDashArray);
        }

        @Override
        protected SolidPenStyleBuilder getThis() {
            return this;
        }

        public SolidPenStyleBuilder withColor(final int color) {
            this.color = color;

            return getThis();
        }

        /**
         * Runs the base copy first and then adds the color, so a solid style carries over
         * completely.
         */
        public SolidPenStyleBuilder withPenStyle(final SolidPenStyle penStyle) {
            return super.withPenStyle(penStyle).withColor(penStyle.color);
        }
    }

    /**
     * Builds a pen whose stroke is painted with a linear gradient brush.
     */
    public static class LinearGradientPenStyleBuilder extends PenStyleBuilder<LinearGradientPenStyle, LinearGradientPenStyleBuilder> {
        private LinearGradientBrushStyle gradientStyle;

        public LinearGradientPenStyleBuilder(final Context context) {
            super(context);
        }

        public LinearGradientPenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
        }

        @Override
        public PenStyle build() {
            return new LinearGradientPenStyle(gradientStyle, antiAliasing, thickness, strokeDashArray);
        }

        @Override
        protected LinearGradientPenStyleBuilder getThis() {
            return this;
        }

        public LinearGradientPenStyleBuilder withLinearGradientBrush(final LinearGradientBrushStyle gradientStyle) {
            this.gradientStyle = gradientStyle;

            return getThis();
        }

        /**
         * Copies the shared settings, then the gradient brush from the source style.
         */
        public LinearGradientPenStyleBuilder withPenStyle(final LinearGradientPenStyle penStyle) {
            return super.withPenStyle(penStyle).withLinearGradientBrush(penStyle.gradientStyle);
        }
    }

    /**
     * Builds a pen whose stroke is painted with a radial gradient brush.
     */
    public static class RadialGradientPenStyleBuilder extends PenStyleBuilder<RadialGradientPenStyle, RadialGradientPenStyleBuilder> {
        private RadialGradientBrushStyle gradientStyle;

        public RadialGradientPenStyleBuilder(final Context context) {
            super(context);
        }

        public RadialGradientPenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
        }

        @Override
        public PenStyle build() {
            return new RadialGradientPenStyle(gradientStyle, antiAliasing, thickness, strokeDashArray);
        }

        @Override
        protected RadialGradientPenStyleBuilder getThis() {
            return this;
        }

        public RadialGradientPenStyleBuilder withRadialGradientBrush(final RadialGradientBrushStyle gradientStyle) {
            this.gradientStyle = gradientStyle;

            return getThis();
        }

        /**
         * Copies the shared settings, then the radial gradient brush from the source style.
         */
        public RadialGradientPenStyleBuilder withPenStyle(final RadialGradientPenStyle penStyle) {
            return super.withPenStyle(penStyle).withRadialGradientBrush(penStyle.gradientStyle);
        }
    }

    /**
     * Builds a pen whose stroke is painted with a texture brush.
     */
    public static class TexturePenStyleBuilder extends PenStyleBuilder<TexturePenStyle, TexturePenStyleBuilder> {
        private TextureBrushStyle textureStyle;

        public TexturePenStyleBuilder(final Context context) {
            super(context);
        }

        public TexturePenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
        }

        @Override
        public PenStyle build() {
            return new TexturePenStyle(textureStyle, antiAliasing, thickness, strokeDashArray);
        }

        @Override
        protected TexturePenStyleBuilder getThis() {
            return this;
        }

        public TexturePenStyleBuilder withTextureBrush(final TextureBrushStyle textureStyle) {
            this.textureStyle = textureStyle;

            return getThis();
        }

        public TexturePenStyleBuilder withPenStyle(final TexturePenStyle penStyle) {
            // The source style exposes its texture through a field named textureBrushStyle, which
            // is read here and stored as this builder's textureStyle.
            return super.withPenStyle(penStyle).withTextureBrush(penStyle.textureBrushStyle);
        }
    }
}
