/*
 * Wraps a GLES 2.0 program object. Initialize compiles the given vertex and fragment sources,
 * links them and stores the locations of a fixed set of attribute and uniform names in public
 * fields that drawing code reads. bind makes the program current, and delete frees both shaders
 * and the program and clears the initialized flag. All calls need a current GL context on the
 * calling thread.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.GLES20;

/**
 * opengl program object
 *
 */
class GLProgram {

    // shader handles
    private int mVertexShader;
    private int mFragmentShader;

    // initialized status
    private boolean mInitialized;

    // handles for main shader
    protected int mProgram;
    public int mPositionAttribHandle;
    public int mTexCoordAttribHandle;
    public int mTextureHandle;
    public int mColorUniformHandle;
    public int mMVPMatrixUniformHandle;
    public int mRadiusHandle;

    /**
     * Locations are looked up only after glLinkProgram, because they exist only for a linked
     * program. A name the shaders do not use gives -1, and GL ignores uniform calls made with that
     * location.
     */
    protected void Initialize(String vertexCode, String fragmentCode){
        mVertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexCode);
        mFragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);

        mProgram = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgram, mVertexShader);
        GLES20.glAttachShader(mProgram, mFragmentShader);
        GLES20.glLinkProgram(mProgram);

        // Get the attributes from the program
        mPositionAttribHandle   = GLES20.glGetAttribLocation(mProgram, "vPosition");
        mTexCoordAttribHandle   = GLES20.glGetAttribLocation(mProgram, "vTexCoord");

        // get texture uniform from the program
        mTextureHandle          = GLES20.glGetUniformLocation(mProgram, "u_Texture");

        // get uniform color from the program
        mColorUniformHandle     = GLES20.glGetUniformLocation(mProgram, "vColor");

        // get uniform model view matrix from the program
        mMVPMatrixUniformHandle = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");

        mRadiusHandle = GLES20.glGetUniformLocation(mProgram, "vRadius");

        mInitialized = true;
    }

    /**
     * Returns the new shader handle after compiling it, which lets the caller attach it to the
     * program.
     */
    private static int loadShader(int type, String shaderCode){
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void bind(){
        GLES20.glUseProgram(mProgram);
    }

    /**
     * Deletes the shaders and then the program. A shader still attached is freed only when the
     * program goes, so this order releases all three.
     */
    public void delete(){
        GLES20.glDeleteShader(mVertexShader);
        GLES20.glDeleteShader(mFragmentShader);
        GLES20.glDeleteProgram(mProgram);
        mInitialized = false;
    }

    public boolean initialized(){
        return mInitialized;
    }

}
