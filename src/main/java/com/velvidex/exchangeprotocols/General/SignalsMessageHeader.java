/*
 * Reads and builds a signals message: a 14-byte little-endian header holding signal ID, date and
 * exchange at offsets 4, 8 and 12, optionally followed by 4-byte instrument tokens. instruments()
 * turns those tokens into Instrument objects through the global instrument lookup and caches the
 * result.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class SignalsMessageHeader extends GeneralPacket {
    static public final int PacketSize = 14;

    /**
     * Accepts longer buffers so that tokens can follow the header.
     */
    public SignalsMessageHeader(byte[] data) {
        super(data);
        if (data.length < PacketSize) throw new RuntimeException("Invalid length for Signals Message Header");
    }

    public SignalsMessageHeader(int lastReceivedSignal, int notBefore, short instrumentGroup) {
        this(new byte[PacketSize]);
        MessageHeader.setTCode((short)13421);
        MessageHeader.setMessageLength((short)PacketSize);
        intToLittleEndian(lastReceivedSignal, 4);
        intToLittleEndian(notBefore, 8);
        shortToLittleEndian(instrumentGroup, 12);
    }

    /**
     * Same as the three-argument form, with date and instrument group left at zero.
     */
    public SignalsMessageHeader(int lastReceivedSignal) {
        this(new byte[PacketSize]);
        MessageHeader.setTCode((short)13421);
        MessageHeader.setMessageLength((short)PacketSize);
        intToLittleEndian(lastReceivedSignal, 4);
        intToLittleEndian(0, 8);
        shortToLittleEndian((short)0, 12);
    }

    public int SignalID() {
        return intFromLittleEndian(4);
    }

    public int Date() {
        return intFromLittleEndian(8);
    }
    public String strDate() { return Packet.seriesFromExpiry(Date()); }

    public short Exchange() {
        return shortFromLittleEndian(12);
    }

    private ArrayList<Instrument> _instruments = null;
    /**
     * Counts whole 4-byte tokens after the header, e.g. a 26-byte buffer holds 3. Each lookup key
     * is the exchange name plus the token, and tokens with no known instrument are dropped. The
     * list is built once, so later changes to the buffer are not reflected.
     */
    public ArrayList<Instrument> instruments() {
        if (_instruments == null) {
            ArrayList<Instrument> instruments = new ArrayList<Instrument>();
            String exchangeStr = Enums.Exchange.toString(Exchange());
            int instrumentCount = (this._buffer.length - PacketSize) / 4;
            int token;
            Instrument instrument;
            for (int i = 0; i < instrumentCount; i++) {
                token = intFromLittleEndian(PacketSize + (i * 4));
                if ((instrument = MyGlobal.getInstrument(exchangeStr + Integer.toString(token))) != null) {
                    instruments.add(instrument);
                }
            }
            _instruments = instruments;
        }
        return _instruments;
    }

    /**
     * Reports only the fixed header size, not the tokens that follow it.
     */
    @Override
    public int length() {
        return PacketSize;
    }
}
