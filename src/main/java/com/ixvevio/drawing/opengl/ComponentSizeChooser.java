/*
 * Asks EGL for a frame buffer configuration that has the requested minimum red, green, blue,
 * alpha, depth and stencil sizes and can render OpenGL ES 2.
 */
package com.ixvevio.drawing.opengl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

class ComponentSizeChooser implements EGLConfigChooser{
	
	/**
	 * Attribute/value pairs for eglChooseConfig, ended by EGL_NONE as the EGL API requires.
	 */
	private final int[] attributeList;
	
	public ComponentSizeChooser(int redBits, int greenBits, int blueBits,
			int alphaBits, int depthBits, int stencilBits) {
		this.attributeList = new int[] {
				EGL14.EGL_RED_SIZE, redBits, 
				EGL14.EGL_GREEN_SIZE, greenBits,
				EGL14.EGL_BLUE_SIZE, blueBits, 
				EGL14.EGL_ALPHA_SIZE, alphaBits, 
				EGL14.EGL_DEPTH_SIZE, depthBits, 
				EGL14.EGL_STENCIL_SIZE, stencilBits, 
				EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, 
				EGL14.EGL_NONE};
	}

	@Override
	public EGLConfig chooseConfig(final EGLDisplay display) {
		final EGLConfig[] configs =new EGLConfig[1];
		final int[] numConfigs = new int[1];
		
		// The call asks for at most one matching config; if none match it still succeeds with
		// numConfigs 0, and configs[0] stays null, which EglCore.initialize rejects.
		if(!EGL14.eglChooseConfig(display, attributeList, 0, configs, 0, configs.length, numConfigs, 0))
			throw new IllegalArgumentException("eglChooseConfig failed");
		
		return configs[0];
	}
}
