/*
 * Turns the 2D drawing calls of the OpenGL render context into GLES 2.0 draws. GLSurfaceView
 * drives it: onSurfaceCreated builds the four shader programs, onSurfaceChanged sets the viewport
 * and the pixel projection, and onDrawFrame resets transform and clip, clears the screen, then
 * calls the renderable, whose drawing lands in the public methods here. Each draw turns its shapes
 * into triangles or lines in shared scratch arrays, copies them into one reused native memory
 * chunk and issues a single glDrawArrays with projection times model matrix.
 */
package com.ixvevio.drawing.opengl;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.TextureMappingMode;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws with GLES 2.0 in pixel coordinates with the origin at the top left. Rects are x, y, width,
 * height, as RenderContextGL passes them. Every call must run on the thread owning the GL context.
 * Dash patterns are not drawn; dashed pens draw solid lines.
 */
final class MyGLRenderer implements GLSurfaceView.Renderer {
    /**
     * Solid shader: positions go through the MVP matrix, and every fragment takes the uniform
     * colour.
     */
    private static final String SOLID_VERTEX_SHADER = "uniform mat4 uMVPMatrix;" +
            "attribute vec4 vPosition;" +
            "void main() {" +
            "gl_Position = uMVPMatrix * vPosition;" +
            "}";

    private static final String SOLID_FRAGMENT_SHADER = "precision mediump float;" +
            "uniform vec4 vColor;" +
            "void main() {" +
            "gl_FragColor = vColor;" +
            "}";

    /**
     * Shared by the texture, external texture and text programs; it passes each vertex's texture
     * coordinate through to the fragment shader.
     */
    private static final String TEXTURE_VERTEX_SHADER = "uniform mat4 uMVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 vTexCoord;" +
            "varying vec2 v_TexCoordinate;" +
            "void main() {" +
            "gl_Position = uMVPMatrix * vPosition;" +
            "v_TexCoordinate = vTexCoord;" +
            "}";

    /**
     * The texel is multiplied by vColor; images are drawn with WHITE, so only opacity changes
     * them.
     */
    private static final String TEXTURE_FRAGMENT_SHADER = "precision mediump float;" +
            "varying vec2 v_TexCoordinate;" +
            "uniform sampler2D u_Texture;" +
            "uniform vec4 vColor;" +
            "void main() {" +
            "gl_FragColor = texture2D(u_Texture, v_TexCoordinate) * vColor;" +
            "}";

    /**
     * Same as the texture shader, but it samples an external texture, which needs the OES
     * extension and the samplerExternalOES type.
     */
    private static final String TEXTURE_OES_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;" +
            "varying vec2 v_TexCoordinate;" +
            "uniform samplerExternalOES u_Texture;" +
            "uniform vec4 vColor;" +
            "void main() {" +
            "gl_FragColor = texture2D(u_Texture, v_TexCoordinate) * vColor;" +
            "}";

    /**
     * The font atlas is white on black, so its red channel is the glyph coverage.
     */
    private static final String TEXT_FRAGMENT_SHADER = "precision mediump float;" +
            "varying vec2 v_TexCoordinate;" +
            "uniform sampler2D u_Texture;" +
            "uniform vec4 vColor;" +
            "void main() {" +
            "gl_FragColor = vec4(vColor.rgb, vColor.a * texture2D(u_Texture, v_TexCoordinate).r);" +
            "}";

    /**
     * Each ellipse is a fan of 36 triangles, one for every 10 degree step.
     */
    private static final int ELLIPSE_SEGMENTS = 36;
    /**
     * Opaque white leaves texture colours unchanged when the shader multiplies them in.
     */
    private static final int WHITE = 0xFFFFFFFF;

    /**
     * Viewport size in pixels, set in onSurfaceChanged; mapToViewport divides by these values.
     */
    float mWidth;
    float mHeight;

    /**
     * Called once per frame from onDrawFrame to do the actual drawing.
     */
    private final IGlRenderable renderable;

