/*
 * Decodes an exchange text message: a timestamp at byte 0, a length field at byte 62, and free
 * text taken from every byte of _buffer after the first 64.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class ExchangeMessage extends Packet {
  public static final int PacketSize = 64;
  private static int bodyOffset = 16;

  ExchangeMessage() {super(new byte[PacketSize]);}
  public ExchangeMessage(byte[]DataBytes) { super(DataBytes);
  }

  public short MessageLength() { return shortFromLittleEndian(bodyOffset + 46); }
  public int Time() { return intFromLittleEndian(0) - 315532800; }
  /**
   * Decodes with the platform default charset; a buffer of exactly 64 bytes gives an empty string.
   */
  public String Message() { int nLen=_buffer.length-64;
    byte []OutBytes=new byte[nLen];
    System.arraycopy(_buffer,64,OutBytes,0,nLen);
    return new String(OutBytes);
  }

  public int length() { return PacketSize; }
}
