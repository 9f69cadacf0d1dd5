/*
 * Decodes a 777-byte logon reply that follows a 12-byte message header, reading a status and the
 * logon, time and member ids at fixed body positions.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class LogonResponse extends Packet {
  public static final int PacketSize = 777;
  private static int bodyOffset = 12;

  public MessageHeader mMessageHeader;

  LogonResponse() {super(new byte[PacketSize]);}
  public LogonResponse(byte[]DataBytes) { super(DataBytes);
    mMessageHeader= new MessageHeader(DataBytes);
  }

  public short LogonStatus() { return shortFromLittleEndian(bodyOffset+0); }
  /**
   * Body positions from 503 onward sit far past the status, so this reads buffer byte 515.
   */
  public int LogonID() { return intFromLittleEndian(bodyOffset+503); }
  public int LogonTime() { return intFromLittleEndian(bodyOffset+507); }
  public int TradingMemberID() { return intFromLittleEndian(bodyOffset+511); }
  public int ClearingMemberID() { return intFromLittleEndian(bodyOffset+556); }

  public int length() { return PacketSize; }
}
