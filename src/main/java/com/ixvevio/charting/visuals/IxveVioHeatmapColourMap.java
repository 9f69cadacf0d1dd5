/*
 * Android view that draws a colour-map legend: a gradient strip plus minimum, middle and maximum
 * labels, laid out vertically by default or horizontally. initViews inflates the child views from
 * one of two layouts on construction and again whenever the orientation changes, then reapplies
 * the current colour map. Minimum, maximum and text format are properties that share one listener,
 * which rewrites all three labels whenever any of them changes. The colour-map property rebuilds
 * the gradient background. Theming supplies the label font and the background, and the font is
 * kept so it can be applied again after a relayout.
 */
package com.ixvevio.charting.visuals;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.renderableSeries.ColorMap;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.drawing.common.FontStyle;

import java.text.DecimalFormat;
import java.text.Format;

public class IxveVioHeatmapColourMap extends RelativeLayout implements IThemeable {

    /**
     * Implements both listener interfaces so the double properties and the format property can
     * share one instance; it ignores the values passed in and reads the current ones back from the
     * view.
     */
    private static class ApplyTextFormatListener implements SmartPropertyDouble.IPropertyChangeListener, SmartProperty.IPropertyChangeListener {
        private final IxveVioHeatmapColourMap colourMap;

        public ApplyTextFormatListener(IxveVioHeatmapColourMap colourMap) {
            this.colourMap = colourMap;
        }

        @Override
        public void onPropertyChanged(Object previousValue, Object newValue) {
            applyTextFormat();
        }

        @Override
        public void onPropertyChanged(double previousValue, double newValue) {
            applyTextFormat();
        }

        private void applyTextFormat() {
            Format format = colourMap.getTextFormat();

            final double minimum = colourMap.getMinimum();
            final double maximum = colourMap.getMaximum();

            colourMap.minimumTextView.setText(format.format(minimum));
            colourMap.maximumTextView.setText(format.format(maximum));
            // The middle label shows the mean of the two bounds, e.g. minimum 0 and maximum 10
            // display 5.00 with the default format.
            colourMap.middleTextView.setText(format.format((minimum + maximum) / 2));
        }
    }

    /**
     * Two decimal places, so 3.14159 is shown as 3.14.
     */
    private static final Format DEFAULT_TEXT_FORMAT = new DecimalFormat("0.00");
    private int themeId = ThemeManager.DEFAULT_THEME;
    private int orientation = LinearLayout.VERTICAL;
    /**
     * Kept from the last applied theme so setOrientation can style freshly inflated labels; it
     * stays null until a theme is applied.
     */
    private FontStyle labelTextStyle;

    private TextView minimumTextView;
    private TextView middleTextView;
    private TextView maximumTextView;
    private View colorMapView;

