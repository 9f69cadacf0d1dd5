/*
 * Holds the shader pair for dashed anti-aliased lines. The fragment alpha is the fill texture's
 * alpha times two masks. The dash mask comes from u_DashTexture at fract(v_TexCoordinate.y), so
 * the pattern repeats every unit along y. The edge mask comes from u_Texture at v_TexCoordinate.x.
 * The extra dash sampler's location is looked up here after the base constructor has built
 * mProgram.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.GLES20;

final class GLTexturedDashAALineProgram extends GLTexturedLineProgramBase {
    private static final String VERTEX_SHADER_CODE = "uniform mat4 uMVPMatrix;" +
                    "attribute vec4 vPosition;" +
                    "attribute vec2 vTexCoord;" +
                    "attribute vec2 vFillTexCoord;" +
                    "varying vec2 v_TexCoordinate;" +
                    "varying vec2 v_FillTexCoordinate;" +
                    "void main() {" +
                    "gl_Position = uMVPMatrix * vPosition;" +
                    "gl_Position.y = -gl_Position.y;" +
                    "v_TexCoordinate = vTexCoord;" +
                    "v_FillTexCoordinate = vFillTexCoord;" +
                    "}";

    /**
     * Example: y = 2.3 gives fract 0.3, so the dash texture is sampled at 0.3; a red value of 0
     * there makes the fragment fully transparent whatever the edge mask says.
     */
    private final static String FRAGMENT_SHADER_CODE =
                    "precision mediump float;" +
                    "varying vec2 v_TexCoordinate;" +
                    "varying vec2 v_FillTexCoordinate;" +
                    "uniform sampler2D u_Texture;" +
                    "uniform sampler2D u_DashTexture;" +
                    "uniform sampler2D u_FillTexture;" +
                    "void main() {" +
                    "  vec4 vTexColor = texture2D(u_FillTexture, v_FillTexCoordinate);" +
                    "  gl_FragColor = vTexColor;" +
                    "  gl_FragColor.a = vTexColor.a * texture2D( u_DashTexture, vec2(fract( v_TexCoordinate.y ), 0.0)).r * texture2D(u_Texture, vec2(v_TexCoordinate.x, 0.0)).r;" +
                    "}";

    /**
     * glGetUniformLocation returns -1 if u_DashTexture is not an active uniform of the linked
     * program.
     */
    public final int mDashTextureHandle;

    public GLTexturedDashAALineProgram() {
        super(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);

        // Valid only after super() has produced mProgram, so this must follow the base
        // constructor.
        mDashTextureHandle = GLES20.glGetUniformLocation(mProgram, "u_DashTexture");
    }
}