    /**
     * Orthographic projection in pixels, rebuilt on every size change.
     */
    private final float[] projectionMatrix = new float[16];
    /**
     * Current transform. translate, scale and setRotation post-multiply into it, and every draw
     * uses projection times this matrix.
     */
    private final float[] modelMatrix = new float[16];
    /**
     * Holds the product, recomputed before each draw.
     */
    private final float[] mvpMatrix = new float[16];
    /**
     * Returned by getCurrentTranslation and overwritten on every call.
     */
    private final float[] currentTranslation = new float[2];
    /**
     * Saved model matrices, pushed and popped together with clipStack.
     */
    private final FloatStack matrixStack = new FloatStack(64);

    // enabled flag, then x, y, width and height in window pixels.
    private final int[] clipRect = new int[5];
    /**
     * Saved clip states, kept in step with matrixStack.
     */
    private final IntegerStack clipStack = new IntegerStack(20);

    /**
     * RGBA from 0 to 1; it stays transparent black until setClearColor is called.
     */
    private final float[] clearColor = new float[4];

    /**
     * Built in onSurfaceCreated and null before then, so no draw may run earlier.
     */
    private GLProgram solidProgram;
    private GLProgram textureProgram;
    private GLProgram textureOESProgram;
    private GLProgram textProgram;

    /**
     * One native buffer that all draws reuse; acquireMemory grows it and it never shrinks.
     */
    private GLNativeMemoryChunk memory;
    /**
     * Size in bytes that the current chunk was allocated with.
     */
    private int memoryBytes;
    /**
     * Grow-only scratch arrays for generated geometry and texture coordinates; their contents hold
     * only until the next draw rewrites them.
     */
    private float[] scratchVertices = new float[0];
    private float[] scratchTexCoords = new float[0];

