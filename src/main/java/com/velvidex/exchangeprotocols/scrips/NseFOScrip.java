/*
 * Views one fixed-layout derivatives record at an offset inside a byte array, decoding each field
 * when asked: trimmed 10-byte text, big-endian ints, and single code bytes. The array is not
 * copied, so the price-band setters write into it and affect anyone sharing it. The price band is
 * stored as integer hundredths at offsets 36 and 40. Future or option status combines the strike
 * with the instrument code byte, and it decides the series and both labels.
 */
package com.velvidex.exchangeprotocols.scrips;

import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

public class NseFOScrip extends Scrip {

		private int offset = 0;
		private byte[] bytes;

		public NseFOScrip(byte[] b, int o)	{
			this.bytes = b;
			this.offset = o;
		}

		public boolean HasMatured()	{
			// A zero expiry means no maturity. Otherwise the expiry is compared with today,
			// counted in seconds since 1980.
			if (this.MaturityDate() == 0) return false;
			return (Packet.todayAsSecondsSince1980() > this.MaturityDate());
		}
		/**
		 * Decodes with the platform default charset; trim drops trailing spaces and NUL padding.
		 */
		private String getString(int offset, int length)	{return new String(this.bytes, offset, length).trim();}
		public String Symbol(){return getString(this.offset + 0, 10);}
		public int AssetToken(){return BitConvertor.IntFromBigEndian(this.bytes, this.offset + 10);}
		public int BoardLotQty(){return BitConvertor.IntFromBigEndian(this.bytes, this.offset + 14);}
		public int _tickSize(){return BitConvertor.IntFromBigEndian(this.bytes, this.offset + 18);}
		public int ExpiryDate(){return BitConvertor.IntFromBigEndian(this.bytes, this.offset + 22);}
		public String InstrumentName()	{
			// Reads the instrument code from byte 26; any code outside 0 to 4 gives "NONE".
			switch(this.bytes[this.offset + 26])	{
			case 0: return "OPTSTK";
			case 1: return "OPTIDX";
			case 2: return "FUTSTK";
			case 3: return "FUTIDX";
			case 4: return "FUTIVX";
			}
			return "NONE";
		}
		public int Token(){return BitConvertor.IntFromBigEndian(this.bytes, this.offset + 32);}
		public int intStrikePrice(){return BitConvertor.IntFromBigEndian(this.bytes, this.offset + 28);}
		/**
		 * Stored in hundredths, so 12345 reads as 123.45.
		 */
		public float LowPriceRange(){return BitConvertor.IntFromBigEndian(this.bytes, this.offset + 36) / 100.0f;}
		public void setLowPriceRange(float low){
			// The cast truncates toward zero, so fractions below a hundredth are lost.
			BitConvertor.IntToBigEndian((int)(low*100.0f), this.bytes, this.offset + 36);
		}
		public float HighPriceRange(){return BitConvertor.IntFromBigEndian(this.bytes, this.offset + 40) / 100.0f;}
		public void setHighPriceRange(float high){
			BitConvertor.IntToBigEndian((int)(high*100.0f), this.bytes, this.offset + 40);
		}
		public int _freezeQty(){return BitConvertor.IntFromBigEndian(this.bytes, this.offset + 44);}
		public String originalOptionName()	{
			// Reads the option type from byte 27; any value other than 0 or 1 gives "XX".
			switch(this.bytes[this.offset + 27])	{
			case 0: return "CE";
			case 1: return "PE";
			}
			return "XX";
		}

		public short OptType()	{return Enums.OptionType.fromString(originalOptionName());}
		    /**
		     * Derivatives reuse the board lot as the minimum lot quantity.
		     */
		    public long Index_MinimumLotQty()	{return BoardLotQty();}
		    public int MaturityDate()	{return ExpiryDate();}
		    
		    public String DPR() {
		    	return String.format(priceFormat(), LowPriceRange())
		    			+ "-" + String.format(priceFormat(), HighPriceRange());
		    }
		    
		    public boolean _isFuture() {
		    	// A future needs a non-positive strike and a FUT code, and an option needs a
		    	// positive strike and an OPT code. A record matching neither makes Series and
		    	// Label1 fall back to the fixed "XX" series.
		    	return intStrikePrice() <= 0 && InstrumentName().contains("FUT");
		    }
		    public boolean _isOption() {
		    	return intStrikePrice() > 0 && InstrumentName().contains("OPT");
		    }

		    public String Name() {
		    	return Label0();
		    }
		    
		    public String Series() {
		    	if( !_isFuture() && !_isOption())return originalSeries();
		    	return Packet.seriesFromExpiry(ExpiryDate());
		    }
		    
		    public String Label1(){ 
		    	if( !_isFuture() && !_isOption())return Symbol() + " " + originalSeries();
		    	return Symbol() + " " + Packet.seriesFromExpiry(ExpiryDate()); 
		    }
		    
		    public String Label2() { 
		    	// Only options get a strike-and-type label; futures and unmatched records get an
		    	// empty string.
		    	return _isOption() ? Packet.strikePriceFormat.format(K()) + " " + originalOptionName()   : ""; 
		    }

		    public String ExStyle_DividendFinancialYear() {return "E";}

		    public short Exchange() {return 2;}
		    public String Remarks() {return "";}
		    public String originalSeries(){return "XX";}
		    public String strExchange() {return "FNO";}
}
