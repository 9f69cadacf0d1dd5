/*
 * Decodes a 20-byte group halt notice that follows a 12-byte message header, reading a group id, a
 * status and a trigger time.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class GroupLevelHaltInfo extends Packet {
  public static final int PacketSize = 20;
  private static int bodyOffset = 12;
  private static float Divisor = 100;

  public MessageHeader mMessageHeader;

  GroupLevelHaltInfo() {super(new byte[PacketSize]);}
  public GroupLevelHaltInfo(byte[]DataBytes) { super(DataBytes);
    mMessageHeader= new MessageHeader(DataBytes);
  }

  public short GroupID() { return shortFromLittleEndian(bodyOffset + 0); }
  public short Status() { return shortFromLittleEndian(bodyOffset + 2); }
  public java.util.GregorianCalendar TriggerTime() {
    // Subtracts the fixed 315532800-second offset before converting, as
    // MessageHeader.ExchangeTimeStamp does for its timestamp.
    return dateFromSecondsSince1980(intFromLittleEndian(bodyOffset + 4) - 315532800);
  }

  public int length() { return PacketSize; }
}
