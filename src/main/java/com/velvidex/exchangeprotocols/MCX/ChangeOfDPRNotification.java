/*
 * Decodes a 26-byte notification that follows a 12-byte message header, reading an instrument id
 * and a low and a high price stored as integer hundredths.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class ChangeOfDPRNotification extends Packet {
  public static final int PacketSize = 26;
  private static int bodyOffset = 12;
  private static float Divisor = 100;

  public MessageHeader mMessageHeader;

  ChangeOfDPRNotification() {super(new byte[PacketSize]);}
  public ChangeOfDPRNotification(byte[]DataBytes) { super(DataBytes);
    mMessageHeader= new MessageHeader(DataBytes);
  }

  public int InstrumentID() { return intFromLittleEndian(bodyOffset + 2); }
  /**
   * A raw 98050 at this position yields 980.5.
   */
  public float LowPrice() { return intFromLittleEndian(bodyOffset+6)/Divisor; }
  public float HighPrice() { return intFromLittleEndian(bodyOffset+10)/Divisor; }
  /**
   * Prefixes the decimal instrument id with MCX, so id 234230 gives MCX234230.
   */
  public String TokenID() { return "MCX" + String.valueOf(InstrumentID());
  }

  public int length() { return PacketSize; }
}
