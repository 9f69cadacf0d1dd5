/*
 * Measures, places and draws an axis's tick labels. measure builds one TickLabel per formatted
 * label, and a subclass sets the measured thickness. arrange has the subclass write a rectangle
 * per label into labelRects, then fills labelsToDraw with the indices to render, either through
 * culling or all in order. onDraw paints those labels onto a canvas texture the size of the
 * viewport and draws it at the origin. Each step reads state the previous one left, so the calls
 * must run as measure, arrange, onDraw. The nested horizontal and vertical subclasses differ in
 * which dimension they measure and which way the rectangles span.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.Gravity;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;

import java.util.ArrayList;
import java.util.List;

abstract class AxisTickLabelsRendererComponent extends AxisRendererComponent {

    /**
     * Configured in measure and also the paint labelLayout was built with, so the style used for
     * measuring is the same one used for drawing.
     */
    private final TextPaint tickLabelPaint = new TextPaint();
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Kept between frames and replaced only when the viewport size changes.
     */
    private ITexture2D tickLabelsTexture;

    /**
     * Filled in label-provider order, so entry i pairs with major tick coordinate i and with the
     * rectangle at offset i*4 in labelRects.
     */
    protected final ArrayList<TickLabel> tickLabels = new ArrayList<>();

    /**
     * Indices into tickLabels chosen by arrange; drawTickLabels draws only these.
     */
    protected final IntegerValues labelsToDraw = new IntegerValues();
    /**
     * Four floats per label (left, top, right, bottom), stored at offset index*4.
     */
    protected final FloatValues labelRects = new FloatValues();

    private final SpannableStringBuilder labelText = new SpannableStringBuilder();
    /**
     * A single layout tracks labelText, so drawTickLabels appends one label, draws it, then clears
     * the builder. The Integer.MAX_VALUE width keeps a label on one line.
     */
    private final DynamicLayout labelLayout = new DynamicLayout(labelText, tickLabelPaint, Integer.MAX_VALUE, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);

    /**
     * Used right after a new texture is created, so there is nothing to clear first.
     */
    private final Action1<Canvas> drawTickLabelsCommand = new Action1<Canvas>() {
        @Override
        public void execute(final Canvas canvas) {
            AxisTickLabelsRendererComponent.this.drawTickLabels(canvas);
        }
    };

    /**
     * Used when the texture is reused: CLEAR mode wipes the previous frame's pixels to transparent
     * before the labels are redrawn.
     */
    private final Action1<Canvas> clearAndDrawTickLabelsCommand = new Action1<Canvas>() {
        @Override
        public void execute(final Canvas canvas) {
            canvas.drawColor(0x00FFFFFF, PorterDuff.Mode.CLEAR);
            AxisTickLabelsRendererComponent.this.drawTickLabels(canvas);
        }
    };

    /**
     * When labels are switched off or the provider returns no text, the component measures 0 by 0
     * and no new labels are created.
     */
    public void measure(final IAxis axis) {
        // Hands the labels from the last measure to TickLabel.recycle before any new ones are
        // obtained.
        TickLabel.recycle(tickLabels);

        if (axis.getDrawLabels()) {

            final List<CharSequence> tickLabelsToMeasure = axis.getLabelProvider().getFormattedTickLabels();
            final AxisTickLabelStyle tickLabelStyle = axis.getAxisTickLabelStyle();

            if (tickLabelsToMeasure.size() > 0) {

                // The paint must be styled before its font metrics are read and before the
                // subclass measures text widths with it.
                axis.getTickLabelStyle().initPaint(tickLabelPaint);

                tickLabelPaint.getFontMetricsInt(fontMetrics);

                measureTickLabels(tickLabelsToMeasure, tickLabelPaint, fontMetrics, tickLabelStyle);

                // Returning here skips the zero-size fallback below.
                return;
            }
        }

        setMeasuredDimensions(0, 0);
    }

    protected abstract void measureTickLabels(final List<CharSequence> labels, final TextPaint tickLabelPaint, final Paint.FontMetricsInt fontMetrics, final AxisTickLabelStyle tickLabelStyle);

    public void arrange(final int width, final int height, final IAxis axis) {
        // Cleared first so that, with no labels, onDraw finds nothing to draw.
        labelsToDraw.clear();

        final int n = tickLabels.size();
        if (n > 0) {
            placeTickLabels(width, height, axis);

            if (axis.getIsLabelCullingEnabled()) {
                final int[] labelCullingPriorities = axis.getTickProvider().getTicks().getCullingPriorities().getItemsArray();
                // Culling gets the label rectangles and per-tick priorities for n labels, and
                // labelsToDraw is passed in to receive the result.
                AxisNativeHelpers.performCulling(labelsToDraw, labelRects.getItemsArray(), labelCullingPriorities, n);
            } else {
                // Without culling every label is drawn in order; for n = 3 the indices are 0, 1,
                // 2.
                labelsToDraw.setSize(n);
                int[] actualItemsToRender = labelsToDraw.getItemsArray();
                for (int index = 0; index < n; ++index) {
                    actualItemsToRender[index] = index;
                }
            }
        }
    }

    protected abstract void placeTickLabels(final int width, final int height, final IAxis axis);

    @Override
    public void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
        if (labelsToDraw.size() > 0) {
            int width = renderContext.getViewportWidth();
            int height = renderContext.getViewportHeight();

            // A texture of the same size is reused and cleared; any other size, or no texture yet,
            // gets a new one.
            if (tickLabelsTexture != null && tickLabelsTexture.getWidth() == width && tickLabelsTexture.getHeight() == height) {
                renderContext.drawCanvasTexture(tickLabelsTexture, clearAndDrawTickLabelsCommand);
            } else {
                tryDispose(tickLabelsTexture);
                tickLabelsTexture = assetManager.createCanvasTexture(width, height);
                renderContext.drawCanvasTexture(tickLabelsTexture, drawTickLabelsCommand);
            }

            // Copies the whole texture over the viewport starting at 0, 0.
            renderContext.drawTexture(tickLabelsTexture, 0, 0, width, height);
        }
    }

    /**
     * For each selected index, reads the label's rectangle, positions the text inside it by
     * gravity and margins, and draws it through the shared layout.
     */
    private void drawTickLabels(final Canvas canvas) {

        final int labelsCount = labelsToDraw.size();
        final int[] labelsToDrawItems = labelsToDraw.getItemsArray();
        final float[] labelRectsItems = labelRects.getItemsArray();

        for (int index = 0; index < labelsCount; ++index) {
            final int labelToDrawIndex = labelsToDrawItems[index];
            final TickLabel label = tickLabels.get(labelToDrawIndex);

            final int i = labelToDrawIndex * 4;

            final float left = labelRectsItems[i];
            final float top = labelRectsItems[i + 1];
            final float right = labelRectsItems[i + 2];
            final float bottom = labelRectsItems[i + 3];

            final int gravity = label.getGravity();
            final int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;

            float x;

            // Anything other than LEFT or RIGHT is centred. For example, left 10, right 110 and
            // width 40 give x = (10 + 110 - 40) / 2 = 40, leaving 30 on each side.
            switch (horizontalGravity) {
                case Gravity.LEFT:
                    x = left + label.getMarginLeft();
                    break;

                case Gravity.RIGHT:
                    x = right - label.getWidth() - label.getMarginRight();
                    break;

                case Gravity.CENTER_HORIZONTAL:
                default:
                    x = (left + right - label.getWidth()) / 2;
                    break;
            }

            float y;

            // Vertical placement follows the same rule; an unset or unknown vertical gravity is
            // centred.
            switch (verticalGravity) {
                case Gravity.TOP:
                    y = top + label.getMarginTop();
                    break;

                case Gravity.BOTTOM:
                    y = bottom - label.getHeight() - label.getMarginBottom();
                    break;

                case Gravity.CENTER_VERTICAL:
                default:
                    y = (top + bottom - label.getHeight()) / 2;
                    break;
            }

            // The finally block undoes the translate so offsets don't pile up across labels, and
            // it empties labelText even if drawing throws.
            canvas.save();
            try {
                canvas.translate(x, y);
                labelText.append(label.getText());
                labelLayout.draw(canvas);
            } finally {
                labelText.clear();
                canvas.restore();
            }
        }
    }

    @Override
    public void dispose() {
        TickLabel.recycle(tickLabels);
        tryDispose(tickLabelsTexture);
        tickLabelsTexture = null;
        labelsToDraw.disposeItems();
        labelRects.disposeItems();
    }

    /**
     * Lays labels along a horizontal axis. Each label gets a box centred on its tick that spans
     * the full height.
     */
    public static class HorizontalAxisTickLabelsRendererComponent extends AxisTickLabelsRendererComponent {

        protected void measureTickLabels(final List<CharSequence> labels, final TextPaint tickLabelPaint, final Paint.FontMetricsInt fontMetrics, final AxisTickLabelStyle tickLabelStyle) {
            // One height from the font metrics serves every label whatever its text, so all labels
            // share a baseline band.
            final float labelHeight = fontMetrics.bottom - fontMetrics.top;

            final int n = labels.size();
            tickLabels.ensureCapacity(n);
            for (int i = 0; i < n; i++) {
                CharSequence text = labels.get(i);
                final TickLabel tickLabel = TickLabel.obtain(text, Layout.getDesiredWidth(text, tickLabelPaint), labelHeight, tickLabelStyle);
                tickLabels.add(tickLabel);
            }

            // Only the height is reported; for example, margins 2 and 3 around a 14-pixel label
            // give 19.
            setMeasuredDimensions(0, (int) (tickLabelStyle.topMargin + labelHeight + tickLabelStyle.bottomMargin));
        }

        @Override
        protected void placeTickLabels(final int width, final int height, final IAxis axis) {
            final float[] majorTickCoordinates = axis.getTickCoordinatesProvider().getTickCoordinates().getMajorTickCoordinates().getItemsArray();

            final int labelsCount = tickLabels.size();

            labelRects.setSize(labelsCount * 4);

            final float[] labelRects = this.labelRects.getItemsArray();
            int index = 0;
            final boolean ensureLabelsWithinAxes = axis.getAutoFitMarginalLabels();

            final float axisOffset = axis.getAxisOffset();

            for (int i = 0; i < labelsCount; ++i) {
                // The tick coordinate is shifted by the axis offset and then truncated to an int.
                final int coordinate = (int) (majorTickCoordinates[i] - axisOffset);

                final float halfLabelWidth = tickLabels.get(i).getMeasuredWidthWithMargins() / 2f;
                float minX = coordinate - halfLabelWidth;
                float maxX = coordinate + halfLabelWidth;
                // Optionally slides edge labels back inside the axis. For example, with width 100,
                // coordinate 95 and half-width 10, the range 85..105 becomes 80..100, and
                // coordinate 3 gives -7..13, which becomes 0..20. A label wider than the axis
                // passes the first check and is then pushed left of 0 by the second.
                if (ensureLabelsWithinAxes) {
                    if (minX < 0.0f) {
                        maxX -= minX;
                        minX = 0.0f;
                    }
                    if (maxX > width) {
                        final float d = maxX - width;
                        minX -= d;
                        maxX -= d;
                    }
                }
                labelRects[index++] = minX;
                labelRects[index++] = 0.0f;
                labelRects[index++] = maxX;
                labelRects[index++] = height;
            }
        }
    }

    /**
     * Lays labels along a vertical axis. Each label gets a box centred on its tick that spans the
     * full width.
     */
    public static class VerticalAxisTickLabelsRendererComponent extends AxisTickLabelsRendererComponent {

        protected void measureTickLabels(final List<CharSequence> labels, final TextPaint tickLabelPaint, final Paint.FontMetricsInt fontMetrics, final AxisTickLabelStyle tickLabelStyle) {
            final float labelHeight = fontMetrics.bottom - fontMetrics.top;

            final int n = labels.size();
            tickLabels.ensureCapacity(n);
            float width = 0;
            for (int i = 0; i < n; i++) {
                CharSequence text = labels.get(i);
                final TickLabel tickLabel = TickLabel.obtain(text, Layout.getDesiredWidth(text, tickLabelPaint), labelHeight, tickLabelStyle);
                // The measured width is that of the widest label including its margins.
                width = Math.max(tickLabel.getMeasuredWidthWithMargins(), width);
                tickLabels.add(tickLabel);
            }

            setMeasuredDimensions((int) width, 0);
        }

        @Override
        protected void placeTickLabels(final int width, final int height, final IAxis axis) {
            final float[] majorTickCoordinates = axis.getTickCoordinatesProvider().getTickCoordinates().getMajorTickCoordinates().getItemsArray();

            final int labelsCount = tickLabels.size();

            labelRects.setSize(labelsCount * 4);

            final float[] labelRects = this.labelRects.getItemsArray();
            int index = 0;
            final boolean ensureLabelsWithinAxes = axis.getAutoFitMarginalLabels();

            final float axisOffset = axis.getAxisOffset();

            for (int i = 0; i < labelsCount; ++i) {
                final int coordinate = (int) (majorTickCoordinates[i] - axisOffset);

                // Applies the same edge shifting as the horizontal case, along y against the
                // height.
                final float halfLabelHeight = tickLabels.get(i).getMeasuredHeightWithMargins() / 2f;
                float minY = coordinate - halfLabelHeight;
                float maxY = coordinate + halfLabelHeight;
                if (ensureLabelsWithinAxes) {
                    if (minY < 0.0f) {
                        maxY -= minY;
                        minY = 0.0f;
                    }
                    if (maxY > height) {
                        final float d = maxY - height;
                        minY -= d;
                        maxY -= d;
                    }
                }
                labelRects[index++] = 0.0f;
                labelRects[index++] = minY;
                labelRects[index++] = width;
                labelRects[index++] = maxY;
            }
        }
    }
}
