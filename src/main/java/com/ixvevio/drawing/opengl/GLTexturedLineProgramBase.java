/*
 * Builds a shader program from the given vertex and fragment sources, then looks up the fill
 * texture-coordinate attribute and fill texture uniform; GL returns -1 for either name the linked
 * program lacks.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.GLES20;

abstract class GLTexturedLineProgramBase extends GLProgram {
    public final int mFillTexCoordAttribHandle;
    public final int mFillTextureHandle;

    protected GLTexturedLineProgramBase(String vertexShader, String fragmentShader) {
        super.Initialize(vertexShader, fragmentShader);
        this.mFillTexCoordAttribHandle = GLES20.glGetAttribLocation(this.mProgram, "vFillTexCoord");
        this.mFillTextureHandle = GLES20.glGetUniformLocation(this.mProgram, "u_FillTexture");
    }
}
