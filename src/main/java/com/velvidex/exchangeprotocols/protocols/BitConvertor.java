/*
 * Reads and writes 2-, 4- and 8-byte integers at an offset inside a caller's byte array, in either
 * byte order, and also reads a 4-byte little-endian float, for decoding and building binary
 * messages. Each call wraps the array in a ByteBuffer positioned at the index. No bytes are
 * copied, and writes land directly in the given array.
 */
package com.velvidex.exchangeprotocols.protocols;

import java.nio.ByteBuffer;

public class BitConvertor {

	// COnverts 2 byte of given index into short in Big Endian
	public static short ShortFromBigEndian(byte[] bytes, int index) {
		// For bytes {0x01, 0x02} at index 0 this returns 258, and the little-endian variant
		// returns 513 from the same bytes. If the index leaves fewer than 2 bytes, wrap throws
		// IndexOutOfBoundsException.
		return ByteBuffer.wrap(bytes, index, 2).order(java.nio.ByteOrder.BIG_ENDIAN).getShort();
	}
	
	// COnverts 2 byte of given index into short in Little Endian
	public static short ShortFromLitttleEndian(byte[] bytes, int index) {
		return ByteBuffer.wrap(bytes, index, 2).order(java.nio.ByteOrder.LITTLE_ENDIAN).getShort();
	}
	
	// COnverts 4 byte of given index into integer in Big Endian
	public static int IntFromBigEndian(byte[] bytes, int index) {
		return ByteBuffer.wrap(bytes, index, 4).order(java.nio.ByteOrder.BIG_ENDIAN).getInt();
	}
	
	// COnverts 4 byte of given index into integer in Little Endian
	public static int IntFromLitttleEndian(byte[] bytes, int index) {
		return ByteBuffer.wrap(bytes, index, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
	}

	// COnverts 8 byte of given index into long in Big Endian
	public static long LongFromBigEndian(byte[] bytes, int index) {
		return ByteBuffer.wrap(bytes, index, 8).order(java.nio.ByteOrder.BIG_ENDIAN).getLong();
	}
	
	// COnverts 8 byte of given index into long in Little Endian
	public static long LongFromLitttleEndian(byte[] bytes, int index) {
		return ByteBuffer.wrap(bytes, index, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).getLong();
	}
	
	// COnverts 4 byte of given index into float in Little Endian
	public static float FloatFromLitttleEndian(byte[] bytes, int index) {
		// The 4 bytes are read as an IEEE 754 single-precision bit pattern, least significant byte
		// first.
		return ByteBuffer.wrap(bytes, index, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getFloat();
	}

	//Converts an int value into the given byte array in Big Endian
	public static void IntToBigEndian(int value, byte[] buffer, int index) {
		// Writes exactly 4 bytes starting at index and leaves the rest of buffer unchanged. Value
		// 1 becomes 00 00 00 01 here, while IntToLittleEndian writes 01 00 00 00.
		ByteBuffer.wrap(buffer, index, 4).order(java.nio.ByteOrder.BIG_ENDIAN).putInt(value);
	}
	
	//Converts an int value into the given byte array in Little Endian
	public static void IntToLittleEndian(int value, byte[] buffer, int index) {
		ByteBuffer.wrap(buffer, index, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(value);
	}

	//Converts an long value into the given byte array in Big Endian
	public static void LongToBigEndian(long value, byte[] buffer, int index) {
		ByteBuffer.wrap(buffer, index, 8).order(java.nio.ByteOrder.BIG_ENDIAN).putLong(value);
	}

	//Converts an long value into the given byte array in Little Endian
	public static void LongToLittleEndian(long value, byte[] buffer, int index) {
		ByteBuffer.wrap(buffer, index, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putLong(value);
	}

	//Converts an short value into the given byte array in Big Endian
	public static void ShortToBigEndian(short value, byte[] buffer, int index) {
		ByteBuffer.wrap(buffer, index, 2).order(java.nio.ByteOrder.BIG_ENDIAN).putShort(value);
	}

	//Converts an short value into the given byte array in Little Endian
	public static void ShortToLittleEndian(short value, byte[] buffer, int index) {
		ByteBuffer.wrap(buffer, index, 2).order(java.nio.ByteOrder.LITTLE_ENDIAN).putShort(value);
	}
}
