/*
 * The class reads a fixed 339-byte packet that follows the message header. The body carries the
 * user, client, trade and order numbers, exchange, token, the old and new product type codes, a
 * flag for the whole order, and a 255-byte reply text. The getters decode these fields on demand,
 * and the helpers build token and trade identifiers and test product bits.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

/**
 * Carries a change of the product type of a trade, or of all trades of an order.
 */
public class TradeProductModification extends GeneralPacket {
	public static final int PacketSize = 339;
	private int bodyOffset = MessageHeader.length();

	public TradeProductModification(byte[] buffer) {
		super(buffer);
		if (buffer.length != PacketSize)
			throw new RuntimeException("Invalid length for TradeProductModification");
	}

	public String UserID() {
		return getString(bodyOffset + 0, 10);
	}

	public String Client() {
		return getString(bodyOffset + 10, 10);
	}

	public int TradeNo() {
		return intFromLittleEndian(bodyOffset + 20);
	}

	public String StrTradeNo() {
		return Integer.toString(TradeNo());
	}

	public long OrderNo() {
		return longFromLitttleEndian(bodyOffset + 24);
	}

	public String StrOrderNo() {
		return Long.toString(OrderNo());
	}

	public short Exchange() {
		return shortFromLittleEndian(bodyOffset + 32);
	}

	public int Token() {
		return intFromLittleEndian(bodyOffset + 34);
	}

	public short OldProductType() {
		return shortFromLittleEndian(bodyOffset + 38);
	}

	public short NewProductType() {
		return shortFromLittleEndian(bodyOffset + 40);
	}

	public boolean IsAllTradesOfOrder() {
		// Only a stored value of 1 counts as applying to all trades of the order.
		return AllTradesofOrder() == 1;
	}

	public short AllTradesofOrder() {
		return shortFromLittleEndian(bodyOffset + 42);
	}

	public String ReplyText() {
		return getString(bodyOffset + 44, 255);
	}

	public String TokenID() {
		return Packet.exchangeToString(Exchange()) + Token();
	}

	public String TradeID() {
		// Joins the exchange, trade number and order number with no separators.
		return Packet.exchangeToString(Exchange()) + StrTradeNo() + StrOrderNo();
	}

	/**
	 * Treats the product types as bit sets and returns true when every bit of productType is
	 * present in either the old or the new value. For example, old 3 and new 4 with a query of 2
	 * give true, because 3 & 2 = 2. A query of 0 always matches.
	 */
	public boolean HasProduct(short productType) {
		if ((OldProductType() & productType) == productType) return true;
		if ((NewProductType() & productType) == productType) return true;
		return false;
	}

	@Override
	public int length() {
		return PacketSize;
	}
}
