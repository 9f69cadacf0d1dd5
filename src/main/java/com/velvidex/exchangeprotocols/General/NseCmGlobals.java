/*
 * Wraps an exact 208-byte settings buffer whose fields sit 4 bytes past the start and are read and
 * written little-endian, with setters for the connection, normal, spot and both call-auction
 * statuses. Each of its three order checks first requires connectionStatus to equal 1. It then
 * allows the order either through the normal market status or through a bit in the
 * OrderQueueAllowed flags. Offsets differ from the 231-byte globals layouts, so a field cannot be
 * carried between them by name alone.
 */
package com.velvidex.exchangeprotocols.General;

public class NseCmGlobals extends GeneralPacket {

	public static final int PacketSize = 208;

	/**
	 * Added to each offset, so connectionStatus reads absolute bytes 80 and 81.
	 */
	private int bodyOffset = 4;

	public NseCmGlobals(byte[] data) {
		super(data);

		if (data.length != PacketSize) {
			throw new RuntimeException("Invalid length for nseCmGlobals");
		}
	}

	public String brokerID() {
		return getString(bodyOffset + 0x20, 5);
	}

	public short connectionStatus() {
		return shortFromLittleEndian(bodyOffset + 0x4C);
	}

	public void setconnectionStatus(short value) {
		shortToLittleEndian(value, bodyOffset + 0x4C);
	}

	// 0 - not connected
	// 1- connected
	public boolean IsExchangeConnected() {
		return connectionStatus() == 1;
	}

	public void setIsExchangeConnected(boolean value) {
		if (value) {
			setconnectionStatus((short)1);
		} else {
			setconnectionStatus((short)0);
		}
	}

	public short OrderQueueAllowed() {
		return shortFromLittleEndian(bodyOffset + 0xB2);
	}

	public short normalMarketStatus() {
		return shortFromLittleEndian(bodyOffset + 0x27);
	}
	
	public void setNormalMarketStatus(short value) {
		shortToLittleEndian(value, bodyOffset + 0x27);
	}

	public short spotMarketStatus() {
		return shortFromLittleEndian(bodyOffset + 0x2B);
	}
	
	public void setSpotMarketStatus(short value) {
		shortToLittleEndian(value, bodyOffset + 0x2B);
	}

	public short callAuction1MarketStatus() {
		return shortFromLittleEndian(bodyOffset + 0x4E);
	}
	
	public void setCallAuction1MarketStatus(short value) {
		shortToLittleEndian(value, bodyOffset + 0x4E);
	}

	public short callAuction2MarketStatus() {
		return shortFromLittleEndian(bodyOffset + 0x50);
	}
	
	public void setCallAuction2MarketStatus(short value) {
		shortToLittleEndian(value, bodyOffset + 0x50);
	}


	public short disclosedQuantityPercentAllowed() {
		return shortFromLittleEndian(bodyOffset + 0x4A);
	}

	public short branchID() {
		return shortFromLittleEndian(bodyOffset + 0x1A);
	}

	public int traderID() {
		return intFromLittleEndian(bodyOffset + 0x1C);
	}

	public short normalDefaultSettlementPeriod() {
		return shortFromLittleEndian(bodyOffset + 0x2F);
	}

	public short maximumGtcDays() {
		return shortFromLittleEndian(bodyOffset + 0x46);
	}

	public boolean CanPlacePreopenOrder() {
		if (!IsExchangeConnected()) {
			return false;
		}
		// Status 0 allows preopen orders directly; otherwise bit 0x1 of the queue flags must be
		// set.
		if (normalMarketStatus() == 0) {
			return true;
		}
		if ((OrderQueueAllowed() & 0x1) == 0x1) // bit 1 represents preopen order
												// queuing
		{
			return true;
		}
		return false;
	}

	public boolean CanPlaceNormalOrder() {
		if (!IsExchangeConnected()) {
			return false;
		}

		// Open (1) and post market (4) permit normal orders even when the queue flags are 0.
		if (normalMarketStatus() == 1) // open
		{
			return true;
		}

		if (normalMarketStatus() == 4) // post market
		{
			return true;
		}

		if ((OrderQueueAllowed() & 0x2) == 0x2) // bit 2 represents normal
												// order queuing
		{
			return true;
		}

		return false;
	}

	/**
	 * With status 2 and flags 0x5, preopen and post-open orders are permitted but normal ones are
	 * not, since 0x5 & 0x2 is 0.
	 */
	public boolean CanPlacePostOpenOrder() {
		if (!IsExchangeConnected()) {
			return false;
		}
		if (normalMarketStatus() == 4) {
			return true; // post market
		} // bit 3 represents post-open
		// order queuing
		if ((OrderQueueAllowed() & 0x4) == 0x4) {
			return true;
		}

		return false;
	}
	
	public String SebiRegistration()
	{
		// Reads 20 bytes from absolute offset 154.
		return getString(bodyOffset + 150, 20);
	}

	@Override
	public int length() {
		return PacketSize;
	}

}
