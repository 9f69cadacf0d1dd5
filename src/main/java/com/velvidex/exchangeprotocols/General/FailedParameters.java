/*
 * Wraps a fixed 34-byte rejection record and turns it into a readable reason for a failed order
 * check. Getters and setters go through Packet's offset helpers, mixing little-endian (the 8-byte
 * segment) and big-endian (the limits and codes) layouts. toString() switches on the ExposureName
 * code at offset 30. It builds the message from the ID text and three exposure values, which are
 * stored as whole ints and returned as floats.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

public class FailedParameters extends Packet {
	/**
	 * Layout: ID text 0–9, segment 10–17, set limit 18–21, current exposure 22–25, failed exposure
	 * 26–29, exposure code 30–31, validation type 32–33, which sums to 34.
	 */
	public static final int PacketSize = 34;
    public FailedParameters(byte[] packet) { super(packet); }
	
	public FailedParameters() {
		// Starts zero-filled, so ExposureName reads 0 and toString falls to the default message
		// until a code is written.
		super(new byte[PacketSize]);
	}
	
    /**
     * Fixed 10-byte text slot that ends where the segment field begins at offset 10.
     */
    public String FailedID() { return getString(0,10); }
    public void setFailedID(String value) { putString(0, value, 10); }    

    /**
     * The only little-endian field in this record; the neighbouring limits and codes are
     * big-endian.
     */
    public long LimitSegment() { return longFromLitttleEndian(10); }
    public void setLimitSegment(long value) { longToLittleEndian(value, 10); }

    public float SetLimit() { return intFromBigEndian(18); }
    /**
     * The cast drops the fraction toward zero, so 99.7f is stored as 99 and reads back as 99.0.
     */
    public void setSetLimit(float value) { intToBigEndian((int) value,18); }

    
    public float CurrentExposure() { return intFromBigEndian(22); }
    public void setCurrentExposure(float value) { intToBigEndian((int) value,22); }

    public float FailedExposure() { return intFromBigEndian(26); }
    public void setFailedExposure(float value) { intToBigEndian((int)value,26); }

    public short ExposureName() { return shortFromBigEndian(30); }
    public void setExposureName(short value) {  shortToBigEndian(value,30); }
    
    /**
     * Read-only here, and toString does not consult it.
     */
    public short ValidationType() {return shortFromBigEndian(32);}
    
	/**
	 * Casts to long before formatting, so 1500.0 prints as 1500 with no decimal part.
	 */
	private String longString(float value) {return Long.toString((long) value);}

	// Builds a readable message describing why the limit check failed.
	@Override
	public String toString()
	{			
		String message ="";
		// Each code picks one message template; codes not listed fall to the default, which
		// reports failed exposure, limit and current use together.
		switch (ExposureName())
		{
			case 1: message += "Exchange is unavailable."; break;
			case 2: message += FailedID() + " is not allowed to trade in the order scrip."; break;
			case 3:
				// Only this code uses the "less than" wording; the grouped codes below report the
				// value as exceeding the limit.
				message += Enums.ExposureName.toString(ExposureName()) + " " + longString(FailedExposure()) + " less than the set limit " + longString(SetLimit()) + " for " + limSeg() + " of " + FailedID();
				break;
			case 4:
			case 6:
			case 16:
			case 19:
			case 85:
				message += Enums.ExposureName.toString(ExposureName()) + " " + longString(FailedExposure()) + " exceeded the set limit " + longString(SetLimit()) + " for " + limSeg() + " of " + FailedID();
				break;
			case 8:
			case 126:
			case 127:
			case 128:
			case 129:
			case 137:
			case 138:
				// Assigns rather than appends, but message is still empty here so the result is
				// the same; single-scrip messages carry no segment or ID.
				message = "Single Scrip " + Enums.ExposureName.toString(ExposureName()) + " " + longString(FailedExposure()) + " exceeded the set limit " + longString(SetLimit());
				break;
			case 9:
			case 10:
			case 77:
				// The label comes from the code: 10 gives Sell Exposure, 77 Long Options Value,
				// and 9 ends at Buy Exposure.
				message += (ExposureName() == 10 ? "Sell Exposure" :
						(ExposureName()== 77 ? "Long Options Value" : 
							(ExposureName()== 94 ? "CNC Buy Value" : "Buy Exposure"))) ;
							message += " " + longString(FailedExposure()) + " exceeded the set limit " + longString(SetLimit()) + ", currently utilized " + longString(CurrentExposure()) + " for " + limSeg() + " of " + FailedID();
							break;
			case 20: message += "Limit not set for " + limSeg() + " for " + FailedID(); break;
			case 66: message += "Order/Trade Unavailable"; break;
			case 70: message += "The state of this order has changed"; break;
			case 71: message = "Invalid order modification " + FailedID(); break;
			case 79: message += "Only Cash and Carry Orders allowed for " + FailedID(); break;
			case 80: message += "Buy Orders disallowed for " + FailedID(); break;
			case 81: message += "Sell Orders disallowed for " + FailedID(); break;
			// With a non-zero FailedExposure the shown stock is derived as CurrentExposure +
			// SetLimit − FailedExposure, e.g. 100 + 50 − 30 = 120.
			case 82: message += (FailedExposure()==0?
				"No stock holding for this scrip for " + FailedID():
				String.format("Insufficient holding: Current stock = %2$s for %3$s", longString(FailedExposure()), longString(CurrentExposure() + SetLimit() - FailedExposure()), FailedID()));
				break;
			case 83: message += "Power of Attorney missing for CNC Order for " + FailedID(); break;
			case 84: message += "This scrip is not allowed for NRI."; break;
			case 86: message += "Invalid Product Type of Order for " + FailedID(); break;
			case 87: message += "SPAN file missing for " + limSeg(); break;
			case 88: message += "Scrip not found in SPAN of " + limSeg(); break;
			case 89: message += FailedID() + " is InActive."; break;
			case 90: message += "Order disallowed in Intraday Square Off Session"; break;
			case 91: message += "CNC Order not allowed for " + limSeg(); break;
			case 92: message += "Holdings not found as ISIN cannot be parsed"; break;
			case 93: message += "Holdings not valid; statement is stale"; break;
			case 95: message += "Margins cannot be set for " + limSeg() + " for " + FailedID(); break;
			case 96:
				message += String.format("MTM Square-off in progress for %1$s of %2$s", limSeg(), FailedID()); 
				break;
			case 97:
				// %% prints a literal percent sign after the CurrentExposure value, which this
				// case shows as a percentage.
				message += String.format("MTM Loss exceeded %1$s%% of Mtm Square-off trigger, square off loss = %2$s, set limit = %3$s",
					longString(CurrentExposure()), longString(FailedExposure()), longString(SetLimit()));
			    break;
			case 100: message += "Please try again."; break;
			case 110:
				message += String.format("New Long OI %1$s exceeds yesterday's OI of %2$s for banned symbol.", longString(FailedExposure()), longString(SetLimit()));
				break;
			case 111:
				message += String.format("New Short OI %1$s exceeds yesterday's OI of %2$s for banned symbol.", longString(FailedExposure()), longString(SetLimit()));
				break;				
			case 112:
				// Here CurrentExposure is the open position and FailedExposure the limit, unlike
				// the exposure cases, where SetLimit holds the limit.
				message += String.format("Overall open position %1$s exceeded limit of %2$s", longString(CurrentExposure()), longString(FailedExposure()));
				break;
			case 113:
				message += String.format("Near month open position %1$s exceeded limit of %2$s", longString(CurrentExposure()), longString(FailedExposure()));
				break;
			case 114: message += "Power of Attorney missing for T2T Order for " + FailedID(); break;
			// Same derivation as code 82, applied to T2T holdings.
			case 115: message += (FailedExposure()==0?
				"No stock holding for this T2T scrip for " + FailedID():
				String.format("Insufficient T2T holding: Current stock = %2$s for %3$s", longString(FailedExposure()), longString(CurrentExposure() + SetLimit() - FailedExposure()), FailedID()));
				break;
			case 116: message += "T2T Holdings not found as ISIN cannot be parsed"; break;
			case 117: message += "T2T Holdings not valid; statement is stale"; break;
			case 118: message += "Client Margins/VAR missing for " + FailedID(); break;
			case 119: message += "CNC Buy Orders not allowed"; break;
			case 120: message += "Normal Orders not allowed"; break;
			case 121: message += "Intraday Orders not allowed"; break;
			case 122: message += "GSM Scrips not allowed"; break;
			case 123: message += "Product Modification Qty greater than Traded Qty";	break;
			case 124: message += "Scrip disallowed in tender period"; break;
			case 125: message += "Not allowed to trade in restricted expiry scrip"; break;
			case 130: message += "Not allowed to trade in restricted strike"; break;
			case 131: message += "Not allowed to trade in restricted volume"; break;
			case 132: message += "Not allowed to trade in this physically settled scrip"; break;
			case 133: message += "PAN Number is invalid"; break;
			case 134: message += "AlgolID not mapped or missing"; break;
			case 135: message += "Order Deleted by User"; break;
			case 136: message += "Single Scrip Limit not found"; break;
			case 139:
				message += String.format("Portfolio Not Mapped");
				break;
			case 140:
				message += String.format("Portfolio Order Failure");
				break;
			case 141:
				message += String.format("Order Intrinsic Value Less Than Logical Intrinsic Value");
				break;
			// Generic template for any code without its own case, including 0 from a fresh
			// zero-filled record.
			default: message += Enums.ExposureName.toString(ExposureName())
			+ " " + longString(FailedExposure()) + " exceeded the set limit " + longString(SetLimit()) + ", currently utilized " + longString(CurrentExposure()) + " for " + limSeg() + " of " + FailedID();
		}


		return message;
	}
	

	
	/**
	 * Returns a fixed phrase; the LimitSegment value at offset 10 never appears in messages.
	 */
	private String limSeg() { return "this Limit Segment"; }
	/**
	 * Reports the fixed 34-byte record size rather than the backing array's length.
	 */
	@Override public int length() { return PacketSize; }
}
