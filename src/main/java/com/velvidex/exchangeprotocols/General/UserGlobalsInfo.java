/*
 * Wraps a fixed 525-byte buffer holding a user's global settings, reading and writing
 * little-endian fields at fixed offsets through the GeneralPacket helpers. A packet is built from
 * a received buffer, from static Guest values, or from a GuestLoginResponse; the last two fill the
 * same offsets. For a guest, each scrip master version comes from the version saved in
 * MyGlobal.globals, or is -1 when it is missing, older than seven days or the guest has matured
 * exchanges. Getters then decode permissions, version numbers, product bits and flag bits from the
 * buffer, and AllProducts caches its decoded list.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.math.BigDecimal;
import java.util.ArrayList;

public class UserGlobalsInfo extends GeneralPacket {
    /**
     * Exact size of the buffer; the buffer constructor rejects any other length, and length()
     * reports it.
     */
    public static final int PacketSize = 525;
    /**
     * Filled on the first AllProducts call and returned as is afterwards, so it reflects
     * ProductType only as it was at that first call.
     */
    private ArrayList<String> _allProducts = null;
    public static int LatestHiLo52WVersion = 0;

    public UserGlobalsInfo(byte[] buffer) {
        super(buffer);

        // Any shorter or longer buffer throws, so every fixed offset read below, up to the short
        // at 520 to 521, lies inside the buffer.
        if (buffer.length != PacketSize) {
            throw new RuntimeException("Invalid length for UserSystemInfo");
        }
    }

    /**
     * Gets the guest's saved version of this scripmaster if it was saved
     * less than 7 days ago.
     *
     * @param scripType The scripmaster we are requesting the version for
     * @param matured When true, no stored version is used
     * @return The stored version of this scrip, or -1
     */
    private int getGuestVersion(short scripType, boolean matured)
    {
        if (matured) {
            return -1;
        }
        // The saved value is read as a count of seconds since 1980 and compared against
        // todayAsSecondsSince1980; a stored value that is not an integer makes Integer.valueOf
        // throw NumberFormatException.
        int version = Integer.valueOf(MyGlobal.globals.get(MyGlobal.getScripVersionParameterName(scripType),"0"));
        if (version <= 0)
        {
            return -1;
        }/*does not exist*/

        // It has been saved. If it was saved too long back, download anyway
        if (Packet.todayAsSecondsSince1980() - version > (3600 * 24 * 7))
        {
            return -1; // Download anyway
        }/*too old to be reused*/

        return version;
    }

    public UserGlobalsInfo(Guest guest) {
        // make it this(new byte[PacketSize]) -> UserGlobalsInfo (byte[] buffer), then intialize values with the guest values.
        this(new byte[PacketSize]);
        // Starts from an all-zero 525-byte buffer, so every offset not written here reads as zero.
        putString(4, Guest.ID(), 10 /* guid*/);
        putString(24, Guest.Name(), 40/*string*/);
        putString(68,"",10);
        // Client type is fixed at 2 and user access at 1, and the branch code written just before
        // is an empty 10-byte string.
        shortToLittleEndian((short)2,64);
        shortToLittleEndian((short)1,66);
        shortToLittleEndian((short)0,78);

        // A guest gets trading allowed 0 and product type 0 at 355, so AllProducts returns an
        // empty list.
        shortToLittleEndian((short)0,347);
        shortToLittleEndian(Guest.LoginAllowed(),349);
        shortToLittleEndian((short)0,355);

        // the version numbers are saved for 7 days.
        final boolean active = Guest.MaturedExchanges() != 0;
        // When MaturedExchanges is non-zero, every version written here is -1. The offsets match
        // those the GuestLoginResponse constructor fills with the response's scrip master
        // versions.
        intToLittleEndian(getGuestVersion((short)1, active),152);
        intToLittleEndian(getGuestVersion((short)2, active),156);
        intToLittleEndian(getGuestVersion((short)16, active),387);
        intToLittleEndian(getGuestVersion((short)4, active),160);
        intToLittleEndian(getGuestVersion((short)8, active),375);
        intToLittleEndian(getGuestVersion((short)128, active),409);
        intToLittleEndian(getGuestVersion((short)32, active),379);
        intToLittleEndian(getGuestVersion((short)64, active),395);

    }
    public UserGlobalsInfo(GuestLoginResponse response)
    {
        // make it this(new byte[PacketSize]) -> UserGlobalsInfo (byte[] buffer), then intialize values with the guest values.
        this(new byte[PacketSize]);
        putString(4, response.GuestID(), 10 /* guid*/);
        putString(24, response.Name(), 40/*string*/);
        putString(68,"",10);
        shortToLittleEndian((short)2,64);
        shortToLittleEndian((short)1,66);
        shortToLittleEndian((short)0,78);

        shortToLittleEndian((short)0,347);
        shortToLittleEndian(response.LoginAllowed(),349);
        shortToLittleEndian((short)0,355);
        // Versions are copied straight from the login response, with no seven-day check or -1
        // fallback.
        intToLittleEndian(response.NseCmScripMasterVersion(),152);
        intToLittleEndian(response.NseFOScripMasterVersion(),156);
        intToLittleEndian(response.NseCDScripMasterVersion(),387);
        intToLittleEndian(response.BseScripMasterVersion(),160);
        intToLittleEndian(response.BseFOScripMasterVersion(),375);
        intToLittleEndian(response.BseCDScripMasterVersion(),409);
        intToLittleEndian(response.McxmScripMasterVersion(),379);
        intToLittleEndian(response.NcdexScripMasterVersion(),395);
    }

    public String UserID(){ return getString(4, 10);}
    public String UserFullName() { return getString(24, 40);}
    public short ClientType() { return shortFromLittleEndian(64); }
    public short UserAccess() { return shortFromLittleEndian(66); }
    public String BranchCode() { return getString(68, 10);}
    public short AllowExternalNetsLookup(){ return shortFromLittleEndian(78);}

    /**
     * NNF values are 8-byte longs packed back to back from offset 80 to 151; each has a setter
     * except OriginalAutoPermissions at 136, which is read only.
     */
    public long NseCmNNF() { return longFromLitttleEndian(80);}
    public void setNseCmNNF(long val) { longToLittleEndian(val, 80);}
    public long NseFoNNF() { return longFromLitttleEndian(88);}
    public void setNseFoNNF(long val) { longToLittleEndian(val, 88);}
    public long NseCdNNF() { return longFromLitttleEndian(96);}
    public void setNseCdNNF(long val) { longToLittleEndian(val, 96);}
    public long BseNNF() { return longFromLitttleEndian(104);}
    public void setBseNNF(long val) { longToLittleEndian(val, 104);}
    public long BseFONNF() { return longFromLitttleEndian(112);}
    public void setBseFONNF(long val) { longToLittleEndian(val, 112);}
    public long MCXNNF() { return longFromLitttleEndian(120);}
    public void setMCXNNF(long val) { longToLittleEndian(val, 120);}
    public long NcdexNNF() { return longFromLitttleEndian(128);}
    public void setNcdexNNF(long val) { longToLittleEndian(val, 128);}
    public long OriginalAutoPermissions() { return longFromLitttleEndian(136);}
    public long BseCDNNF() { return longFromLitttleEndian(144);}
    public void setBseCDNNF(long val) { longToLittleEndian(val, 144);}
    public int LatestNseCmSecurityMasterVersion() { return intFromLittleEndian(152);}
    public int LatestNseFoContractMasterVersion() { return intFromLittleEndian(156);}
    public int LatestBseCmScripMasterVersion() { return intFromLittleEndian(160);}
    /**
     * Fields from here on sit at odd offsets with no alignment, e.g. the int at 343 spans 343 to
     * 346 and is followed by the short at 347.
     */
    public int MaxOrdersPerScript() { return intFromLittleEndian(339);}
    public int MaxBCastScripts(){ return intFromLittleEndian(343);}
    public short TradingAllowed() { return shortFromLittleEndian(347);}
    public short LoginAllowed() { return shortFromLittleEndian(349);}
    public int NextUserOrderNumber() { return intFromLittleEndian(351);}
    public void setNextUserOrderNumber(int val) { intToLittleEndian(val,351);}
    public short ProductType() { return shortFromLittleEndian(355);}
    /**
     * Maps product type bits to names in the order bit 1, bit 4, bit 2; for example, product type
     * 5 gives Normal then CNC. The same mutable list is returned on every call.
     */
    public ArrayList<String> AllProducts() {
        if (_allProducts == null) {
            _allProducts = new ArrayList<>();
            short productType = ProductType();
            if ((productType & 1) == 1) {
                _allProducts.add("Normal");
            }
            if ((productType & 4) == 4) {
                _allProducts.add("CNC");
            }
            if ((productType & 2) == 2) {
                    _allProducts.add("Intraday");
            }
        }
        return _allProducts;
    }
    public long AdvancedPermissions() { return longFromLitttleEndian(357);}
    public String BroadcastKey() { return getString(361, 10);}
    public int LatestBseFOContractMasterVersion() { return intFromLittleEndian(375);}
    public int LatestMcxScripMasterVersion() { return intFromLittleEndian(379);}
    public int LatestNseFOSpreadMasterVersion(){return intFromLittleEndian(383);}
    public int LatestNseCDContractMasterVersion(){return intFromLittleEndian(387);}
    public int LatestNseCDSpreadMasterVersion() { return intFromLittleEndian(391);}
    public int LatestNcdexContractMasterVersion(){return intFromLittleEndian(395);}
    public int LatestNcdexSpreadMasterVersion(){return intFromLittleEndian(399);}
    public short OriginalLoginAllowed() { return shortFromLittleEndian(403);}
    public long AdvancedPermissions2() { return longFromLitttleEndian(494);}
    public long OriginalAdvancedPermissions2(){ return longFromLitttleEndian(502);}
    public int LatestBseCDContractMasterVersion() { return intFromLittleEndian(409);}

    /**
     * True when every bit of exchange is set in LoginAllowed, so an exchange value with several
     * bits needs all of them, and 0 always passes. Exchange 1 also passes when bit 2 is set: with
     * LoginAllowed 2, the first test gives 2 & 1 = 0 and fails, and the second returns true.
     */
    public boolean ShouldDownloadScripmaster(short exchange)
    {
        if ((LoginAllowed() & exchange) == exchange) {
            return true;
        }
        // NSE CM segment is included with NSE FO
        if (exchange == 1 &&
            (LoginAllowed() & 2) == 2) {
            return true;
        }
        return false;
    }
    /**
     * Broadcast permission follows the same bit rule as scripmaster downloads.
     */
    public boolean AllowBroadcast(short exchange) { return ShouldDownloadScripmaster(exchange);}

    /**
     * Raw charge in hundredths, as read by PaymentTransactionCharges.
     */
    public short intPaymentTransactionCharges(){ return shortFromLittleEndian(518);}
    public BigDecimal PaymentTransactionCharges() {
        // The value is stored in hundredths; reading it with scale 2 keeps it exact, so 250
        // becomes 2.50.
        return BigDecimal.valueOf(intPaymentTransactionCharges(), 2);
    }
    public short NextUserPaymentNo() { return shortFromLittleEndian(520 );}

    /*bit 0 for Atom, bit 1 for show transaction charges, bit 2 for STPC cancel feature, bit 3 for Yes Bank*/
    public short GlobalFlags(){ return shortFromLittleEndian(417);}

    /**
     * Each of these checks masks a single bit of GlobalFlags, read again from the buffer on every
     * call.
     */
    public boolean IsShowTransactionCharges() { return (GlobalFlags() & 0x2) == 0x2;}
    public boolean IsAtomEnabled() { return (GlobalFlags() & 0x1) == 0x1;}
    public boolean IsSTPC_CancelActive(){ return (GlobalFlags() & 0x4) == 0x4 ;}
    public boolean IsYesBankEnabled() { return (GlobalFlags() & 0x8) == 0x8 ;}
    public int MinimumAndroidVersion() {return intFromLittleEndian(272);}

    /**
     * Fixed size, matching the only buffer length the constructor accepts.
     */
    @Override
    public int length() {
        return PacketSize;
    }
}