    public MyGLRenderer(IGlRenderable renderable, Context context) {
        this.renderable = renderable;
        Matrix.setIdentityM(modelMatrix, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        onDrawFrame();
    }

    /**
     * Runs on the GL thread each time the context is created. Programs and blend state belong to
     * that context, so they are built here and not in the constructor.
     */
    public void onSurfaceCreated() {
        solidProgram = createProgram(SOLID_VERTEX_SHADER, SOLID_FRAGMENT_SHADER);
        textureProgram = createProgram(TEXTURE_VERTEX_SHADER, TEXTURE_FRAGMENT_SHADER);
        textureOESProgram = createProgram(TEXTURE_VERTEX_SHADER, TEXTURE_OES_FRAGMENT_SHADER);
        textProgram = createProgram(TEXTURE_VERTEX_SHADER, TEXT_FRAGMENT_SHADER);

        setBlendMode(GLBlendMode.Default);
    }

    private static GLProgram createProgram(String vertexShader, String fragmentShader) {
        final GLProgram program = new GLProgram();
        program.Initialize(vertexShader, fragmentShader);
        return program;
    }

    /**
     * Called after onSurfaceCreated and again on every resize.
     */
    public void onSurfaceChanged(int width, int height) {
        GLES20.glViewport(0, 0, width, height);

        mWidth = width;
        mHeight = height;

        // Top is 0 and bottom is height, so y grows downwards as on a Canvas.
        Matrix.orthoM(projectionMatrix, 0, 0, width, height, 0, -1, 1);
    }

    /**
     * Starts each frame from the identity transform with no clip, clears, then lets the surface
     * draw.
     */
    public void onDrawFrame() {
        // Each frame starts at identity, with no saved states and scissoring off, so a push or
        // clip left over from the previous frame cannot carry into it.
        Matrix.setIdentityM(modelMatrix, 0);
        matrixStack.clear();
        clipStack.clear();
        clipRect[0] = 0;
        applyClip();

        GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        renderable.performRendering();
    }

    public void setClearColor(float red, float green, float blue, float alpha) {
        // Applied at the start of each frame, on the GL thread.
        clearColor[0] = red;
        clearColor[1] = green;
        clearColor[2] = blue;
        clearColor[3] = alpha;
    }

    public void setBlendMode(GLBlendMode blendMode) {
        // Default is the only mode: source over, weighted by source alpha.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    // Transform and clip. pushMatrix saves both, like Canvas.save.

    public void pushMatrix() {
        // Saves the current model matrix and clip state; each popMatrix restores the most recent
        // save.
        matrixStack.push(modelMatrix);
        clipStack.push(clipRect);
    }

    public void popMatrix() {
        matrixStack.pop(modelMatrix);
        clipStack.pop(clipRect);
        // GL keeps its own scissor state, so the restored values must be applied again.
        applyClip();
    }

    public void translate(float x, float y) {
        // Post-multiplies, so a later translate acts in the space already scaled or rotated:
        // translate(10, 0) after scale(2, 2) moves 20 pixels.
        Matrix.translateM(modelMatrix, 0, x, y, 0f);
    }

    public void scale(float x, float y) {
        // Scales later draws about the current origin.
        Matrix.scaleM(modelMatrix, 0, x, y, 1f);
    }

    /**
     * Rotates the current transform by angle degrees about the origin, clockwise on screen.
     */
    public void setRotation(float angle) {
        Matrix.rotateM(modelMatrix, 0, angle, 0f, 0f, 1f);
    }

    public float[] getCurrentTranslation() {
        // Elements 12 and 13 of the column-major model matrix hold the x and y translation. The
        // same array is returned every time, so callers must copy any values they keep.
        currentTranslation[0] = modelMatrix[12];
        currentTranslation[1] = modelMatrix[13];
        return currentTranslation;
    }

    /**
     * x and y are window coordinates with the origin at the bottom left, as glScissor takes them.
     */
    public void setClipRect(int x, int y, int width, int height) {
        // 1 turns scissoring on; the clip lasts until setClipRect runs again, popMatrix restores
        // an earlier state or the next frame starts.
        clipRect[0] = 1;
        clipRect[1] = x;
        clipRect[2] = y;
        clipRect[3] = width;
        clipRect[4] = height;
        applyClip();
    }

    private void applyClip() {
        // Copies the clipRect values into GL state; it must run whenever they change.
        if (clipRect[0] == 1) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            GLES20.glScissor(clipRect[1], clipRect[2], clipRect[3], clipRect[4]);
        } else {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    }

    // Solid colour drawing

    public void bindDefaultProgram() {
        solidProgram.bind();
    }

    public void drawLinesInternal(float[] vertices, int offset, int count, GLPen pen) {
        // The line width comes from the pen; GLES clamps it to the range the device supports.
        GLES20.glLineWidth(pen.getThickness());
        drawSolid(GLES20.GL_LINES, vertices, offset, count, pen.getColorCode());
    }

    public void drawLinesStripInternal(float[] vertices, int offset, int count, GLPen pen) {
        GLES20.glLineWidth(pen.getThickness());
        // count / 2 points joined into one polyline.
        drawSolid(GLES20.GL_LINE_STRIP, vertices, offset, count, pen.getColorCode());
    }

    public void drawTrianglesStrip(float[] vertices, int offset, int count, IBrush2D brush) {
        // Uses only the brush's colour; texture brushes go through drawTexturedTrianglesStrip.
        drawSolid(GLES20.GL_TRIANGLE_STRIP, vertices, offset, count, brush.getColorCode());
    }

    public void fillRects(float[] vertices, int offset, int count, IBrush2D brush) {
        final int length = rectsToTriangles(vertices, offset, count);
        // The converted rects are in scratchVertices, so the draw reads from there at offset 0, 12
        // floats per rect.
        drawSolid(GLES20.GL_TRIANGLES, scratchVertices, 0, length, brush.getColorCode());
    }

    /**
     * Outlines each rect with four segments drawn by the pen.
     */
    public void drawRects(float[] vertices, int offset, int count, IPen2D pen) {
        // Example: count 8 is two rects, which give 32 floats for eight segments; floats beyond a
        // multiple of four are ignored.
        final int rectsCount = count / 4;
        final float[] lines = ensureScratchVertices(rectsCount * 16);

        for (int i = 0; i < rectsCount; i++) {
            final int r = offset + i * 4;
            final float left = vertices[r], top = vertices[r + 1];
            final float right = left + vertices[r + 2], bottom = top + vertices[r + 3];

            final int l = i * 16;
            // The sides run top, right, bottom, left, which is clockwise on screen.
            putLine(lines, l, left, top, right, top);
            putLine(lines, l + 4, right, top, right, bottom);
            putLine(lines, l + 8, right, bottom, left, bottom);
            putLine(lines, l + 12, left, bottom, left, top);
        }

        // With a textured pen in PerPrimitive mode, drawWithBrush sees all the outlines as one
        // array, so the texture spans the bounds of all the rects together.
        if (pen instanceof GLTexturedPen) {
            drawTexturedLines(lines, 0, rectsCount * 16, (GLTexturedPen) pen);
        } else {
            // Any other pen is cast to GLPen, so only these two pen types work here.
            drawLinesInternal(lines, 0, rectsCount * 16, (GLPen) pen);
        }
    }

    /**
     * Fills an ellipse of the given radii around each centre.
     */
    public void drawEllipses(float[] vertices, int offset, int count, float radiusX, float radiusY, int color) {
        // Each centre becomes 216 floats, 36 fan triangles, so 10 centres give 2160 floats.
        final int length = ellipsesToTriangles(vertices, offset, count, radiusX, radiusY);
        drawSolid(GLES20.GL_TRIANGLES, scratchVertices, 0, length, color);
    }

    /**
     * Shared path for all solid draws: bind the program, set the matrix and colour at full
     * opacity, copy count floats into native memory, draw count / 2 vertices, then disable the
     * attribute again.
     */
    private void drawSolid(int mode, float[] vertices, int offset, int count, int color) {
        final GLProgram program = solidProgram;
        program.bind();
        setMatrixAndColor(program, color, 1f);

        final FloatBuffer positions = acquireMemory(count).solidPositionVertexBuffer;
        ((Buffer) positions).clear();
        // Written after clear, which resets position and limit; the position is then rewound to 0
        // so GL reads from the first float.
        positions.put(vertices, offset, count);
        ((Buffer) positions).position(0);

        // Two floats per vertex, tightly packed with stride 0, read straight from the client-side
        // buffer.
        GLES20.glVertexAttribPointer(program.mPositionAttribHandle, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(program.mPositionAttribHandle);
        // count is in floats, so 12 floats are 6 vertices, or two triangles.
        GLES20.glDrawArrays(mode, 0, count / 2);
        GLES20.glDisableVertexAttribArray(program.mPositionAttribHandle);
    }

    // Textured drawing

    public void drawTexturedLines(float[] vertices, int offset, int count, GLTexturedPen pen) {
        GLES20.glLineWidth(pen.getThickness());
        // Uses texture unit 0; the pen's texture brush supplies the texture, mapping mode and
        // opacity.
        drawWithBrush(GLES20.GL_LINES, vertices, offset, count, pen.textureBrush, 0);
    }

    public void drawTexturedLinesStrip(float[] vertices, int offset, int count, GLTexturedPen pen) {
        GLES20.glLineWidth(pen.getThickness());
        drawWithBrush(GLES20.GL_LINE_STRIP, vertices, offset, count, pen.textureBrush, 0);
    }

    public void drawTexturedTrianglesStrip(float[] vertices, int offset, int count, GLTextureBrush brush) {
        drawWithBrush(GLES20.GL_TRIANGLE_STRIP, vertices, offset, count, brush, 0);
    }

    /**
     * textureUnit picks the GL texture unit; the other textured draws always use unit 0.
     */
    public void drawTexturedEllipses(float[] vertices, int offset, int count, float radiusX, float radiusY, GLTextureBrush brush, int textureUnit) {
        final int length = ellipsesToTriangles(vertices, offset, count, radiusX, radiusY);
        drawWithBrush(GLES20.GL_TRIANGLES, scratchVertices, 0, length, brush, textureUnit);
    }

    /**
     * PerPrimitive stretches the texture over each rect; PerScreen over the viewport.
     */
    public void fillRectsTextured(float[] vertices, int offset, int count, GLTextureBrush brush) {
        final int length = rectsToTriangles(vertices, offset, count);

        // In PerPrimitive mode each rect gets the full 0 to 1 range of its own, unlike
        // drawWithBrush, which spans all its shapes at once.
        if (brush.mappingMode == TextureMappingMode.PerPrimitive) {
            final float[] texCoords = ensureScratchTexCoords(length);
            for (int i = 0; i < length; i += 12) {
                putQuad(texCoords, i, 0f, 0f, 1f, 1f);
            }
        } else {
            // In PerScreen mode the coordinates come from each position divided by the viewport
            // size.
            mapToViewport(scratchVertices, 0, length);
        }

        // WHITE keeps the texture colours; only brush.opacity scales the alpha.
        drawTextured(textureProgram, GLES20.GL_TEXTURE_2D, brush.texture.mTextureID, GLES20.GL_TRIANGLES, scratchVertices, 0, length, WHITE, brush.opacity, 0);
    }

    /**
     * Draws each sprite unscaled with its top left corner at the point, as the Canvas context does.
     */
    public void drawSprites(GLSprite sprite, float[] xy, int offset, int count) {
        // Each x, y pair is one sprite, so 3 pairs fill 36 floats of positions and 36 of texture
        // coordinates.
        final int pointsCount = count / 2;
        final float[] positions = ensureScratchVertices(pointsCount * 12);
        final float[] texCoords = ensureScratchTexCoords(pointsCount * 12);
        // The sprite's region in texture space, read as left, top, right, bottom by putQuad below.
        final float[] region = sprite.texCoords;

        for (int i = 0; i < pointsCount; i++) {
            final float x = xy[offset + i * 2];
            final float y = xy[offset + i * 2 + 1];

            putQuad(positions, i * 12, x, y, x + sprite.getWidth(), y + sprite.getHeight());
            putQuad(texCoords, i * 12, region[0], region[1], region[2], region[3]);
        }

        // positions is scratchVertices, and the texture coordinates sit in scratchTexCoords, where
        // drawTextured expects them.
        drawTextured(textureProgram, GLES20.GL_TEXTURE_2D, sprite.texture.mTextureID, GLES20.GL_TRIANGLES, positions, 0, pointsCount * 12, WHITE, 1f, 0);
    }

    public void drawTexture(float[] vertices, int offset, int count, GLTexture texture) {
        // The whole texture is stretched over each rect.
        final int length = rectsToTrianglesWithFullTexture(vertices, offset, count);
        drawTextured(textureProgram, GLES20.GL_TEXTURE_2D, texture.mTextureID, GLES20.GL_TRIANGLES, scratchVertices, 0, length, WHITE, 1f, 0);
    }

    public void drawTextureOES(float[] vertices, int offset, int count, GLTextureOES texture) {
        // Latches the newest frame that was drawn into the texture's surface.
        texture.surfaceTexture.updateTexImage();

        final int length = rectsToTrianglesWithFullTexture(vertices, offset, count);
        // The external target and the OES program go together; the regular texture program cannot
        // sample this texture.
        drawTextured(textureOESProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture.mTextureID, GLES20.GL_TRIANGLES, scratchVertices, 0, length, WHITE, 1f, 0);
    }

    /**
     * Draws strings[i] with its top left corner at xy[2i], xy[2i + 1], glyph by glyph from the
     * font atlas. Characters missing from the atlas alphabet are skipped.
     */
    public void drawText(GLFont font, int color, String[] strings, float[] xy, int size) {
        final FontAtlas atlas = font.fontAtlas;

        // Every character is counted, including ones skipped later, so the scratch arrays are
        // always large enough.
        int glyphsCount = 0;
        for (int i = 0; i < size; i++) {
            glyphsCount += strings[i].length();
        }

        final float[] positions = ensureScratchVertices(glyphsCount * 12);
        final float[] texCoords = ensureScratchTexCoords(glyphsCount * 12);

        // index counts the floats of drawn glyphs only, 12 per glyph, and is the length finally
        // drawn.
        int index = 0;
        for (int i = 0; i < size; i++) {
            final String text = strings[i];
            // Positions are read from the start of xy; size is the number of strings to draw.
            float x = xy[i * 2];
            final float y = xy[i * 2 + 1];

            for (int c = 0; c < text.length(); c++) {
                // The alphabet gives each character's slot; texCoordinates holds four values per
                // slot: u, v, width and height in texture units.
                final int symbolPosition = atlas.alphabet.indexOf(text.charAt(c));
                if (symbolPosition < 0) continue;

                final int t = symbolPosition * 4;
                final float u = atlas.texCoordinates[t], v = atlas.texCoordinates[t + 1];
                final float uWidth = atlas.texCoordinates[t + 2], vHeight = atlas.texCoordinates[t + 3];

                // The atlas is baked at its own size; scale converts back to the font's size.
                final float width = uWidth * atlas.texSize[0] / font.scale;
                final float height = vHeight * atlas.texSize[1] / font.scale;

                // Example: uWidth 0.05 on a 512-wide atlas with scale 2 gives a glyph 12.8 pixels
                // wide, and the next glyph starts right after it with no extra spacing.
                putQuad(positions, index, x, y, x + width, y + height);
                putQuad(texCoords, index, u, v, u + uWidth, v + vHeight);
                index += 12;

                x += width;
            }
        }

        // One draw call covers every glyph of every string.
        drawTextured(textProgram, GLES20.GL_TEXTURE_2D, atlas.texture.mTextureID, GLES20.GL_TRIANGLES, positions, 0, index, color, 1f, 0);
    }

    /**
     * Draws with the brush texture. PerPrimitive stretches it over the bounds of all the vertices;
     * PerScreen over the viewport.
     */
    private void drawWithBrush(int mode, float[] vertices, int offset, int count, GLTextureBrush brush, int textureUnit) {
        // Both branches write count floats into scratchTexCoords from index 0, which is what
        // drawTextured reads.
        if (brush.mappingMode == TextureMappingMode.PerPrimitive) {
            mapToBounds(vertices, offset, count);
        } else {
            mapToViewport(vertices, offset, count);
        }

        drawTextured(textureProgram, GLES20.GL_TEXTURE_2D, brush.texture.mTextureID, mode, vertices, offset, count, WHITE, brush.opacity, textureUnit);
    }

    /**
     * Texture coordinates are read from scratchTexCoords, one pair per vertex.
     */
    private void drawTextured(GLProgram program, int target, int textureId, int mode, float[] vertices, int offset, int count, int color, float opacity, int textureUnit) {
        // Program, matrix, colour and texture binding are set on every call; nothing is kept
        // between draws.
        program.bind();
        setMatrixAndColor(program, color, opacity);

        // The active unit, the bound texture and the sampler uniform must agree, because the
        // sampler reads unit textureUnit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(target, textureId);
        GLES20.glUniform1i(program.mTextureHandle, textureUnit);

        // One chunk serves both buffers; acquireMemory sized it for positions plus texture
        // coordinates.
        final GLNativeMemoryChunk chunk = acquireMemory(count);
        final FloatBuffer positions = chunk.texturedPositionVertexBuffer;
        ((Buffer) positions).clear();
        positions.put(vertices, offset, count);
        ((Buffer) positions).position(0);

        final FloatBuffer texCoords = chunk.texCoordVertexBuffer;
        ((Buffer) texCoords).clear();
        // Texture coordinates always come from scratchTexCoords at 0, whatever the offset of
        // vertices, so callers must fill that array first.
        texCoords.put(scratchTexCoords, 0, count);
        ((Buffer) texCoords).position(0);

        GLES20.glVertexAttribPointer(program.mPositionAttribHandle, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(program.mPositionAttribHandle);
        GLES20.glVertexAttribPointer(program.mTexCoordAttribHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(program.mTexCoordAttribHandle);

        GLES20.glDrawArrays(mode, 0, count / 2);

        GLES20.glDisableVertexAttribArray(program.mPositionAttribHandle);
        GLES20.glDisableVertexAttribArray(program.mTexCoordAttribHandle);
    }

    private void setMatrixAndColor(GLProgram program, int color, float opacity) {
        // MVP is projection times model, recomputed for each draw, so a transform changed between
        // draws takes effect at once.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(program.mMVPMatrixUniformHandle, 1, false, mvpMatrix, 0);

        // The unsigned shift keeps alpha between 0 and 255; for example, 0x80FF0000 with opacity
        // 0.5 gives alpha of about 0.25 and colour (1, 0, 0).
        final float alpha = ((color >>> 24) / 255f) * opacity;
        GLES20.glUniform4f(program.mColorUniformHandle, ((color >> 16) & 0xff) / 255f, ((color >> 8) & 0xff) / 255f, (color & 0xff) / 255f, alpha);
    }

    // Texture uploads

    public void setTexturePixels(GLTexture texture, int width, int height, int[] pixels, int offset) {
        // A new array for each upload, width * height long; pixels must hold that many values from
        // offset, row after row.
        final int[] rgba = new int[width * height];
        for (int i = 0; i < rgba.length; i++) {
            rgba[i] = toRgba(pixels[offset + i]);
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.mTextureID);
        // Replaces the top left width by height area; the texture must already be at least that
        // big.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(rgba));
    }

    /**
     * As in the Canvas context, the rows of pixels are texture.mWidth apart.
     */
    public void setTexturePixelsRect(GLTexture texture, int x, int y, int width, int height, int[] pixels, int offset) {
        final int[] rgba = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                // Example: a 2 by 2 rect in a 100-wide texture reads offset, offset + 1, offset +
                // 100 and offset + 101.
                rgba[row * width + column] = toRgba(pixels[offset + row * texture.mWidth + column]);
            }
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.mTextureID);
        // x and y place the written rect within the texture.
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, IntBuffer.wrap(rgba));
    }

    /**
     * ARGB to an int whose native little-endian bytes read R, G, B, A: red and blue swap places.
     */
    private static int toRgba(int argb) {
        // Example: 0x80112233 becomes 0x80332211, whose little-endian bytes 11, 22, 33, 80 read as
        // R, G, B, A.
        return (argb & 0xff00ff00) | ((argb & 0xff) << 16) | ((argb >> 16) & 0xff);
    }

    // Geometry into scratchVertices and scratchTexCoords

    private int rectsToTriangles(float[] vertices, int offset, int count) {
        // Example: rect 10, 20, 30, 40 (x, y, width, height) becomes a quad from (10, 20) to (40,
        // 60); if count is not a multiple of 4, the remainder is dropped.
        final int rectsCount = count / 4;
        final float[] positions = ensureScratchVertices(rectsCount * 12);

        for (int i = 0; i < rectsCount; i++) {
            final int r = offset + i * 4;
            putQuad(positions, i * 12, vertices[r], vertices[r + 1], vertices[r] + vertices[r + 2], vertices[r + 1] + vertices[r + 3]);
        }

        // The returned length is in floats: 12 per rect, for two triangles of three points each.
        return rectsCount * 12;
    }

    private int rectsToTrianglesWithFullTexture(float[] vertices, int offset, int count) {
        final int length = rectsToTriangles(vertices, offset, count);
        final float[] texCoords = ensureScratchTexCoords(length);

        // Steps of 12 keep each texture quad in line with its position quad.
        for (int i = 0; i < length; i += 12) {
            putQuad(texCoords, i, 0f, 0f, 1f, 1f);
        }

        return length;
    }

    private int ellipsesToTriangles(float[] vertices, int offset, int count, float radiusX, float radiusY) {
        final int pointsCount = count / 2;
        final float[] positions = ensureScratchVertices(pointsCount * ELLIPSE_SEGMENTS * 6);
        // 2π / 36 is ten degrees per segment.
        final double step = 2 * Math.PI / ELLIPSE_SEGMENTS;

        int index = 0;
        for (int i = 0; i < pointsCount; i++) {
            final float x = vertices[offset + i * 2];
            final float y = vertices[offset + i * 2 + 1];

            // Each triangle is the centre, the point at angle s and the point at s + 1; the last
            // one reaches 2π and closes the ellipse.
            for (int s = 0; s < ELLIPSE_SEGMENTS; s++) {
                positions[index++] = x;
                positions[index++] = y;
                // The radii scale the unit circle; since y grows downwards, a rising angle turns
                // clockwise on screen.
                positions[index++] = x + radiusX * (float) Math.cos(s * step);
                positions[index++] = y + radiusY * (float) Math.sin(s * step);
                positions[index++] = x + radiusX * (float) Math.cos((s + 1) * step);
                positions[index++] = y + radiusY * (float) Math.sin((s + 1) * step);
            }
        }

        return index;
    }

    private void mapToViewport(float[] vertices, int offset, int count) {
        final float[] texCoords = ensureScratchTexCoords(count);

        for (int i = 0; i < count; i += 2) {
            // Example: x of 200 in a 400-pixel-wide viewport gives u = 0.5. The positions are used
            // before the model transform.
            texCoords[i] = vertices[offset + i] / mWidth;
            texCoords[i + 1] = vertices[offset + i + 1] / mHeight;
        }
    }

    private void mapToBounds(float[] vertices, int offset, int count) {
        final float[] texCoords = ensureScratchTexCoords(count);

        // The extremes start inverted, so the first vertex sets all four bounds.
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (int i = 0; i < count; i += 2) {
            left = Math.min(left, vertices[offset + i]);
            right = Math.max(right, vertices[offset + i]);
            top = Math.min(top, vertices[offset + i + 1]);
            bottom = Math.max(bottom, vertices[offset + i + 1]);
        }

        // Example: vertices (10, 10) and (30, 50) give width 20 and height 40, so (20, 30) maps to
        // (0.5, 0.5).
        final float width = right - left, height = bottom - top;
        for (int i = 0; i < count; i += 2) {
            // A zero width or height, as for a horizontal or vertical line, maps that axis to 0
            // instead of dividing by zero.
            texCoords[i] = width != 0 ? (vertices[offset + i] - left) / width : 0f;
            texCoords[i + 1] = height != 0 ? (vertices[offset + i + 1] - top) / height : 0f;
        }
    }

    /**
     * Two triangles, 12 floats: top left, top right, bottom left, then bottom left, top right,
     * bottom right.
     */
    private static void putQuad(float[] target, int index, float left, float top, float right, float bottom) {
        // Example: putQuad(t, 0, 1, 2, 3, 4) writes 1,2 3,2 1,4 1,4 3,2 3,4.
        target[index] = left;
        target[index + 1] = top;
        target[index + 2] = right;
        target[index + 3] = top;
        target[index + 4] = left;
        target[index + 5] = bottom;
        target[index + 6] = left;
        target[index + 7] = bottom;
        target[index + 8] = right;
        target[index + 9] = top;
        target[index + 10] = right;
        target[index + 11] = bottom;
    }

    private static void putLine(float[] target, int index, float x1, float y1, float x2, float y2) {
        target[index] = x1;
        target[index + 1] = y1;
        target[index + 2] = x2;
        target[index + 3] = y2;
    }

    private float[] ensureScratchVertices(int size) {
        // Grows to exactly size and never shrinks; the old contents are dropped, so fill the array
        // after calling.
        if (scratchVertices.length < size) {
            scratchVertices = new float[size];
        }
        return scratchVertices;
    }

    private float[] ensureScratchTexCoords(int size) {
        if (scratchTexCoords.length < size) {
            scratchTexCoords = new float[size];
        }
        return scratchTexCoords;
    }

    /**
     * Textured draws put positions in the first half of the chunk and texture coordinates in the
     * second, so the chunk holds twice the floats of one draw.
     */
    private GLNativeMemoryChunk acquireMemory(int floatsCount) {
        // The bytes needed are floatsCount times two times BYTES_IN_FLOAT_OR_INT.
        final int bytes = floatsCount * 2 * GLNativeMemoryChunk.BYTES_IN_FLOAT_OR_INT;
        if (memory == null || memoryBytes < bytes) {
            // The chunk is replaced only when a draw needs more than it holds, and never with
            // fewer than 4096 bytes.
            memoryBytes = Math.max(bytes, 4096);
            // Buffers from an earlier chunk are out of date after this; drawSolid and drawTextured
            // read the chunk's buffers again on every call.
            memory = new GLNativeMemoryChunk(memoryBytes);
        }
        return memory;
    }
}
