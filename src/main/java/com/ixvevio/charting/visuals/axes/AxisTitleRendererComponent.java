/*
 * Measures, positions and draws an axis title. measure shows the title only when it is non-null
 * and its style is visible; it then styles the paint and lets the subclass measure the text
 * bounds. arrange fits the measured box inside the given area by the axis's title gravity. onDraw
 * renders the text onto a canvas texture of that box's size and draws it at the box position. The
 * vertical subclass rotates the text 90 degrees, so its measured width and height are swapped.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.Gravity;

import com.ixvevio.core.common.Action1;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;

abstract class AxisTitleRendererComponent extends LayoutableAxisRendererComponent {

    private final TextPaint titlePaint = new TextPaint();
    private final Rect titleArea = new Rect();
    private ITexture2D titleCanvasTexture;
    /**
     * Set in measure; when false, arrange and onDraw both return at once, and titleArea keeps its
     * last value.
     */
    private boolean needToDraw;
    private String axisTitle;

    @Override
    public void dispose() {
        tryDispose(titleCanvasTexture);
        titleCanvasTexture = null;
        axisTitle = null;
    }

    @Override
    public void measure(final IAxis axis) {
        final FontStyle axisTitleTextStyle = axis.getTitleStyle();

        final String title = axis.getAxisTitle();

        needToDraw = (title != null && axisTitleTextStyle.isVisible());

        if (needToDraw) {
            axisTitleTextStyle.initPaint(titlePaint);
            axisTitle = title;
            internalMeasure(title, titlePaint);
        } else {
            axisTitle = null;
            setMeasuredDimensions(0, 0);
        }
    }

    protected abstract void internalMeasure(final String axisTitle, final Paint titlePaint);

    @Override
    public void arrange(final Rect area, final IAxis axis) {
        if (!needToDraw) {
            return;
        }
        // For example, an area 200 wide, a measured width of 50 and horizontal centring give a
        // left edge of 75 and a right edge of 125.
        Gravity.apply(axis.getAxisTitleGravity(), getMeasuredWidth(), getMeasuredHeight(), area, titleArea);
    }

    private final Action1<Canvas> drawTitleCommand = new Action1<Canvas>() {
        @Override
        public void execute(Canvas canvas) {
            drawTitle(canvas, axisTitle, titlePaint);
        }
    };

    private final Action1<Canvas> clearAndDrawTitleCommand = new Action1<Canvas>() {
        @Override
        public void execute(Canvas canvas) {
            // The reused texture still holds the last frame, so it is cleared to transparent
            // before redrawing.
            canvas.drawColor(0x00FFFFFF, PorterDuff.Mode.CLEAR);
            drawTitle(canvas, axisTitle, titlePaint);
        }
    };

    @Override
    public void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
        if (!needToDraw) {
            return;
        }

        int width = titleArea.width();
        int height = titleArea.height();

        // The texture is reused only when titleArea still has the same size; otherwise it is
        // replaced.
        if (titleCanvasTexture != null && titleCanvasTexture.getWidth() == width && titleCanvasTexture.getHeight() == height) {
            renderContext.drawCanvasTexture(titleCanvasTexture, clearAndDrawTitleCommand);
        } else {
            tryDispose(titleCanvasTexture);
            titleCanvasTexture = assetManager.createCanvasTexture(width, height);
            renderContext.drawCanvasTexture(titleCanvasTexture, drawTitleCommand);
        }

        renderContext.drawTexture(titleCanvasTexture, titleArea.left, titleArea.top, titleArea.right, titleArea.bottom);
    }

    protected abstract void drawTitle(final Canvas canvas, final String title, final TextPaint titlePaint);

    public static class HorizontalAxisTitleRendererComponent extends AxisTitleRendererComponent {

        /**
         * Filled in internalMeasure and read again in drawTitle to centre the text.
         */
        private final Rect textBounds = new Rect();

        @Override
        protected void internalMeasure(final String axisTitle, final Paint titlePaint) {
            titlePaint.getTextBounds(axisTitle, 0, axisTitle.length(), textBounds);
            setMeasuredDimensions(textBounds.width(), textBounds.height());
        }

        @Override
        protected void drawTitle(Canvas canvas, final String axisTitle, final TextPaint titlePaint) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            // drawText positions the baseline, so subtracting the bounds' exact centre puts the
            // text's visual centre at the canvas centre. For example, width 100 and a centre x of
            // 20 give x = 30.
            canvas.drawText(axisTitle, (int) (width / 2 - textBounds.exactCenterX()), (int) (height / 2 - textBounds.exactCenterY()), titlePaint);
        }
    }

    public static class VerticalAxisTitleRendererComponent extends AxisTitleRendererComponent {

        private final Rect textBounds = new Rect();

        protected void internalMeasure(final String axisTitle, final Paint titlePaint) {
            titlePaint.getTextBounds(axisTitle, 0, axisTitle.length(), textBounds);
            // Width and height are swapped because the text is drawn rotated by 90 degrees.
            setMeasuredDimensions(textBounds.height(), textBounds.width());
        }

        protected void drawTitle(Canvas canvas, final String axisTitle, final TextPaint titlePaint) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            canvas.save();
            // The canvas is moved to its centre and rotated there, and the text is drawn at minus
            // its bounds' centre so that it is centred on that point.
            canvas.translate(width / 2, height / 2);
            canvas.rotate(90.0f);
            canvas.drawText(axisTitle, (int) (-textBounds.exactCenterX()), (int) (-textBounds.exactCenterY()), titlePaint);
            canvas.restore();
        }
    }
}
