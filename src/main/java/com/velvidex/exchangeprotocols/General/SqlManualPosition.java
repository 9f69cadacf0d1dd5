/*
 * Wraps a fixed 92-byte buffer describing one manually entered net position: a message header
 * followed by a little-endian body holding the trade date, exchange, token, client, user, symbol,
 * option details, net quantity and net value. The constructors fill the body through the setters,
 * and the getters decode it on demand, so the buffer is the only state. Merge and Subtract rewrite
 * NetQty and NetValue in place by splitting both packets into buy and sell volumes and amounts.
 * ToPostion converts the same split into a Position, and LimitSegment supplies that object's
 * segment bit.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class SqlManualPosition extends GeneralPacket {
	public static final int PacketSize = 92;
	/**
	 * Body fields are addressed relative to the end of the header, so every offset below is
	 * counted from here.
	 */
	private int bodyOffset = MessageHeader.length();

	public SqlManualPosition(byte[] buffer) {
		super(buffer);
		// The length must match exactly; a shorter or longer buffer is rejected rather than padded
		// or truncated.
		if (buffer.length != PacketSize)
			throw new RuntimeException("Invalid length for SqlManualPosition");
	}

	public SqlManualPosition() {
		this(new byte[PacketSize]);
	}

	/**
	 * Builds a position from a single trade: BuySell 1 stores the quantity as positive, and any
	 * other value stores it as negative. Branch is blanked, while Series and Calculation keep the
	 * zeros of the fresh buffer.
	 */
	public SqlManualPosition(GregorianCalendar TradeDate, short Exchange, int tokenNo, String ClientID, String UserID, String Symbol, GregorianCalendar expiry, float strike, short OptionType,
			boolean IsPro, short BuySell, int quantity, float price, float multiplier, int flag) {
		this();
		setTradeDate(TradeDate);
		setExchange(Exchange);
		setTokenNo(tokenNo);
		setClientID(ClientID);
		setUserID(UserID);
		setSymbol(Symbol);
		setExpiry(expiry);
		setStrike(strike);
		setOptionType(OptionType);
		setIsPro(IsPro);

		if (BuySell == 1)
			setNetQty(quantity);
		else
			setNetQty(-quantity);

		// NetQty is read back after it has been signed, so a sell gives a negative value: quantity
		// 10, price 25.5 and multiplier 2 give -510 for a sell.
		setNetValue(NetQty() * price * multiplier);
		setValueMultiplier(multiplier);
		setFlag(flag);
		setBranch("");
	}

	/**
	 * Takes the net figures as given and stamps the trade date with the date portion of the
	 * current time.
	 */
	public SqlManualPosition(short Exchange, int tokenNo, String ClientID, String UserID, String Symbol, GregorianCalendar expiry, float strike, short OptionType, boolean IsPro, int netQuantity,
			float netValue, float multiplier, int flag, String Branch) {
		this();
		setTradeDate(Packet.datePortionOnly(new GregorianCalendar()));
		setExchange(Exchange);
		setTokenNo(tokenNo);
		setClientID(ClientID);
		setUserID(UserID);
		setSymbol(Symbol);
		setExpiry(expiry);
		setStrike(strike);
		setOptionType(OptionType);
		setIsPro(IsPro);
		setNetQty(netQuantity);
		setNetValue(netValue);
		setValueMultiplier(multiplier);
		setFlag(flag);
		setBranch(Branch);
	}

	/**
	 * Dates are stored as a 4-byte count of seconds since 1980; the expiry field at offset 10 uses
	 * the same encoding.
	 */
	public GregorianCalendar TradeDate() {
		return dateFromSecondsSince1980(intFromLittleEndian(bodyOffset + 0));
	}

	public void setTradeDate(GregorianCalendar value) {
		intToLittleEndian(secondsSince1980(value), bodyOffset + 0);
	}

	public short Exchange() {
		return shortFromLittleEndian(bodyOffset + 4);
	}

	public void setExchange(short value) {
		shortToLittleEndian(value, bodyOffset + 4);
	}

	public int TokenNo() {
		return intFromLittleEndian(bodyOffset + 6);
	}

	public void setTokenNo(int value) {
		intToLittleEndian(value, bodyOffset + 6);
	}

	public GregorianCalendar Expiry() {
		return dateFromSecondsSince1980(intFromLittleEndian(bodyOffset + 10));
	}

	public void setExpiry(GregorianCalendar value) {
		intToLittleEndian(secondsSince1980(value), bodyOffset + 10);
	}

	public short OptionType() {
		return shortFromLittleEndian(bodyOffset + 14);
	}

	public void setOptionType(short value) {
		shortToLittleEndian(value, bodyOffset + 14);
	}

	public int NetQty() {
		return intFromLittleEndian(bodyOffset + 16);
	}

	public void setNetQty(int value) {
		intToLittleEndian(value, bodyOffset + 16);
	}

	public int Flag() {
		return intFromLittleEndian(bodyOffset + 20);
	}

	public void setFlag(int value) {
		intToLittleEndian(value, bodyOffset + 20);
	}

	/**
	 * Strike, net value and multiplier are stored as hundredths and truncated on write, so 12.345
	 * is stored as 1234 and reads back as 12.34.
	 */
	public float Strike() {
		return (float) intFromLittleEndian(bodyOffset + 24) / 100f;
	}

	public void setStrike(float value) {
		intToLittleEndian((int) (value * 100f), bodyOffset + 24);
	}

	/**
	 * Net value is the only 8-byte field, occupying body offsets 28 to 35.
	 */
	public float NetValue() {
		return (float) longFromLitttleEndian(bodyOffset + 28) / 100f;
	}

	public void setNetValue(float value) {
		longToLittleEndian((long) (value * 100f), bodyOffset + 28);
	}

	public float ValueMultiplier() {
		return ((float) intFromLittleEndian(bodyOffset + 36)) / 100f;
	}

	public void setValueMultiplier(float value) {
		intToLittleEndian((int) (value * 100f), bodyOffset + 36);
	}

	public String ClientID() {
		return getString(bodyOffset + 40, 10);
	}

	public void setClientID(String value) {
		putString(bodyOffset + 40, value, 10);
	}

	public String UserID() {
		return getString(bodyOffset + 50, 10);
	}

	public void setUserID(String value) {
		putString(bodyOffset + 50, value, 10);
	}

	public String Symbol() {
		return getString(bodyOffset + 60, 12);
	}

	public void setSymbol(String value) {
		putString(bodyOffset + 60, value, 12);
	}

	/**
	 * Only a stored value of exactly 1 reads as true.
	 */
	public boolean IsPro() {
		return shortFromLittleEndian(bodyOffset + 72) == 1;
	}

	public void setIsPro(boolean value) {
		if (value)
			shortToLittleEndian((short) 1, bodyOffset + 72);
		else
			shortToLittleEndian((short) 0, bodyOffset + 72);
	}

	public String Branch() {
		return getString(bodyOffset + 74, 10);
	}

	public void setBranch(String value) {
		putString(bodyOffset + 74, value, 10);
	}

	public String Series() {
		return getString(bodyOffset + 84,  2);
	}

	public void setSeries(String value) {
		putString(bodyOffset + 84, value, 2);
	}

	public short Calculation() {
		return shortFromLittleEndian(bodyOffset + 86);
	}

	public void setCalculation(short value) {
		shortToLittleEndian(value, bodyOffset + 86);
	}

	/**
	 * Joins the trade date as ddMMMyyyy, the exchange name, the token, the client, the user and
	 * Calculation with hyphens, so packets that differ only in quantity or value share an ID.
	 */
	public String getID() {
		return String.format("%1$s-%2$s-%3$s-%4$s-%5$s-%6$s", new SimpleDateFormat("ddMMMyyyy").format(this.TradeDate().getTime()), Enums.Exchange.toString(Exchange()), Integer.toString(TokenNo()),
				ClientID(), UserID(), Short.toString(Calculation()));
	}

	/**
	 * Returns the unsigned average price per unit, for example net value 5000, multiplier 1 and
	 * quantity -10 give 500. A zero multiplier or quantity returns 0 instead of dividing.
	 */
	public float getNetPrice() {
		if (this.ValueMultiplier() == 0f)
			return 0f;
		if (this.NetQty() == 0)
			return 0f;
		return Math.abs(NetValue() / (this.ValueMultiplier() * this.NetQty()));
	}

	/**
	 * Splits this packet into buy and sell volumes and amounts by the sign of NetQty. A flat
	 * position with leftover value puts a positive value on the sell side and a non-positive value
	 * on the buy side. The other packet's figures are then added to the matching side.
	 */
	public void Merge(SqlManualPosition other) {
		int BuyVolume, SellVolume;
		float BuyContractValue, SellContractValue;

		// a positive net value with no quantity counts as a sell-side amount
		if (this.NetQty() == 0) {
			if (this.NetValue() > 0) {
				BuyVolume = 0;
				SellVolume = 0;
				BuyContractValue = 0f;
				SellContractValue = this.NetValue();
			} else {
				BuyVolume = 0;
				SellVolume = 0;
				BuyContractValue = -this.NetValue();
				SellContractValue = 0f;
			}
		} else if (this.NetQty() > 0) {
			BuyVolume = this.NetQty();
			SellVolume = 0;
			BuyContractValue = Math.abs(this.NetValue());
			SellContractValue = 0f;
		} else {
			BuyVolume = 0;
			SellVolume = -this.NetQty();
			BuyContractValue = 0f;
			SellContractValue = Math.abs(this.NetValue());
		}

		if (other.NetQty() == 0) {
			if (other.NetValue() > 0) {
				SellContractValue += other.NetValue();
			} else {
				BuyContractValue += -other.NetValue();
			}
		} else if (other.NetQty() < 0) {
			SellVolume += -other.NetQty();
			SellContractValue += Math.abs(other.NetValue());
		} else { // other.NetQty() > 0
			BuyVolume += other.NetQty();
			BuyContractValue += Math.abs(other.NetValue());
		}

		// Example: this 10 / 1000 merged with other -4 / -400 gives buy 10 / 1000 and sell 4 /
		// 400, so NetQty becomes 6 and NetValue becomes 400 - 1000 = -600.
		this.setNetQty(BuyVolume - SellVolume);
		this.setNetValue(SellContractValue - BuyContractValue);
	}

	/**
	 * Uses the same split as Merge, but removes the other packet's volume and amount from the
	 * matching side. Example: this 10 / 1000 minus other 4 / 400 leaves NetQty 6 and NetValue
	 * -600.
	 */
	public void Subtract(SqlManualPosition other) {
		int BuyVolume, SellVolume;
		float BuyContractValue, SellContractValue;

		if (this.NetQty() == 0) {
			if (this.NetValue() > 0) {
				BuyVolume = 0;
				SellVolume = 0;
				BuyContractValue = 0f;
				SellContractValue = this.NetValue();
			} else {
				BuyVolume = 0;
				SellVolume = 0;
				BuyContractValue = -this.NetValue();
				SellContractValue = 0f;
			}
		} else if (this.NetQty() > 0) {
			BuyVolume = this.NetQty();
			SellVolume = 0;
			BuyContractValue = Math.abs(this.NetValue());
			SellContractValue = 0f;
		} else {
			BuyVolume = 0;
			SellVolume = -this.NetQty();
			BuyContractValue = 0f;
			SellContractValue = Math.abs(this.NetValue());
		}

		if (other.NetQty() == 0) {
			if (other.NetValue() > 0) {
				SellContractValue -= other.NetValue();
			} else {
				BuyContractValue -= -other.NetValue();
			}
		} else if (other.NetQty() < 0) {
			SellVolume -= -other.NetQty();
			SellContractValue -= Math.abs(other.NetValue());
		} else { // other.NetQty() > 0
			BuyVolume -= other.NetQty();
			BuyContractValue -= Math.abs(other.NetValue());
		}

		this.setNetQty(BuyVolume - SellVolume);
		this.setNetValue(SellContractValue - BuyContractValue);
	}

	/**
	 * Counts the record as an option when both OptionType and Strike are non-zero. Each listed
	 * exchange code maps to one bit, and its option bit is double its non-option bit (for example
	 * 2 gives 4 versus 2). Any other exchange gives 0.
	 */
	private long LimitSegment() {
		if (OptionType() != 0 && Strike() != 0f) {
			if (Exchange() == 2) {
				return 4;
			} else if (Exchange() == 16) {
				return 128;
			} else if (Exchange() == 64) {
				return 4096;
			} else if (Exchange() == 8) {
				return 32;
			} else if (Exchange() == 128) {
				return 16384;
			} else if (Exchange() == 32) {
				return 512;
			} else {
				return 0;
			}
		} else {
			if (Exchange() == 2) {
				return 2;
			} else if (Exchange() == 16) {
				return 64;
			} else if (Exchange() == 64) {
				return 2048;
			} else if (Exchange() == 8) {
				return 16;
			} else if (Exchange() == 128) {
				return 8192;
			} else if (Exchange() == 32) {
				return 256;
			} else {
				return 0;
			}
		}
	}

	/**
	 * Splits the net figures into unsigned buy and sell sides as Merge does, then passes them to
	 * Position together with the identifying fields.
	 */
	public Position ToPostion() {
		int BuyVolume, SellVolume;
		float BuyContractValue, SellContractValue;

		if (this.NetQty() > 0) {
			BuyVolume = Math.abs(NetQty());
			BuyContractValue = Math.abs(NetValue());
			SellVolume = 0;
			SellContractValue = 0;
		} else if (this.NetQty() < 0) {
			BuyVolume = 0;
			BuyContractValue = 0;
			SellVolume = Math.abs(NetQty());
			SellContractValue = Math.abs(NetValue());
		} else { // this.NetQty = 0
			BuyVolume = 0;
			SellVolume = 0;
			if (this.NetValue() > 0) {
				BuyContractValue = 0;
				SellContractValue = Math.abs(this.NetValue());
			} else {
				BuyContractValue = Math.abs(this.NetValue());
				SellContractValue = 0;
			}
		}

		Position result = new Position(ClientID(), Branch(), Exchange(), LimitSegment(), TokenNo(), BuyVolume, BuyContractValue, SellVolume, SellContractValue, UserID(),
				(short) 1);

		return result;
	}

	/**
	 * Codes 1 to 4 map to fixed two-letter strings. Other codes give "XX" for exchanges 2, 16 and
	 * 64, and an empty string elsewhere.
	 */
	public String getOriginalOptionType() {
		if (OptionType() == 2)
			return "CE";
		else if (OptionType() == 4)
			return "PE";

		else if (OptionType() == 1)
			return "CA";
		else if (OptionType() == 3)
			return "PA";

		else if (Exchange() == 2 || Exchange() == 16 || Exchange() == 64)
			return "XX";
		else
			return "";
	}

	/**
	 * Concatenates the exchange name and the token with no separator.
	 */
	public String getTokenID() {
		return Enums.Exchange.toString(Exchange()) + TokenNo();
	}

	@Override
	public int length() {
		return PacketSize;
	}
}
