/*
 * Decodes one fixed-size market picture record for a single instrument, reading each field at a
 * fixed offset with Packet's little-endian helpers, and exposes it through the tick interface.
 * Prices arrive as integers in hundredths and the public accessors divide them by Divisor, while
 * quantities and order counts pass through unchanged. The update time comes from a
 * seconds-since-1980 field, and the last-trade time joins that date with separate hour, minute and
 * second bytes. setLtp is the one method that writes the buffer, at the offset ltp reads.
 */
package com.velvidex.exchangeprotocols.Bse;

import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;

import java.util.GregorianCalendar;

public class MarketPictureRecord3 extends Packet implements tick {

	@Override
	public short exchange() {
		return 4;
	}

	/**
	 * Fields read below occupy bytes 0 to 259, leaving the last 4 of the 264 unread; inner ranges
	 * such as 72 to 75 and 95 to 101 are also never read.
	 */
	public static final int PacketSize = 264;
	public MarketPictureRecord3(byte[] buf) {
		super(buf);
		reserved = 0;
	}

	/**
	 * Allocates a zero-filled buffer, so every accessor returns 0 until bytes are written, for
	 * instance through setLtp.
	 */
	MarketPictureRecord3() {
		super(new byte[PacketSize]);
		reserved = 0;
	}

	@Override
	public int length() {
		return PacketSize;
	}

	@Override
	public boolean IsPriceDiscovery() {
		return false;
	}

	private final int reserved;
	@Override
	public int token() {
		return intFromLittleEndian(0);
	}
	protected int  _openRate() {
		return intFromLittleEndian(4);
	}
	protected int  _closeRate() {
		return intFromLittleEndian(8);
	}
	protected int  _highRate() {
		return intFromLittleEndian(12);
	}
	protected int  _lowRate() {
		return intFromLittleEndian(16);
	}
	protected int  _noOfTrades() {
		return intFromLittleEndian(20);
	}
	@Override
	public int volume() {
		return intFromLittleEndian(24);
	}
	protected int  _value() {
		return intFromLittleEndian(28);
	}
	@Override
	public int ltq() {
		return intFromLittleEndian(32);
	}
	protected int  _lastTradeRate() {
		return intFromLittleEndian(36);
	}
	protected int  _todaysCloseRate() {
		return intFromLittleEndian(40);
	}
	/**
	 * Both lut and ltt derive their dates from this value.
	 */
	protected int lut_reserved2() {
		return intFromLittleEndian(44);
	} // seconds since Jan 1, 1980
	protected int  _indicativeEqilibriumPrice() {
		return intFromLittleEndian(48);
	}
	protected int  _indicativeEquilibriumQty() {
		return intFromLittleEndian(52);
	}


	/**
	 * An 8-byte value covering offsets 56 to 63, which is why the next field starts at 64.
	 */
	protected long  _timeStamp() {
		return longFromLitttleEndian(56);
	}
	@Override
	public long totalBuyQty() {return intFromLittleEndian(64);}
	@Override
	public long totalSellQty() {return intFromLittleEndian(68);}
	/**
	 * Circuit limits are returned raw, without the division by Divisor that the price accessors
	 * apply.
	 */
	public int lowerCktLimit() {return intFromLittleEndian(76);}
	public int upperCktLimit() {return intFromLittleEndian(80);}
	protected int   _weightedAverage() {
		return intFromLittleEndian(84);
	} // *100
	protected short  _marketType() {
		return shortFromLittleEndian(88);
	}
	protected short  _sessionNo() {
		return shortFromLittleEndian(90);
	}
	/**
	 * Read straight from the buffer as signed bytes; ltt passes them to GregorianCalendar as hour,
	 * minute and second.
	 */
	protected byte _ltpHour(){return _buffer[92];}
	protected byte _ltpMinute(){return _buffer[93];}
	protected byte _ltpSecond(){return _buffer[94];}

	protected short _noOfPricePoints(){return shortFromLittleEndian(102);}

	/**
	 * Each depth level spans 32 bytes: level n has its buy price at 104 + 32(n-1) and its sell
	 * price 16 bytes later, each followed by quantity and order count; for level 5 that gives 232
	 * and 248.
	 */
	protected int _buyPrice1() {return intFromLittleEndian(104);} //*100.0
	@Override
	public int bidQty1() {return intFromLittleEndian(108);}
	@Override
	public int buyNumberOfOrders1() {return intFromLittleEndian(112);}

	protected int _sellPrice1() {return intFromLittleEndian(120);} // *100.0
	@Override
	public int askQty1() {return intFromLittleEndian(124);}
	@Override
	public int sellNumberOfOrders1() {return intFromLittleEndian(128);}

	protected int _buyPrice2() {return intFromLittleEndian(136);} //*100.0
	@Override
	public int bidQty2() {return intFromLittleEndian(140);}
	@Override
	public int buyNumberOfOrders2() {return intFromLittleEndian(144);}

	protected int _sellPrice2() {return intFromLittleEndian(152);} // *100.0
	@Override
	public int askQty2() {return intFromLittleEndian(156);}
	@Override
	public int sellNumberOfOrders2() {return intFromLittleEndian(160);}

	protected int _buyPrice3() {return intFromLittleEndian(168);} //*100.0
	@Override
	public int bidQty3() {return intFromLittleEndian(172);}
	@Override
	public int buyNumberOfOrders3() {return intFromLittleEndian(176);}

