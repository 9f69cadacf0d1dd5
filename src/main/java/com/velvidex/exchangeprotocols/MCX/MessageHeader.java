/*
 * Reads and writes the 12-byte header at the start of each message, holding a message code, size,
 * error code, exchange timestamp and product id; each setter writes at its getter's offset.
 */
package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Packet;

public class MessageHeader extends Packet {
  public static final int PacketSize = 12;

  MessageHeader() { super(new byte[PacketSize]); }
  public MessageHeader(byte[] data) { super(data); }

  public short MessageCode() { return shortFromLittleEndian(0); }
  public void setMessageCode(short messageCode) { shortToLittleEndian(messageCode, 0); }
  public short MessageSize() { return shortFromLittleEndian(2); }
  public void setMessageSize(short messageSize) { shortToLittleEndian(messageSize, 2); }
  public short ErrorCode() { return shortFromLittleEndian(4); }
  public void setErrorCode(short errorCode) { shortToLittleEndian(errorCode, 4); }
  public int ExchangeTimeStamp() { return intFromLittleEndian(6) - 315532800; }
  /**
   * Adds the 315532800 offset back, so setExchangeTimeStamp(1000) stores 315533800 and
   * ExchangeTimeStamp() then returns 1000.
   */
  public void setExchangeTimeStamp(int utcSeconds) { intToLittleEndian(utcSeconds + 315532800, 6); }
  public short ProductID() { return shortFromLittleEndian(10); }
  public void setProductID(short productID) { shortToLittleEndian(productID, 10); }

  public java.util.GregorianCalendar ExchangeTime() {
    // Hands the offset-adjusted value, not the raw field, to the date conversion.
    return dateFromSecondsSince1980(ExchangeTimeStamp());
  }

  public int length() { return PacketSize; }
}
