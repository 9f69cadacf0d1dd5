/*
 * Reads an MCX product-profile mapping record: a MessageHeader over the same array, then from
 * offset 12 an 11-byte profile name and a little-endian instrument ID, which TokenID prefixes with
 * "MCX", so 4521 gives "MCX4521".
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class ProductProfileMappingInfo extends Packet{
	private static float Divisor = 100f;	
    public static final int PacketSize = 31;
    private static int  DataOffset = 12;
    public MessageHeader mMessageHeader;


    public ProductProfileMappingInfo(byte []b)
    {
        super(b);
        mMessageHeader = new MessageHeader(b);
    }
	
    /**
     * mMessageHeader stays null on this path.
     */
    ProductProfileMappingInfo() {
        super(new byte[PacketSize]);
    }

    
    public String ProfileName(){
        return  getNulledString(DataOffset + 0, 11);
	}

    public int InstrumentID(){
        return  intFromLittleEndian(DataOffset + 11);
    }
    
    public String TokenID(){
        return  "MCX" + InstrumentID();
    }

	@Override
    public int length() {
        return PacketSize;
    }
}
