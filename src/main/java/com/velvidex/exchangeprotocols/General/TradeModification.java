/*
 * The class provides read-only accessors over a fixed 100-byte packet that follows the message
 * header. Besides the old and new client IDs it exposes the status, exchange, order number, error
 * code, reply text, user, branch and buy/sell side, and it builds an order identifier from the
 * exchange name and order number.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;

/**
 * Carries a change of a trade's client ID.
 */
public class TradeModification extends GeneralPacket {
	public static final int PacketSize = 100;
	private int bodyOffset = MessageHeader.length();

	public TradeModification(byte[] buffer) {
		super(buffer);
		// Only buffers of exactly 100 bytes are accepted.
		if (buffer.length != PacketSize)
			throw new RuntimeException("Invalid length for TradeModification");
	}

	public short Status() {
		return shortFromLittleEndian(bodyOffset + 0);
	}

	public String OldClientID() {
		return getString(bodyOffset + 2, 10);
	}

	public String NewClientID() {
		return getString(bodyOffset + 12, 10);
	}

	public short Exchange() {
		return shortFromLittleEndian(bodyOffset + 22);
	}

	public long OrderNumber() {
		return longFromLitttleEndian(bodyOffset + 24);
	}

	public String StrOrderNumber() {
		return new Long(OrderNumber()).toString();
	}

	public short ErrorCode() {
		return shortFromLittleEndian(bodyOffset + 32);
	}

	public String ReplyText() {
		// Reply text takes a 40-byte field, which ends at body offset 73 just before the user ID.
		return getString(bodyOffset + 34, 40);
	}

	public String ID_At_Client() {
		// The exchange name is followed directly by the decimal order number, with no separator.
		return Enums.Exchange.toString(this.Exchange()) + StrOrderNumber();
	}

	public String UserID() {
		return getString(bodyOffset + 74, 10);
	}

	public String BranchCode() {
		return getString(bodyOffset + 84, 10);
	}

	public short BuySell() {
		return shortFromLittleEndian(bodyOffset + 94);
	}

	@Override
	public int length() {
		return PacketSize;
	}
}
