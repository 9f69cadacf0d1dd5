/*
 * Holds the shader pair for dashed lines without an edge mask. The fragment stage uses the fill
 * texture's color. It scales alpha by u_Texture's red channel, sampled at fract(v_TexCoordinate.y)
 * on the horizontal axis. The dash pattern therefore repeats every unit of y, and
 * v_TexCoordinate.x is not used.
 */
package com.ixvevio.drawing.opengl;

final class GLTexturedDashLineProgram extends GLTexturedLineProgramBase {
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
     * Example: y = 5.75 samples u_Texture at 0.75; a red value of 0 there turns that stretch of
     * line into a gap.
     */
    private final static String FRAGMENT_SHADER_CODE =
            "precision mediump float;" +
                    "varying vec2 v_TexCoordinate;" +
                    "varying vec2 v_FillTexCoordinate;" +
                    "uniform sampler2D u_Texture;" +
                    "uniform sampler2D u_FillTexture;" +
                    "void main() {" +
                    "  vec4 vTexColor = texture2D(u_FillTexture, v_FillTexCoordinate);" +
                    "  gl_FragColor = vTexColor;" +
                    "  gl_FragColor.a = vTexColor.a * texture2D(u_Texture, vec2(fract( v_TexCoordinate.y ), 0.0)).r;" +
                    "}";

    public GLTexturedDashLineProgram() {
        super(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
    }
}