	protected int _sellPrice3() {return intFromLittleEndian(184);} // *100.0
	@Override
	public int askQty3() {return intFromLittleEndian(188);}
	@Override
	public int sellNumberOfOrders3() {return intFromLittleEndian(192);}

	protected int _buyPrice4() {return intFromLittleEndian(200);} //*100.0
	@Override
	public int bidQty4() {return intFromLittleEndian(204);}
	@Override
	public int buyNumberOfOrders4() {return intFromLittleEndian(208);}

	protected int _sellPrice4() {return intFromLittleEndian(216);} // *100.0
	@Override
	public int askQty4() {return intFromLittleEndian(220);}
	@Override
	public int sellNumberOfOrders4() {return intFromLittleEndian(224);}

	protected int _buyPrice5() {return intFromLittleEndian(232);} //*100.0
	@Override
	public int bidQty5() {return intFromLittleEndian(236);}
	@Override
	public int buyNumberOfOrders5() {return intFromLittleEndian(240);}

	protected int _sellPrice5() {return intFromLittleEndian(248);} // *100.0
	@Override
	public int askQty5() {return intFromLittleEndian(252);}
	@Override
	public int sellNumberOfOrders5() {return intFromLittleEndian(256);}

	
	@Override
	public String tokenID() {
		return "BSE" + token();
	}

	@Override
	public int oi() {
		// No offset in this record is read for open interest, so oi, hoi and loi all return 0.
		return 0;
	}

	@Override
	public int hoi() {
		return 0;
	}

	@Override
	public int loi() {
		return 0;
	}

	@Override
	public String indexName() {
		return "";
	}

	@Override
	public String strExchange() {
		return "BSE";
	}
	@Override
	public String formatString() {
		return "%.2f";
	}
	/**
	 * Every raw price field is in hundredths; dividing by this float also forces float rather than
	 * integer division.
	 */
	private final static float Divisor = 100.0f;

	@Override
	public float ltp() {
		// A raw value of 12346 yields 123.46.
		return _lastTradeRate()/Divisor;
	}
	@Override
	public float change() {
		// Returns 0 while no trade has happened (raw rate 0) instead of minus the close;
		// otherwise, with last 10500 and close 10000, the int difference 500 becomes 5.0.
		return _lastTradeRate()==0 ? 0 : (_lastTradeRate() - _closeRate())/ Divisor;
	}

	@Override
	public float percent() {
		// A zero close or zero last rate yields 0, which also keeps the float division from
		// producing Infinity. Multiplying by 100.0f first makes the rest float arithmetic: last
		// 10500 and close 10000 give 100 * 500 / 10000 = 5.0.
		return _closeRate() == 0 ?0 : _lastTradeRate()== 0 ? 0 : 100.0f * (_lastTradeRate() - _closeRate())/_closeRate();
	}

	@Override
	public float value() {
		// Casting volume to float before multiplying avoids int overflow of the product. With
		// weightedAverage in hundredths, volume 2000 at 15050 gives 30,100,000 / 1E7 = 3.01, that
		// is volume times price divided by 100000.
		return (float)volume() * _weightedAverage()/ 1E7f;
	}

	@Override
	public float bid1() {
		return this._buyPrice1()/Divisor;
	}

	@Override
	public float bid2() {
		return this._buyPrice2()/Divisor;
	}

	@Override
	public float bid3() {
		return this._buyPrice3()/Divisor;
	}

	@Override
	public float bid4() {
		return this._buyPrice4()/Divisor;
	}

	@Override
	public float bid5() {
		return this._buyPrice5()/Divisor;
	}


	@Override
	public float ask1() {
		return this._sellPrice1()/Divisor;
	}

	@Override
	public float ask2() {
		return this._sellPrice2()/Divisor;
	}

	@Override
	public float ask3() {
		return this._sellPrice3()/Divisor;
	}

	@Override
	public float ask4() {
		return this._sellPrice4()/Divisor;
	}

	@Override
	public float ask5() {
		return this._sellPrice5()/Divisor;
	}

	@Override
	public float open() {
		return this._openRate()/Divisor;
	}

	@Override
	public float high() {
		return this._highRate()/Divisor;
	}

	@Override
	public float low() {
		return this._lowRate()/Divisor;
	}

	@Override
	public float close() {
		return this._closeRate()/Divisor;
	}

	@Override
	public float atp() {
		// The weighted average is in hundredths, so 15050 becomes 150.50 here.
		return this._weightedAverage()/Divisor;
	}
	@Override
	public GregorianCalendar ltt() {
		// Only the year, month and day are kept from the update time; the time of day is replaced
		// by the three last-trade bytes. MONTH is passed through unchanged since both sides count
		// from 0.
		GregorianCalendar dt = Packet.dateFromSecondsSince1980(lut_reserved2());
		return new GregorianCalendar(dt.get(GregorianCalendar.YEAR),
				dt.get(GregorianCalendar.MONTH),
				dt.get(GregorianCalendar.DAY_OF_MONTH),
				_ltpHour(), _ltpMinute(), _ltpSecond());
	}
	@Override
	public GregorianCalendar lut() {
		return Packet.dateFromSecondsSince1980(lut_reserved2());
	}
	@Override
	public void setLtp(float ltp) {
        // This writes the same offset that _lastTradeRate reads. The product is rounded to the
        // nearest hundredth, so 123.456 is stored as 12346, and a product just under a whole
        // hundredth keeps that hundredth.
        intToLittleEndian(Math.round(Divisor * ltp), 36 );
	}
}
