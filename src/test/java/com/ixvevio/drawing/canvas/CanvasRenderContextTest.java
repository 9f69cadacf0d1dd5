package com.ixvevio.drawing.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ixvevio.drawing.common.DrawingContextFactory;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
// The plain Application keeps this library test independent of the app's own Application class.
@Config(sdk = 35, application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CanvasRenderContextTest {

    @Test
    public void solidPenAndBrushDrawRealPixels() {
        final Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        final CanvasRenderContext renderContext = new CanvasRenderContext();
        final CanvasAssetManager assetManager = new CanvasAssetManager();

        final IPen2D pen = assetManager.createPen(new SolidPenStyle(Color.RED, false, 3f, null));
        final IBrush2D brush = assetManager.createBrush(new SolidBrushStyle(Color.BLUE));

        renderContext.setCanvas(new Canvas(bitmap));
        renderContext.drawLine(10, 10, 90, 10, pen);
        renderContext.fillRect(20, 40, 60, 80, brush);
        // The shared context the chart's fill-rects path uses: left, top, right, bottom.
        DrawingContextFactory.FILL_RECTS_DRAWING_CONTEXT.draw(renderContext, brush, new float[] {70, 40, 90, 60}, 0, 4);
        renderContext.disposeCanvas();

        assertEquals(Color.RED, bitmap.getPixel(50, 10));
        assertEquals(Color.RED, bitmap.getPixel(50, 11));
        assertEquals(0, bitmap.getPixel(50, 20));

        assertEquals(Color.BLUE, bitmap.getPixel(21, 41));
        assertEquals(Color.BLUE, bitmap.getPixel(59, 79));
        assertEquals(0, bitmap.getPixel(61, 60));
        assertEquals(0, bitmap.getPixel(40, 81));

        assertEquals(Color.BLUE, bitmap.getPixel(80, 50));
        assertEquals(0, bitmap.getPixel(80, 70));

        // A pen whose colour has no alpha is invisible, so it reports itself transparent.
        assertTrue(assetManager.createPen(new SolidPenStyle(0x00FF0000, false, 3f, null)).isTransparent());
    }
}
