/*
 * Turns one Android style resource into the complete set of chart pens, brushes, fonts, drawable
 * ids and sizes that chart parts ask a theme for. The constructor does all the work. It converts a
 * few dp and sp fallbacks to pixels for the current display, then reads each ThemeProvider
 * attribute from the style, using those sizes or fixed colors when an attribute is unset. Finally
 * it wraps the raw colors and sizes in SolidPenStyle, SolidBrushStyle, FontStyle and
 * EllipseResizingGrip objects. The getters only return what was stored, so the values reflect the
 * style and display metrics at construction time, and a later change needs a new instance.
 */
package com.ixvevio.charting.themes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.ixvevio.charting.R;
import com.ixvevio.charting.visuals.annotations.EllipseResizingGrip;
import com.ixvevio.charting.visuals.annotations.IResizingGrip;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

/**
 * Theme provider which reads its pens, brushes and fonts from the attributes of a theme style resource.
 */
public class ThemeColorProvider implements IThemeProvider
{

    /**
     * These three hold drawable resource ids, not color ints, because they are read with
     * getResourceId; when the style omits them they point at the library's own dark drawables.
     */
    private final int ixveVioSurfaceBackground;
    private final int legendBackground;
    private final int axisTooltipBackground;
    private final BrushStyle defaultDownBandFillStyle;
    private final BrushStyle defaultUpBandFillStyle;
    private final PenStyle defaultUpBandLineStyle;
    private final PenStyle defaultDownBandLineStyle;
    private final BrushStyle axisBandsStyle;
    private final BrushStyle defaultCandleFillDownStyle;
    private final BrushStyle defaultCandleFillUpStyle;
    private final PenStyle defaultCandleStrokeDownStyle;
    private final PenStyle defaultCandleStrokeUpStyle;
    private final BrushStyle defaultColumnFillStyle;
    private final PenStyle defaultColumnLineStyle;
    private final PenStyle defaultMountainLineColor;
    private final BrushStyle defaultMountainFillColor;
    private final BrushStyle renderableSeriesAreaFillStyle;
    private final PenStyle renderableSeriesAreaBorderStyle;
    private final FontStyle defaultLabelTextStyle;
    private final FontStyle axisTooltipTextStyle;
    private final FontStyle tickTextStyle;
    private final FontStyle axisTitleTextStyle;
    private final PenStyle majorGridLinesStyle;
    private final PenStyle minorGridLinesStyle;
    /**
     * Tick lengths are in pixels, as getDimension returns them.
     */
    private final float majorTickLinesLength;
    private final float minorTickLinesLength;
    private final PenStyle rolloverLineStyle;
    private final PenStyle crossPointerLineStyle;
    private final PenStyle cursorLineStyle;
    private final IResizingGrip defaultAnnotationGrip;
    private final PenStyle defaultLineAnnotationStyle;
    private final FontStyle defaultTextAnnotationStyle;
    private final BrushStyle defaultTextAnnotationBackgroundStyle;
    private final FontStyle defaultAxisMarkerAnnotationStyle;
    private final BrushStyle rubberBandFillStyle;
    private final PenStyle rubberBandStrokeStyle;
    private final PenStyle defaultLineSeriesColor;
    /**
     * Style resource id this provider was built from; ThemeManager uses the same id as its cache
     * key.
     */
    private final int themeId;

