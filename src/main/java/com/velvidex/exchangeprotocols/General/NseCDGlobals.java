/*
 * Wraps a 231-byte buffer of session-wide settings whose fields sit 4 bytes past the start and are
 * read little-endian, with setters only for the connection and normal-market status. The three
 * CanPlace methods decide which order types may be submitted; only the normal-order check reads
 * the buffer, while the preopen and post-open checks return false.
 */
package com.velvidex.exchangeprotocols.General;

public class NseCDGlobals extends GeneralPacket {

	public NseCDGlobals(byte[] data) {
		super(data);

		// The length must equal 231 exactly, and the check runs only after the base constructor
		// has taken the buffer.
		if (data.length != PacketSize) {
			throw new RuntimeException("Invalid length for nseCDGlobals");
		}
	}

	public static final int PacketSize = 231;

	/**
	 * Added to every offset below, so brokerID at 0x20 reads absolute bytes 36 to 40.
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
		return shortFromLittleEndian(bodyOffset + 0xB2);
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

		// Queue flags are checked only when the status is neither open (1) nor post market (4);
		// status 2 with flags 0x3 returns true because 0x3 & 0x2 is 0x2.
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
