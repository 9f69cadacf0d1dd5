package com.velvidex.exchangeprotocols.MCX;

import com.velvidex.exchangeprotocols.protocols.Utility;

/**
 * Helpers that decode the fixed-width client info string and map order types.
 */
public class MCX {

  /**
   * The string needs at least 49 characters, with '>' at index 47 and '<' at 48; a null string
   * throws.
   */
  public static boolean IsMcxUserInfoValid(String ClientInfo) {
    return (ClientInfo.length() > 48 && ClientInfo.charAt(47) == '>' && ClientInfo.charAt(48) == '<');
  }
  /**
   * Columns: 0-9 order number, 10-19 multiplier, 20-29 lot size, 30-34 unit. Invalid info gives
   * the defaults 0, 1, 1 and "".
   */
  public static short McxUserOrderNo(String ClientInfo) {
    return IsMcxUserInfoValid(ClientInfo) ? Utility.toShort(ClientInfo.substring(0, 10).trim()) : 0;
  }
  public static float McxValueMultiplier(String ClientInfo) {
    // The multiplier is stored in hundredths: "150" gives 1.5.
    return IsMcxUserInfoValid(ClientInfo) ? Utility.toInt(ClientInfo.substring(10, 20).trim()) / 100F : 1F;
  }
  public static int McxLotSize(String ClientInfo) {
    return IsMcxUserInfoValid(ClientInfo) ? Utility.toInt(ClientInfo.substring(20, 30).trim()) : 1;
  }
  public static String McxUnit(String ClientInfo) {
    return IsMcxUserInfoValid(ClientInfo) ? ClientInfo.substring(30, 35).trim() : "";
  }

  public static class McxOrderType {
    public final static short RL      =  1;
    public final static short SL      =  3;
    public final static short NT      =  4;
    public final static short AUBI    =  8;
    public final static short AUSO    =  9;
    public final static short AUTBI   = 10;
    public final static short AUTSO   = 11;
    public final static short PO      = 12;
    public final static short CA      = 13;

    /**
     * RL has no case of its own, so it shares book type 1 with every unknown code.
     */
    public static short toBookType(short mcxOrderType) {
      switch (mcxOrderType) {
        case SL: return 3;
        case NT: return 4;
        case AUBI: return 20;
        case AUSO: return 21;
        case AUTBI: return 22;
        case AUTSO: return 23;
        case PO: return 11;
        case CA: return 12;
        default: return 1;
      }

    }
    /**
     * Unknown codes return an empty string, not a number.
     */
    public static String toString(short mcxOrderType) {
      switch (mcxOrderType) {
        case RL: return "RL";
        case SL: return "SL";
        case NT: return "NT";
        case AUBI: return "AUBI";
        case AUSO: return "AUSO";
        case AUTBI: return "AUTBI";
        case AUTSO: return "AUTSO";
        case PO: return "PO";
        case CA: return "CA";
        default: return "";
      }
    }
  }

  public static class McxSpreadType {
    public static short None = 0;               // Single Instrument Order
    public static short Near2FarMonth = 1;      // Spreads will be read from near month to far month
    public static short Far2NearMonth = 2;      // Spreads will be read from far month to near month
    public static short CalculateOnNearMonth = 16;// Buy and Sell Depth of Spread Instruments will be calculated on the basis of Best Bid Ask Prices from Near Month
    public static short CalculateOnFarMonth = 32;// Buy and Sell Depth of Spread Instruments will be calculated on the basis of Best Bid Ask Prices from Far Month
    public static short TradesOnLTP = 4;        // Spread Instruments will trade on trades of individual legs or LTP
    public static short TradesOnClose = 8;      // Spread Instruments will trade on Close prices of individual legs
  }

  public static class Constants {
    public static final long MCXNetNNF = 111111111111000L;
    public static final boolean IsMcx17500 = true;
  }
}
