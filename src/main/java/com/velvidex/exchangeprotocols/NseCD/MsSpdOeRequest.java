/*
 * Wraps a 404-byte packet and exposes only its header, through a MessageHeader built over the same
 * byte array. The package-private constructor allocates a zeroed buffer of that size.
 */
package com.velvidex.exchangeprotocols.NseCD;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class MsSpdOeRequest extends Packet {

    public static final int PacketSize = 404;

    public MsSpdOeRequest(byte[] buffer) {
        super(buffer);
        MessageHeader = new MessageHeader(buffer);
    }

    @SuppressWarnings("unused")
    MsSpdOeRequest() {
        this(new byte[MsSpdOeRequest.PacketSize]);
    }

    public MessageHeader MessageHeader;

    @Override
    public int length() {
        return PacketSize;
    }

}