    /**
     * On change, the strip background is rebuilt from the new value.
     */
    protected final SmartProperty<ColorMap> colorMapProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object previousValue, Object newValue) {
            tryApplyColorMap((ColorMap) newValue);
        }
    });

    private final ApplyTextFormatListener applyTextFormatListener = new ApplyTextFormatListener(this);

    protected final SmartPropertyDouble minimumProperty = new SmartPropertyDouble(applyTextFormatListener);
    protected final SmartPropertyDouble maximumProperty = new SmartPropertyDouble(applyTextFormatListener);
    /**
     * Starts with the two-decimal default, so labels can be formatted before setTextFormat is ever
     * called.
     */
    protected final SmartProperty<Format> textFormatProperty = new SmartProperty<>(applyTextFormatListener, DEFAULT_TEXT_FORMAT);

    /**
     * Without attributes no theme is applied here, so the labels keep their layout styling until
     * applyThemeProvider runs, for example through setTheme with a different id.
     */
    public IxveVioHeatmapColourMap(Context context) {
        super(context);

        initViews(context);
    }

    public IxveVioHeatmapColourMap(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Views are inflated before attributes are read, so a horizontal orientation attribute
        // causes a second inflation through setOrientation.
        initViews(context);
        initFromAttributes(context, attrs, 0, 0);
    }

    public IxveVioHeatmapColourMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
        initFromAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IxveVioHeatmapColourMap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews(context);
        initFromAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initViews(Context context) {
        // Removes the previous layout's children so repeated calls do not stack layouts.
        removeAllViews();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Any value other than HORIZONTAL, including unexpected integers, selects the vertical
        // layout.
        if(orientation != LinearLayout.HORIZONTAL) {
            inflater.inflate(R.layout.ixvevio_heatmap_colour_map_vertical_layout, this, true);

        } else {
            inflater.inflate(R.layout.ixvevio_heatmap_colour_map_horizontal_layout, this, true);
        }

        this.minimumTextView = (TextView) this.findViewById(R.id.minimumTextView);
        this.middleTextView = (TextView) this.findViewById(R.id.middleTextView);
        this.maximumTextView = (TextView) this.findViewById(R.id.maximumTextView);
        this.colorMapView = this.findViewById(R.id.colorMapView);

        // Applies the stored map to the newly inflated strip; a null map clears the strip's
        // background.
        tryApplyColorMap(colorMapProperty.getValue());
    }

    private void tryApplyColorMap(final ColorMap colorMap) {

        PaintDrawable colorMapDrawable = null;

        // A null map leaves colorMapDrawable null, so the background is cleared below.
        if (colorMap != null) {

            colorMapDrawable = new PaintDrawable();

            ShapeDrawable.ShaderFactory shaderFactory;


            // The horizontal gradient runs left to right across the width, and the vertical one
            // runs from y = height up to 0, so the first colour sits at the bottom.
            if (orientation == LinearLayout.HORIZONTAL) {
                shaderFactory = new ShapeDrawable.ShaderFactory() {
                    @Override
                    public Shader resize(int width, int height) {
                        // The factory is called with the drawable's size whenever it is resized,
                        // so the gradient always spans the current bounds.
                        return new LinearGradient(0, 0, width, 0,
                                colorMap.colors, colorMap.stops,
                                Shader.TileMode.CLAMP);
                    }
                };

            }
            else {
                shaderFactory = new ShapeDrawable.ShaderFactory() {
                    @Override
                    public Shader resize(int width, int height) {
                        return new LinearGradient(0, height, 0, 0,
                                colorMap.colors, colorMap.stops,
                                Shader.TileMode.CLAMP);
                    }
                };
            }
            colorMapDrawable.setShaderFactory(shaderFactory);
            colorMapDrawable.setShape(new RectShape());


        }

        // Guards against a layout in which findViewById finds no strip view.
        if(this.colorMapView != null) {
            this.colorMapView.setBackground(colorMapDrawable);
        }
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyle) {

        // Only android:orientation is read; the default of -1 marks it as absent, which keeps the
        // current orientation.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.IxveVioHeatmapColourMap, defStyleAttr, defStyle);

        try {
            int newOrientation = attributes.getInt(R.styleable.IxveVioHeatmapColourMap_android_orientation, -1);

            if(newOrientation >= 0) {
                setOrientation(newOrientation);
            }
        } finally {
            // A TypedArray must be recycled even if reading it throws, hence the finally block.
            attributes.recycle();
        }

        // Runs after the orientation is settled, so the theme styles the label views that will
        // actually be shown.
        ThemeManager.applyDefaultTheme(this, context);
    }

    public final void setOrientation(int orientation) {
        // An unchanged value returns early and avoids reinflating, e.g. setting VERTICAL on a
        // default view does nothing.
        if (this.orientation == orientation)
            return;

        this.orientation = orientation;

        // Reinflating creates new, unstyled label views, so the label text and the remembered
        // theme font have to be applied again.
        initViews(getContext());
        applyTextFormatListener.applyTextFormat();
        if (this.labelTextStyle != null) {
            this.labelTextStyle.initTextView(this.minimumTextView);
            this.labelTextStyle.initTextView(this.middleTextView);
            this.labelTextStyle.initTextView(this.maximumTextView);
        }
    }

    public final void setColorMap(ColorMap colorMap) {
        colorMapProperty.setStrongValue(colorMap);
    }

    public final ColorMap getColorMap() {
        return colorMapProperty.getValue();
    }

    public final void setMinimum(double value) {
        minimumProperty.setStrongValue(value);
    }

    public final double getMinimum() {
        return minimumProperty.getValue();
    }

    public final void setMaximum(double value) {
        maximumProperty.setStrongValue(value);
    }

    public final double getMaximum() {
        return maximumProperty.getValue();
    }

    public final void setTextFormat(Format textFormat) {
        textFormatProperty.setStrongValue(textFormat);
    }

    public final Format getTextFormat() {
        return textFormatProperty.getValue();
    }


    public final void setTheme(int themeId) {
        // Compared with the id recorded by the last applyThemeProvider, which starts as the
        // default theme id, so asking for the current id again does nothing.
        if(this.themeId == themeId) {
            return;
        }

        ThemeManager.applyTheme(this, themeId, getContext());
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // Records the id so setTheme can skip repeated requests.
        this.themeId = themeProvider.getThemeId();

        FontStyle labelTextStyle = themeProvider.getDefaultLabelTextStyle();
        // Kept so setOrientation can restyle the labels after inflating them again.
        this.labelTextStyle = labelTextStyle;

        labelTextStyle.initTextView(this.minimumTextView);
        labelTextStyle.initTextView(this.middleTextView);
        labelTextStyle.initTextView(this.maximumTextView);

        setBackgroundResource(themeProvider.getLegendBackground());
    }
}
