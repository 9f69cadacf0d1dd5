/*
 * Base for broadcast packets: it keeps the whole input array and also wraps that array as a
 * 16-byte BroadcastMessageHeader, which subclasses such as MarketPicture inherit.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class McxBroadcastPacket extends Packet {
  public static final int PacketSize = 16;
  public BroadcastMessageHeader BroadcastHeader;
  private static int bodyOffset = 16;

  McxBroadcastPacket() {super(new byte[PacketSize]);}

  public McxBroadcastPacket(byte[]DataBytes) {
    super(DataBytes);
    BroadcastHeader = new BroadcastMessageHeader(DataBytes);
  }

  public int length() { return PacketSize; }
}
