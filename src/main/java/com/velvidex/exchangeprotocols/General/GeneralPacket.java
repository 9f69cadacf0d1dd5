/*
 * Base for packets in this package: passes the raw buffer to Packet and builds a MessageHeader
 * over the same array.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Packet;

public abstract class GeneralPacket extends Packet {
    public MessageHeader MessageHeader;
    public GeneralPacket(byte[] packet) {
        super(packet);
        MessageHeader = new MessageHeader(packet);
    }
}
