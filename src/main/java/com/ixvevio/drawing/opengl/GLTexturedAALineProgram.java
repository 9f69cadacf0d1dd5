/*
 * Holds the shader pair for anti-aliased lines with a fill texture. The vertex stage transforms
 * positions by uMVPMatrix, flips y, and passes both texture coordinates through. The fragment
 * stage takes its color from u_FillTexture and scales alpha by the red channel of u_Texture, which
 * acts as a coverage mask. GLTexturedLineProgramBase receives both sources.
 */
package com.ixvevio.drawing.opengl;

final class GLTexturedAALineProgram extends GLTexturedLineProgramBase {
    /**
     * Negating y after projection mirrors the output vertically.
     */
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
     * Example: fill alpha 1.0 and mask red 0.25 give fragment alpha 0.25, while the RGB stays the
     * fill color.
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
                    "  gl_FragColor.a = vTexColor.a * texture2D(u_Texture, v_TexCoordinate).r;" +
                    "}";

    public GLTexturedAALineProgram() {
        super(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
    }
}