    public ThemeColorProvider(final Context context, final int themeId)
    {
        this.themeId = themeId;

        // Fallback sizes are converted to pixels for this display: applyDimension multiplies by
        // the density, and for sp also by the user font scale, and Math.round makes an int. For
        // example, 1 dip at density 2.625 gives 2.625, which rounds to 3 px; 18 sp at density 2
        // and font scale 1 gives 36 px.
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int defaultTitleTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, metrics));
        final int defaultTickTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, metrics));
        final int defaultMediumTextSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, metrics));
        final int defaultStrokeThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, metrics));
        final int crossPointerStrokeThickness = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, metrics));
        final int defaultGripSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics));

        // Attributes are read from the given style resource rather than from the context's current
        // theme, so any attribute the style leaves unset yields the fallback passed to the getter
        // below.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(themeId, R.styleable.ThemeProvider);

        this.ixveVioSurfaceBackground = typedArray.getResourceId(R.styleable.ThemeProvider_ixveVioBackground, R.drawable.sci_chart_v4_dark_background);
        this.legendBackground = typedArray.getResourceId(R.styleable.ThemeProvider_legendBackground, R.drawable.sci_chart_v4_dark_legend_background);
        this.axisTooltipBackground = typedArray.getResourceId(R.styleable.ThemeProvider_axisTooltipBackground, R.drawable.sci_chart_v4_dark_label_background);

        final int renderableSeriesAreaStrokeThickness = typedArray.getDimensionPixelSize(R.styleable.ThemeProvider_renderableSeriesAreaStrokeThickness, defaultStrokeThickness);
        // 0x00ffffff has a zero alpha byte, so the series area fill and border, axis bands, rubber
        // band fill, mountain area and candle bodies are fully transparent unless the style sets
        // them.
        final int renderableSeriesAreaFillColor = typedArray.getColor(R.styleable.ThemeProvider_renderableSeriesAreaFillColor, 0x00ffffff);
        final int renderableSeriesAreaBorderColor = typedArray.getColor(R.styleable.ThemeProvider_renderableSeriesAreaBorderColor, 0x00ffffff);

        final int tickTextSize = typedArray.getDimensionPixelSize(R.styleable.ThemeProvider_tickTextSize, defaultTickTextSize);
        final int titleTextSize = typedArray.getDimensionPixelSize(R.styleable.ThemeProvider_titleTextSize, defaultTitleTextSize);
        final int tickTextColor = typedArray.getColor(R.styleable.ThemeProvider_tickTextColor, Color.BLACK);
        final int majorGridLinesColor = typedArray.getColor(R.styleable.ThemeProvider_majorGridLinesColor, Color.BLACK);
        final int minorGridLinesColor = typedArray.getColor(R.styleable.ThemeProvider_minorGridLinesColor, Color.BLACK);
        final int axisBandsColor = typedArray.getColor(R.styleable.ThemeProvider_axisBandsColor, 0x00ffffff);

        final int rolloverLineColor = typedArray.getColor(R.styleable.ThemeProvider_rolloverLineColor, Color.BLACK);
        final int cursorLineColor = typedArray.getColor(R.styleable.ThemeProvider_cursorLineColor, Color.BLACK);
        final int rubberBandStrokeColor = typedArray.getColor(R.styleable.ThemeProvider_rubberBandStrokeColor, Color.BLACK);
        final int rubberBandFillColor = typedArray.getColor(R.styleable.ThemeProvider_rubberBandFillColor, 0x00ffffff);

        final int axisTooltipTextSize = typedArray.getDimensionPixelSize(R.styleable.ThemeProvider_axisTooltipTextSize, defaultMediumTextSize);
        final int axisTooltipTextColor = typedArray.getColor(R.styleable.ThemeProvider_axisTooltipTextColor, Color.BLACK);
        // This value is needed twice: for the label font and as the fallback for the text
        // annotation size further down. In turn it falls back to 16 sp when the style leaves it
        // unset.
        final int defaultTextSize = typedArray.getDimensionPixelSize(R.styleable.ThemeProvider_defaultTextSize, defaultMediumTextSize);
        final int defaultTextColor = typedArray.getColor(R.styleable.ThemeProvider_defaultTextColor, Color.BLACK);

        final int mountainLineColor = typedArray.getColor(R.styleable.ThemeProvider_mountainLineColor, Color.BLACK);
        final int mountainAreaColor = typedArray.getColor(R.styleable.ThemeProvider_mountainAreaColor, 0x00ffffff);
        final int lineSeriesColor = typedArray.getColor(R.styleable.ThemeProvider_lineSeriesColor, Color.BLACK);

        final int columnLineColor = typedArray.getColor(R.styleable.ThemeProvider_columnLineColor, Color.BLACK);
        final int columnFillColor = typedArray.getColor(R.styleable.ThemeProvider_columnFillColor, Color.BLACK);

        final int candleStickStrokeUpColor = typedArray.getColor(R.styleable.ThemeProvider_candleStickStrokeUpColor, 0xff008000);
        final int candleStickStrokeDownColor = typedArray.getColor(R.styleable.ThemeProvider_candleStickStrokeDownColor, 0xffff0000);
        final int candleStickFillUpColor = typedArray.getColor(R.styleable.ThemeProvider_candleStickFillUpColor, 0x00ffffff);
        final int candleStickFillDownColor = typedArray.getColor(R.styleable.ThemeProvider_candleStickFillDownColor, 0x00ffffff);

        final int bandStrokeUpColor = typedArray.getColor(R.styleable.ThemeProvider_bandStrokeUpColor, 0xff008000);
        final int bandStrokeDownColor = typedArray.getColor(R.styleable.ThemeProvider_bandStrokeDownColor, 0xffff0000);
        // The band fill fallbacks are computed by ColorUtil.argb from the same base colors as the
        // band stroke fallbacks just above, with a factor of 0.8.
        final int bandFillUpColor = typedArray.getColor(R.styleable.ThemeProvider_bandFillUpColor, ColorUtil.argb(0xff008000, .8f));
        final int bandFillDownColor = typedArray.getColor(R.styleable.ThemeProvider_bandFillDownColor, ColorUtil.argb(0xffff0000, .8f));

        final int lineAnnotationLineColor = typedArray.getColor(R.styleable.ThemeProvider_lineAnnotationLineColor, Color.WHITE);
        final int lineAnnotationLineThickness = typedArray.getDimensionPixelSize(R.styleable.ThemeProvider_lineAnnotationLineThickness, defaultStrokeThickness);

        final int textAnnotationTextColor = typedArray.getColor(R.styleable.ThemeProvider_textAnnotationTextColor, Color.WHITE);
        final int textAnnotationBackgroundColor = typedArray.getColor(R.styleable.ThemeProvider_textAnnotationBackgroundColor, Color.BLACK);
        // The fallback is the themed defaultTextSize read earlier, not a fixed size, so a style
        // that sets only defaultTextSize also resizes text annotations; this read must stay after
        // that one.
        final int textAnnotationTextSize = typedArray.getDimensionPixelSize(R.styleable.ThemeProvider_textAnnotationTextSize, defaultTextSize);

        final int defaultAnnotationGripsBackgroundColor = typedArray.getColor(R.styleable.ThemeProvider_defaultAnnotationGripsBackgroundColor, 0xff008000);
        final int defaultAnnotationGripsStrokeColor = typedArray.getColor(R.styleable.ThemeProvider_defaultAnnotationGripsStrokeColor, Color.WHITE);

        // TypedArray returns the fallback unchanged, so 20 and 10 are raw pixels. They are not
        // scaled by density the way the dp and sp fallbacks above are, and so look shorter on
        // denser screens.
        this.majorTickLinesLength = typedArray.getDimension(R.styleable.ThemeProvider_majorTickLinesLength, 20);
        this.minorTickLinesLength = typedArray.getDimension(R.styleable.ThemeProvider_minorTickLinesLength, 10);

        // From here the raw values are wrapped into style objects. Every pen takes a pixel
        // thickness, which is the 1 dip fallback unless a thickness attribute was read.
        this.renderableSeriesAreaFillStyle = new SolidBrushStyle(renderableSeriesAreaFillColor);
        this.renderableSeriesAreaBorderStyle = new SolidPenStyle(renderableSeriesAreaBorderColor, false, renderableSeriesAreaStrokeThickness, null);

        this.tickTextStyle = new FontStyle(tickTextSize, tickTextColor);
        // Axis titles reuse the tick text color and differ from tick labels only in size, so the
        // style has no separate title color.
        this.axisTitleTextStyle = new FontStyle(titleTextSize, tickTextColor);
        this.majorGridLinesStyle = new SolidPenStyle(majorGridLinesColor, false, defaultStrokeThickness, null);
        this.minorGridLinesStyle = new SolidPenStyle(minorGridLinesColor, false, defaultStrokeThickness, null);
        this.axisBandsStyle = new SolidBrushStyle(axisBandsColor);

        this.rolloverLineStyle = new SolidPenStyle(rolloverLineColor, false, defaultStrokeThickness, null);
        // The cross pointer and the cursor share cursorLineColor; only the thickness differs, 2
        // dip against 1 dip.
        this.crossPointerLineStyle = new SolidPenStyle(cursorLineColor, false, crossPointerStrokeThickness, null);
        this.cursorLineStyle = new SolidPenStyle(cursorLineColor, false, defaultStrokeThickness, null);

        this.rubberBandFillStyle = new SolidBrushStyle(rubberBandFillColor);
        this.rubberBandStrokeStyle = new SolidPenStyle(rubberBandStrokeColor, false, defaultStrokeThickness, null);

        // This style is not read from the theme: axis marker annotations get a size of 1.0 and a
        // transparent color whatever style is used.
        this.defaultAxisMarkerAnnotationStyle = new FontStyle(1.0f, Color.TRANSPARENT);

        this.axisTooltipTextStyle = new FontStyle(axisTooltipTextSize, axisTooltipTextColor);
        this.defaultLabelTextStyle = new FontStyle(defaultTextSize, defaultTextColor);

        // The second pen argument is true for the line series, mountain line, band lines and line
        // annotation, and false for every other pen built here.
        this.defaultLineSeriesColor = new SolidPenStyle(lineSeriesColor, true, defaultStrokeThickness, null);
        this.defaultMountainFillColor = new SolidBrushStyle(mountainAreaColor);
        this.defaultMountainLineColor = new SolidPenStyle(mountainLineColor, true, defaultStrokeThickness, null);
        this.defaultColumnFillStyle = new SolidBrushStyle(columnFillColor);
        this.defaultColumnLineStyle = new SolidPenStyle(columnLineColor, false, defaultStrokeThickness, null);

        this.defaultCandleStrokeUpStyle = new SolidPenStyle(candleStickStrokeUpColor, false, defaultStrokeThickness, null);
        this.defaultCandleStrokeDownStyle = new SolidPenStyle(candleStickStrokeDownColor, false, defaultStrokeThickness, null);
        this.defaultCandleFillUpStyle = new SolidBrushStyle(candleStickFillUpColor);
        this.defaultCandleFillDownStyle = new SolidBrushStyle(candleStickFillDownColor);

        this.defaultUpBandLineStyle = new SolidPenStyle(bandStrokeUpColor, true, defaultStrokeThickness, null);
        this.defaultDownBandLineStyle = new SolidPenStyle(bandStrokeDownColor, true, defaultStrokeThickness, null);
        this.defaultUpBandFillStyle = new SolidBrushStyle(bandFillUpColor);
        this.defaultDownBandFillStyle = new SolidBrushStyle(bandFillDownColor);

        this.defaultLineAnnotationStyle = new SolidPenStyle(lineAnnotationLineColor, true, lineAnnotationLineThickness, null);
        this.defaultTextAnnotationStyle = new FontStyle(textAnnotationTextSize, textAnnotationTextColor);
        this.defaultTextAnnotationBackgroundStyle = new SolidBrushStyle(textAnnotationBackgroundColor);

        // Only the two grip colors come from the style. The outline width is the 1 dip stroke
        // thickness as a float, and the grip size is the fixed 15 dip fallback.
        this.defaultAnnotationGrip = new EllipseResizingGrip(defaultAnnotationGripsStrokeColor, (float) defaultStrokeThickness, defaultAnnotationGripsBackgroundColor, defaultGripSize);
    }

    @Override
    public final int getThemeId()
    {
        return themeId;
    }

    @Override
    public final int getIxveVioSurfaceBackground()
    {
        // Returns a drawable resource id for the caller to resolve, not a color.
        return ixveVioSurfaceBackground;
    }

    @Override
    public final int getLegendBackground()
    {
        return legendBackground;
    }

    @Override
    public final PenStyle getRenderableSeriesAreaBorderStyle()
    {
        return renderableSeriesAreaBorderStyle;
    }

    @Override
    public final BrushStyle getRenderableSeriesAreaFillStyle()
    {
        return renderableSeriesAreaFillStyle;
    }

    @Override
    public final FontStyle getTickTextStyle()
    {
        return tickTextStyle;
    }

    @Override
    public final FontStyle getAxisTitleTextStyle()
    {
        return axisTitleTextStyle;
    }

    @Override
    public final PenStyle getMajorGridLinesStyle()
    {
        return majorGridLinesStyle;
    }

    @Override
    public final PenStyle getMinorGridLinesStyle()
    {
        return minorGridLinesStyle;
    }

    /**
     * Value in pixels; see the constructor for why the unstyled fallback is not density-scaled.
     */
    @Override
    public final float getMajorTickLineLength()
    {
        return majorTickLinesLength;
    }

    @Override
    public final float getMinorTickLineLength()
    {
        return minorTickLinesLength;
    }

    @Override
    public final BrushStyle getAxisBandsStyle()
    {
        return axisBandsStyle;
    }

    @Override
    public final PenStyle getRolloverLineStyle()
    {
        return rolloverLineStyle;
    }

    @Override
    public final PenStyle getCrossPointerLineStyle()
    {
        return crossPointerLineStyle;
    }

    @Override
    public final PenStyle getCursorLineStyle()
    {
        return cursorLineStyle;
    }

    @Override
    public final PenStyle getRubberBandStrokeStyle()
    {
        return rubberBandStrokeStyle;
    }

    @Override
    public final BrushStyle getRubberBandFillStyle()
    {
        return rubberBandFillStyle;
    }

    @Override
    public final PenStyle getDefaultLineAnnotationStyle()
    {
        return defaultLineAnnotationStyle;
    }

    @Override
    public final FontStyle getDefaultTextAnnotationStyle()
    {
        return defaultTextAnnotationStyle;
    }

    @Override
    public final BrushStyle getDefaultTextAnnotationBackgroundBrush()
    {
        return defaultTextAnnotationBackgroundStyle;
    }

    @Override
    public final FontStyle getDefaultAxisMarkerAnnotationStyle()
    {
        // Fixed style set in the constructor, identical for every theme.
        return defaultAxisMarkerAnnotationStyle;
    }

    @Override
    public final IResizingGrip getDefaultAnnotationGrip()
    {
        // Returns the single grip instance built in the constructor, so every annotation that asks
        // this provider receives the same object.
        return defaultAnnotationGrip;
    }

    @Override
    public final int getAxisTooltipBackground()
    {
        return axisTooltipBackground;
    }

    @Override
    public final FontStyle getAxisTooltipTextStyle()
    {
        return axisTooltipTextStyle;
    }

    @Override
    public final FontStyle getDefaultLabelTextStyle()
    {
        return defaultLabelTextStyle;
    }

    @Override
    public final PenStyle getDefaultMountainLineStyle()
    {
        // The field is named defaultMountainLineColor, but it holds the PenStyle, with color and
        // thickness, built from mountainLineColor.
        return defaultMountainLineColor;
    }

    @Override
    public final BrushStyle getDefaultMountainFillStyle()
    {
        return defaultMountainFillColor;
    }

    @Override
    public final PenStyle getDefaultLineSeriesStyle()
    {
        return defaultLineSeriesColor;
    }

    @Override
    public final PenStyle getDefaultColumnLineStyle()
    {
        return defaultColumnLineStyle;
    }

    @Override
    public final BrushStyle getDefaultColumnFillStyle()
    {
        return defaultColumnFillStyle;
    }

    @Override
    public final PenStyle getDefaultCandleStrokeUpStyle()
    {
        return defaultCandleStrokeUpStyle;
    }

    @Override
    public final PenStyle getDefaultCandleStrokeDownStyle()
    {
        return defaultCandleStrokeDownStyle;
    }

    @Override
    public final BrushStyle getDefaultCandleFillUpStyle()
    {
        return defaultCandleFillUpStyle;
    }

    @Override
    public final BrushStyle getDefaultCandleFillDownStyle()
    {
        return defaultCandleFillDownStyle;
    }

    @Override
    public final BrushStyle getDefaultDownBandFillStyle()
    {
        // Without a themed bandFillDownColor, this brush carries the ColorUtil.argb result derived
        // from the down stroke fallback.
        return defaultDownBandFillStyle;
    }

    @Override
    public final BrushStyle getDefaultUpBandFillStyle()
    {
        return defaultUpBandFillStyle;
    }

    @Override
    public final PenStyle getDefaultUpBandLineStyle()
    {
        return defaultUpBandLineStyle;
    }

    @Override
    public final PenStyle getDefaultDownBandLineStyle()
    {
        return defaultDownBandLineStyle;
    }
}
