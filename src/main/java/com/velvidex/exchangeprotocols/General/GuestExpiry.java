/*
 * Reads a packet of at least 88 bytes carrying three little-endian ints: a guest number at offset
 * 4, a registration expiry at 8 and a minimum Android version at 12.
 */
package com.velvidex.exchangeprotocols.General;

public class GuestExpiry extends GeneralPacket {
	public static final int PacketSize = 88;
	private static final int GuestNoPosition = 4;

	public GuestExpiry(byte[] packet) {
		super(packet);
		if (packet.length < PacketSize) {
			throw new RuntimeException("Invalid length for GuestExpiry");
		}
	}

	public int GuestNo() {
		return intFromLittleEndian(GuestNoPosition);
	}
	
	public int RegistrationExpiry() {
		return intFromLittleEndian(8);
	}
	
	public int MinimumAndroidVersion() {
		return intFromLittleEndian(12);
	}
	

	@Override
	public int length() {
		return PacketSize;
	}
	
}
