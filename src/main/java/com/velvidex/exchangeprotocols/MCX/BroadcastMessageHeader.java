/*
 * Wraps a byte array as a fixed 16-byte broadcast header; it exposes no field readers, only its
 * length.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class BroadcastMessageHeader extends Packet {
  public static final int PacketSize = 16;
  BroadcastMessageHeader() {super(new byte[PacketSize]);}
  public BroadcastMessageHeader(byte[]DataBytes) { super(DataBytes);
  }

  public int length() { return PacketSize; }
}
