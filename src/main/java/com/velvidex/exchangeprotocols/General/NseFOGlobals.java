/*
 * Wraps an exact 231-byte settings buffer with the same body offsets as the CD layout, except that
 * the queue flags are read at body offset 0xC9. Fields are little-endian and sit 4 bytes past the
 * start, and there are setters only for the connection and normal-market status. Only normal
 * orders can be permitted, because the preopen and post-open checks return false without reading
 * the buffer.
 */
package com.velvidex.exchangeprotocols.General;

public class NseFOGlobals extends GeneralPacket {

	public NseFOGlobals(byte[] data) {
		super(data);

		if (data.length != PacketSize) {
			throw new RuntimeException("Invalid length for nseFOGlobals");
		}
	}

	public static final int PacketSize = 231;

	/**
	 * Added to each offset, so the queue flags come from absolute bytes 205 and 206.
	 */
	private int bodyOffset = 4;

	public String brokerID() {
		return getString(bodyOffset + 0x20, 5);
	}

	public short connectionStatus() {
		return shortFromLittleEndian(bodyOffset + 0x61);
	}

	public void setconnectionStatus(short value) {
		shortToLittleEndian(value, bodyOffset + 0x61);
	}

	// 0 - not connected
	// 1- connected
	public boolean IsExchangeConnected() {
		return connectionStatus() == 1;
	}

	public void setIsExchangeConnected(boolean value) {
		if (value) {
			setconnectionStatus((short) 1);
		} else {
			setconnectionStatus((short) 0);
		}
	}

	public short normalMarketStatus() {
		return shortFromLittleEndian(bodyOffset + 0x28);
	}

	public void setNormalMarketStatus(short value) {
		shortToLittleEndian(value, bodyOffset + 0x28);
	}

	public short OrderQueueAllowed() {
		return shortFromLittleEndian(bodyOffset + 0xC9);
	}

	public short spotMarketStatus() {
		return shortFromLittleEndian(bodyOffset + 0x2C);
	}

	public short disclosedQuantityPercentAllowed() {
		return shortFromLittleEndian(bodyOffset + 0x5B);
	}

	public short branchID() {
		return shortFromLittleEndian(bodyOffset + 0x1A);
	}

	public int traderID() {
		return intFromLittleEndian(bodyOffset + 0x1C);
	}

	public short normalDefaultSettlementPeriod() {
		return shortFromLittleEndian(bodyOffset + 0x40);
	}

	public short maximumGtcDays() {
		return shortFromLittleEndian(bodyOffset + 0x57);
	}

	public boolean CanPlaceNormalOrder() {
		if (!IsExchangeConnected()) {
			return false;
		}

		if (normalMarketStatus() == 1) // open
		{
			return true;
		}

		if (normalMarketStatus() == 4) // post market
		{
			return true;
		}

		// Reached only when the status is neither 1 nor 4; flags 0x2 or 0x3 allow the order, but
		// 0x1 alone does not.
		if ((OrderQueueAllowed() & 0x2) == 0x2) // bit 2 represents normal
												// order queuing
		{
			return true;
		}

		return false;
	}

	public boolean CanPlacePreopenOrder() {
		return false;
	}

	public boolean CanPlacePostOpenOrder() {
		return false;
	}
	
	public String SebiRegistration()
	{
		return getString(bodyOffset + 167, 20);
	}

	@Override
	public int length() {
		return PacketSize;
	}

}
