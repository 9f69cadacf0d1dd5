/*
 * Implements the 2D render context over the GL renderer. Each draw call packs its coordinates into
 * float arrays and forwards them to the renderer method that matches the pen, brush or texture
 * type, with textured paths for GLTexturedPen, GLTextureBrush and GLTextureOES. Single-shape calls
 * reuse one four-float scratch array. Line strips and text batches collect vertices in one shared
 * cache between a begin call and end(). Because both builders are single reused instances writing
 * to that cache, only one path or text batch may be open at a time.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.Canvas;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.DrawingContextFactory;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPathDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ISprite2D;
import com.ixvevio.drawing.common.ITextDrawingContext;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.RenderContextBase;

import java.util.Arrays;

final class RenderContextGL extends RenderContextBase implements IRenderContext2D {
    /**
     * Performs every draw; the viewport size, current translation and matrix stack are also read
     * from it.
     */
    private final MyGLRenderer mRenderer;

    private final PathDrawingContext pathDrawingContext = new PathDrawingContext();
    private final TextDrawingContext textDrawingContext = new TextDrawingContext();
    /**
     * Refilled by each single-shape call and by the path and text builders. Its contents only mean
     * something during the call that filled it, because the next call overwrites them.
     */
    private final float[] singlePrimitiveBuffer = new float[4];
    /**
     * Holds the vertex pairs of the open path or text batch. Each end() empties it, and dispose
     * frees it.
     */
    private final FloatValues verticesCache = new FloatValues();

    public RenderContextGL(final MyGLRenderer renderer) {
        mRenderer = renderer;
    }

    @Override
    public void clear() {
    }

    @Override
    public int getViewportHeight() {
        // The renderer's height is cast to int, so any fraction is dropped.
        return (int) mRenderer.mHeight;
    }

    @Override
    public int getViewportWidth() {
        return (int) mRenderer.mWidth;
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2, IPen2D pen) {
        // Packs the one segment as x1,y1,x2,y2 so the batch line path can handle it with count 4.
        singlePrimitiveBuffer[0] = x1;
        singlePrimitiveBuffer[1] = y1;
        singlePrimitiveBuffer[2] = x2;
        singlePrimitiveBuffer[3] = y2;

        drawLines(singlePrimitiveBuffer, 0, 4, pen);
    }

    @Override
    public void drawRect(float x, float y, float width, float height, IPen2D pen) {
        // The rectangle is passed on as x, y, width, height in that order, with count 4.
        singlePrimitiveBuffer[0] = x;
        singlePrimitiveBuffer[1] = y;
        singlePrimitiveBuffer[2] = width;
        singlePrimitiveBuffer[3] = height;

        mRenderer.drawRects(singlePrimitiveBuffer, 0, 4, pen);
    }

    @Override
    public void fillRect(float x, float y, float width, float height, IBrush2D brush) {
        singlePrimitiveBuffer[0] = x;
        singlePrimitiveBuffer[1] = y;
        singlePrimitiveBuffer[2] = width;
        singlePrimitiveBuffer[3] = height;

        // A textured brush takes a separate renderer path; any other brush uses the plain fill.
        if (brush instanceof GLTextureBrush) {
            mRenderer.fillRectsTextured(singlePrimitiveBuffer, 0, 4, (GLTextureBrush) brush);
        } else {
            mRenderer.fillRects(singlePrimitiveBuffer, 0, 4, brush);
        }
    }

    @Override
    public void drawEllipse(float x, float y, float radiusX, float radiusY, IPen2D pen, IBrush2D brush) {
        // Only the centre is stored; the radii travel as arguments, so count is 2.
        singlePrimitiveBuffer[0] = x;
        singlePrimitiveBuffer[1] = y;

        drawEllipses(singlePrimitiveBuffer, 0, 2, radiusX, radiusY, pen, brush);
    }

    @Override
    public void drawEllipse(float x, float y, float radiusX, float radiusY, IBrush2D brush) {
        singlePrimitiveBuffer[0] = x;
        singlePrimitiveBuffer[1] = y;

        drawEllipses(singlePrimitiveBuffer, 0, 2, radiusX, radiusY, brush);
    }

    @Override
    public void drawEllipse(float x, float y, float width, float height, IPen2D pen) {
        float r = (width + height);
        // Angle step in degrees, chosen so each chord is about two units long: the perimeter is
        // roughly pi*(width+height)/2, and step/360 of that is 2. For width = height = 100, r =
        // 200 and the step is 4/(200*pi)*360, about 2.29 degrees, giving about 157 points. If
        // width + height is zero, the step is infinite and the loop adds no points.
        float step = 4 / (r * (float)Math.PI) * 360;

        final float radiusX = width * 0.5f;
        final float radiusY = height * 0.5f;

        // The start point is at angle 0, so x and y are the centre, and width and height are full
        // diameters.
        final IPathDrawingContext path = beginLine(pen, x + radiusX, y);

        for (float t = step; t < 360; t += step) {
            double cos = (float) (t * Math.PI / 180d);
            float x2 = (float) Math.cos(cos);
            float y2 = (float) Math.sin(cos);

            // Each point is appended to the open strip, so all the points join into one outline
            // drawn at end().
            path.moveTo(x + x2 * radiusX, y + y2 * radiusY);
        }

        path.end();
    }

    @Override
    public void drawSprite(ISprite2D sprite, float x, float y) {
        singlePrimitiveBuffer[0] = x;
        singlePrimitiveBuffer[1] = y;

        mRenderer.drawSprites((GLSprite) sprite, singlePrimitiveBuffer, 0, 2);
    }

    @Override
    public IPathDrawingContext beginLine(IPen2D pen, float x, float y) {
        // The strip kind must be set before begin, because end() reads it. The builder is one
        // reused instance, so a second begin before end() adds to the first path's vertices and
        // replaces its colour.
        pathDrawingContext.drawingContext = DrawingContextFactory.LINES_STRIP_DRAWING_CONTEXT;
        return pathDrawingContext.begin(pen, x, y);
    }

    @Override
    public IPathDrawingContext beginTrianglesStrip(IBrush2D brush, float x, float y) {
        pathDrawingContext.drawingContext = DrawingContextFactory.TRIANGLES_STRIP_DRAWING_CONTEXT;
        return pathDrawingContext.begin(brush, x, y);
    }

    @Override
    public void drawLines(float[] vertices, int offset, int count, IPen2D pen) {
        // Any pen that is not a GLTexturedPen must be a GLPen, or the cast throws
        // ClassCastException.
        if (pen instanceof GLTexturedPen) {
            mRenderer.drawTexturedLines(vertices, offset, count, (GLTexturedPen) pen);
        } else {
            mRenderer.drawLinesInternal(vertices, offset, count, (GLPen) pen);
        }
    }

    @Override
    public void drawLinesStrip(float[] vertices, int offset, int count, IPen2D pen) {
        if (pen instanceof GLTexturedPen) {
            mRenderer.drawTexturedLinesStrip(vertices, offset, count, (GLTexturedPen) pen);
        } else {
            mRenderer.drawLinesStripInternal(vertices, offset, count, (GLPen) pen);
        }
    }

    @Override
    public void drawTrianglesStrip(float[] vertices, int offset, int count, IBrush2D brush) {
        if (brush instanceof GLTextureBrush) {
            mRenderer.drawTexturedTrianglesStrip(vertices, offset, count, (GLTextureBrush) brush);
        } else {
            mRenderer.drawTrianglesStrip(vertices, offset, count, brush);
        }
    }

    @Override
    public void drawSprites(float[] xy, int offset, int count, ISprite2D sprite) {
        mRenderer.drawSprites((GLSprite) sprite, xy, offset, count);
    }

    @Override
    public void drawText(IFont font, float x, float y, int color, String text) {
        // A one-shot text draw: it opens a batch, adds one string and flushes it at once.
        beginTextDrawing(font, color).drawText(x, y, text).end();
    }

    @Override
    public void drawRects(float[] vertices, int offset, int count, IPen2D pen) {
        mRenderer.drawRects(vertices, offset, count, pen);
    }

    @Override
    public void fillRects(float[] vertices, int offset, int count, IBrush2D brush) {
        if (brush instanceof GLTextureBrush) {
            mRenderer.fillRectsTextured(vertices, offset, count, (GLTextureBrush) brush);
        } else {
            mRenderer.fillRects(vertices, offset, count, brush);
        }
    }

    @Override
    public void drawEllipses(float[] vertices, int offset, int count, float signedRadiusX, float signedRadiusY, IPen2D pen, IBrush2D brush) {
        // The pen is drawn as a filled ellipse grown by the thickness, then the brush ellipse
        // shrunk by the thickness is painted over it, leaving a ring twice the thickness wide.
        // With radius 10 and thickness 2, the outline ellipse has radius 12 and the fill has
        // radius 8, so the ring is 4 wide.
        final float penThickness = pen.getThickness();

        final float outerRadiusX = signedRadiusX + penThickness;
        final float outerRadiusY = signedRadiusY + penThickness;

        mRenderer.drawEllipses(vertices, offset, count, outerRadiusX, outerRadiusY, pen.getColorCode());

        final float innerRadiusX = signedRadiusX - penThickness;
        final float innerRadiusY = signedRadiusY - penThickness;

        if (brush instanceof GLTextureBrush) {
            mRenderer.drawTexturedEllipses(vertices, offset, count, innerRadiusX, innerRadiusY, (GLTextureBrush) brush, 0);
        } else {
            mRenderer.drawEllipses(vertices, offset, count, innerRadiusX, innerRadiusY, brush.getColorCode());
        }

        // Returns the renderer to its default program after the ellipse calls, before any other
        // draw.
        mRenderer.bindDefaultProgram();
    }

    @Override
    public void drawEllipses(float[] vertices, int offset, int count, float signedRadiusX, float signedRadiusY, IPen2D pen) {
        // Vertices hold x,y centre pairs, so there are count/2 ellipses; an odd trailing value is
        // ignored.
        final int vl = count / 2;

        for (int i = 0; i < vl; i++) {
            int startIndex = (i * 2) + offset;
            // drawEllipse expects full width and height, so the radii are doubled.
            drawEllipse(vertices[startIndex], vertices[startIndex + 1], signedRadiusX * 2, signedRadiusY * 2, pen);
        }
    }

    @Override
    public void drawEllipses(float[] vertices, int offset, int count, float radiusX, float radiusY, IBrush2D brush) {
        if (brush instanceof GLTextureBrush) {
            mRenderer.drawTexturedEllipses(vertices, offset, count, radiusX, radiusY, (GLTextureBrush) brush, 0);
        } else {
            mRenderer.drawEllipses(vertices, offset, count, radiusX, radiusY, brush.getColorCode());
        }

        mRenderer.bindDefaultProgram();
    }

    @Override
    public void drawTexture(ITexture2D texture, float x, float y, float width, float height) {
        singlePrimitiveBuffer[0] = x;
        singlePrimitiveBuffer[1] = y;
        singlePrimitiveBuffer[2] = width;
        singlePrimitiveBuffer[3] = height;

        drawTexture(texture, singlePrimitiveBuffer, 0, 4);
    }

    @Override
    public void drawTexture(ITexture2D texture, float[] vertices, int offset, int count) {
        // An OES texture needs its own draw call; any other texture must be a GLTexture, or the
        // cast throws.
        if (texture instanceof GLTextureOES) {
            mRenderer.drawTextureOES(vertices, offset, count, (GLTextureOES) texture);
        } else {
            mRenderer.drawTexture(vertices, offset, count, (GLTexture) texture);
        }
    }

    @Override
    public void setTexturePixels(ITexture2D texture, int[] pixels, int offset) {
        // Uploads the whole texture, taking the width and height from the texture itself.
        mRenderer.setTexturePixels((GLTexture) texture, texture.getWidth(), texture.getHeight(), pixels, offset);
    }

    @Override
    public void setTexturePixels(ITexture2D texture, int x, int y, int width, int height, int[] pixels, int offset) {
        mRenderer.setTexturePixelsRect((GLTexture) texture, x, y, width, height, pixels, offset);
    }

    @Override
    public void drawCanvasTexture(ITexture2D texture, Action1<Canvas> canvasHandler) {
        GLTextureOES glTextureOES = (GLTextureOES) texture;
        // The canvas comes from the OES texture's Surface; a null dirty rect locks the whole
        // surface.
        Canvas canvas = glTextureOES.surface.lockCanvas(null);

        try {
            canvasHandler.execute(canvas);
        } finally {
            // Unlocking in finally posts the canvas even if the handler throws, so the surface is
            // not left locked.
            glTextureOES.surface.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void translate(float x, float y) {
        mRenderer.translate(x, y);
    }

    @Override
    public void scale(float x, float y) {
        mRenderer.scale(x, y);
    }

    @Override
    public void rotate(float angle) {
        mRenderer.setRotation(angle);
    }

    @Override
    public void setClipRect(float left, float top, float right, float bottom) {
        // Converts the top-left based rectangle to GL window coordinates. With mHeight 800, top
        // 100 and bottom 300, height is 200 and invertedY is 800 - 200 - 100 = 500.
        int height = (int) (bottom - top);
        int invertedY = (int) (mRenderer.mHeight - height - (int) top); // GL origin is bottom-left

        float[] translation = mRenderer.getCurrentTranslation();
        // The current translation shifts the box: x moves with it, and y moves the opposite way
        // because the axis is flipped. With translation (10, 20), the y above becomes 480. Each
        // part is truncated to int separately.
        int x = (int) left + (int) translation[0];
        int y = invertedY - (int) translation[1];

        mRenderer.setClipRect(x, y, (int) (right - left), height);
    }

    @Override
    public void save() {
        // save and restore push and pop the renderer's matrix stack, so calls must be paired.
        mRenderer.pushMatrix();
    }

    @Override
    public void restore() {
        mRenderer.popMatrix();
    }

    @Override
    public ITextDrawingContext beginTextDrawing(IFont font, int textColor) {
        // Returns the single shared text builder; drawText calls add to it until end() flushes
        // them in one renderer call.
        return textDrawingContext.begin(font, textColor);
    }

    @Override
    public void dispose() {
        // Frees the shared vertex cache's storage and resets the text builder's string array.
        verticesCache.disposeItems();
        textDrawingContext.dispose();
    }

    /**
     * Builds a line or triangle strip. begin records the colour and first point, moveTo and
     * moveToPoints append vertices, and end hands every collected vertex to the chosen drawing
     * context together with this render context.
     */
    private final class PathDrawingContext implements IPathDrawingContext {
        public IDrawingContext drawingContext;
        private IPen2D pen;
        private IPathColor color;

        @Override
        public IPathDrawingContext begin(IPathColor color, float x, float y) {
            this.color = color;
            this.pen = color instanceof IPen2D ? (IPen2D) color : null;

            singlePrimitiveBuffer[0] = x;
            singlePrimitiveBuffer[1] = y;

            verticesCache.add(singlePrimitiveBuffer, 0, 2);

            return this;
        }

        @Override
        public IPathDrawingContext moveTo(float x, float y) {
            singlePrimitiveBuffer[0] = x;
            singlePrimitiveBuffer[1] = y;

            verticesCache.add(singlePrimitiveBuffer, 0, 2);

            return this;
        }

        @Override
        public IPathDrawingContext moveToPoints(float[] vertices, int offset, int count) {
            // Appends raw values; count is a number of floats, two per point.
            verticesCache.add(vertices, offset, count);

            return this;
        }

        @Override
        public void end() {
            // end() must follow beginLine or beginTrianglesStrip, which set drawingContext.
            // Clearing the cache and the context afterwards readies the builder for the next
            // begin.
            drawingContext.draw(RenderContextGL.this, color, verticesCache.getItemsArray(), 0, verticesCache.size());
            verticesCache.clear();
            drawingContext = null;
        }
    }

    /**
     * A text batch: each drawText stores the string and its position. end() sends every string
     * with its x,y pairs to the renderer in one call, then empties the batch.
     */
    private final class TextDrawingContext extends DisposableBase implements ITextDrawingContext {
        /**
         * The starting string capacity, which is also the size restored by dispose.
         */
        private static final int DEFAULT_STRING_COUNT = 64;

        private GLFont glFont;
        private int textColor;
        private String[] strings;
        private int size;

        public TextDrawingContext() {
            initToDefault();
        }

        private void initToDefault() {
            strings = new String[DEFAULT_STRING_COUNT];
            size = 0;
        }

        @Override
        public ITextDrawingContext begin(IFont font, int textColor) {
            // The font must be a GLFont, or the cast throws.
            this.glFont = (GLFont) font;
            this.textColor = textColor;

            return this;
        }

        @Override
        public ITextDrawingContext drawText(float x, float y, String text) {
            // String i has its x,y at cache positions 2i and 2i+1, as long as the cache was empty
            // when the batch began.
            ensureCapacity(size + 1);
            strings[size++] = text;

            singlePrimitiveBuffer[0] = x;
            singlePrimitiveBuffer[1] = y;
            verticesCache.add(singlePrimitiveBuffer, 0, 2);

            return this;
        }

        private void ensureCapacity(int minCapacity) {
            if (strings.length < minCapacity) {
                // Doubles the array: the 65th string grows 64 slots to 128.
                int newCapacity = strings.length * 2;

                if (newCapacity < minCapacity) {
                    newCapacity = minCapacity;
                }

                changeCapacity(newCapacity);
            }
        }

        private void changeCapacity(int newCapacity) {
            final String[] array = new String[newCapacity];
            if (size > 0) {
                System.arraycopy(strings, 0, array, 0, size);
            }

            strings = array;
        }

        @Override
        public void end() {
            // The renderer gets the string array and the shared cache's backing array, with size
            // as the number of strings.
            mRenderer.drawText(glFont, textColor, strings, verticesCache.getItemsArray(), size);
            glFont = null;
            verticesCache.clear();
            // Nulls the used slots so the batch's strings are not kept alive; the array keeps its
            // grown length.
            Arrays.fill(strings, 0, size, null);
            size = 0;
        }

        @Override
        public void dispose() {
            // Swaps in a fresh 64-slot array and drops the count; the font and colour fields are
            // left unchanged.
            initToDefault();
        }
    }
}
