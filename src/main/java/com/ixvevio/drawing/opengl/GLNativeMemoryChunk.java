/*
 * Allocates one direct byte buffer in native byte order and exposes typed views over overlapping
 * parts of it. The solid and color views cover the whole buffer; the textured views split it into
 * two halves, position then texture coordinates; the textured-line views split it at thirds. All
 * views share the same memory, so data written through one layout is visible through the others.
 */
package com.ixvevio.drawing.opengl;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

final class GLNativeMemoryChunk {
	/**
	 * Floats and ints both take 4 bytes, for converting element counts to byte lengths.
	 */
	public static final int BYTES_IN_FLOAT_OR_INT = 4;

	public final FloatBuffer solidPositionVertexBuffer;
	public final FloatBuffer texturedPositionVertexBuffer;
	public final FloatBuffer texCoordVertexBuffer;
	public final IntBuffer textureColorBuffer;

	public final FloatBuffer texturedLinesPositionVertexBuffer;
	public final FloatBuffer texturedLinesTexCoordBuffer;
	public final FloatBuffer texturedLinesFillTexCoordBuffer;

	public GLNativeMemoryChunk(final int bytesLength){
		final ByteBuffer buffer = ByteBuffer.allocateDirect(bytesLength).order(ByteOrder.nativeOrder());
		// Both start at position 0 and cover the whole buffer.
		textureColorBuffer = buffer.asIntBuffer();
		solidPositionVertexBuffer = buffer.asFloatBuffer();

		((Buffer) buffer).position(0);
		// slice() returns a big-endian buffer, so native order is set again before each float
		// view.
		texturedPositionVertexBuffer = buffer.slice().order(ByteOrder.nativeOrder()).asFloatBuffer();

		((Buffer) buffer).position(bytesLength / 2);
		// Second half; with bytesLength 1200 it starts at byte 600 and holds 150 floats.
		texCoordVertexBuffer = buffer.slice().order(ByteOrder.nativeOrder()).asFloatBuffer();

		// With bytesLength 1200 the three views start at bytes 0, 400 and 800, each running to the
		// end of the buffer.
		final int tripleSize = bytesLength / 3;

		((Buffer) buffer).position(0);
		texturedLinesPositionVertexBuffer = buffer.slice().order(ByteOrder.nativeOrder()).asFloatBuffer();

		((Buffer) buffer).position(tripleSize);
		texturedLinesTexCoordBuffer = buffer.slice().order(ByteOrder.nativeOrder()).asFloatBuffer();

		((Buffer) buffer).position(tripleSize + tripleSize);
		texturedLinesFillTexCoordBuffer = buffer.slice().order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
