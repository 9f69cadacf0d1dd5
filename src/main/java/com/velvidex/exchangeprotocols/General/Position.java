/*
 * Holds one client's net position in one exchange token: buy and sell quantities and values, owner
 * identity, and optional instrument details from an attached PositionInfo. A position is built
 * either directly or by FromString from a pipe-separated message. The setters,
 * ResetToSettlementPrice and ComplimentedClone then rewrite the quantity and value fields, either
 * in place or on a copy. Instrument accessors such as Symbol, Expiry and StrikePrice delegate to
 * the PositionInfo, and they fall back to empty or zero values until setInfo has been called.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.GregorianCalendar;

public class Position {
    private String _userID = "";
    public String UserID() {
        return _userID;
    }
    /**
     * True only when a user ID is set and differs from the client ID. An empty user ID means the
     * position is matched by branch rather than by user.
     */
    public boolean IsUniqueUser() {
        if (UserID().equals("")) return false;
        return (!ClientID().equals(UserID()));
    }
    private short _productType = 1;
    public short ProductType() { return _productType;  }

    /**
     * Net of the two sides, e.g. 10 bought and 4 sold gives 6; negative when short.
     */
    public int NetQty() { return BuyQty() - SellQty(); }
    private short _exchange;
    public short Exchange() {
        return _exchange;
    }
    private long _limSegment;
    public long LimSegment() {
        return _limSegment;
    }
    private int _token;
    public int Token() {
        return _token;
    }
    private String _clientID;
    public String ClientID() {
        return _clientID;
    }
    public String BranchCode() { return _branchCode; }
    /**
     * With no user ID the position is matched by branch code. Otherwise it is matched by user ID
     * alone and the branch argument is ignored.
     */
    public boolean BelongsTo(String branchCode, String userID) {
        if (UserID().equals("")) return BranchCode().equals(branchCode);
        else return UserID().equals(userID);
    }

    /**
     * First rejects any position whose exchange bits are all set in the mask, e.g. exchange 2 with
     * mask 6 gives false. Otherwise it matches like the two-argument overload.
     */
    public boolean BelongsTo(String branchCode, String userID, short exchangeMask) {
        if ((exchangeMask & Exchange()) == Exchange()) return false;
        if (UserID().equals("")) return BranchCode().equals(branchCode);
        else return UserID().equals(userID);
    }

    private String _branchCode;
    private int _buyQty;
    public int BuyQty() {
        return _buyQty;
    }
    public void setBuyQty(int buyQty) {
        _buyQty = buyQty;
    }
    private float _buyValue;
    public float BuyValue() {
        return _buyValue;
    }
    public void setBuyValue(float buyValue) {
        _buyValue = buyValue;
    }
    private int _sellQty;
    public int SellQty() {
        return _sellQty;
    }
    public void setSellQty(int sellQty) {
        _sellQty = sellQty;
    }
    private float _sellValue;
    public float SellValue() {
        return _sellValue;
    }
    public void setSellValue(float sellValue) {
        _sellValue = sellValue;
    }

    /**
     * Trims client, branch and user IDs, so none of them may be null; limSegment and productType
     * are stored as given.
     */
    public Position(String clientID, String branchCode, short exchange, long limSegment, int token, int buyQty, float buyValue, int sellQty, float sellValue,
                    String userID, short productType) {
        _exchange = exchange;
        _limSegment = limSegment;
        _token = token;
        _clientID = clientID.trim();
        _branchCode = branchCode.trim();
        _buyQty = buyQty;
        _buyValue = buyValue;
        _sellQty = sellQty;
        _sellValue = sellValue;
        _userID = userID.trim();
        _productType = productType;
    }

    /**
     * Splits on the pipe character, giving fields exchange, an unused index 1, token, client,
     * branch, buy qty, buy value, sell qty and sell value. Exactly 9 fields are parsed as
     * integers, with no user and product type 1. 11 or more fields are parsed as floats and
     * truncated, adding user and product type, then optional strategy, basket, flag and close
     * price. Any other count, or a parse error, yields null after printing the stack trace.
     */
    public static Position FromString(String message) {
        try {
            String[] parts = message.split("\\|");
            if (parts.length == 9) {
                return new Position(parts[3].trim(), parts[4].trim(), Enums.Exchange.fromString(parts[0]), 0,
                        Integer.valueOf(parts[2]), Integer.valueOf(parts[5]), Integer.valueOf(parts[6]),
                        Integer.valueOf(parts[7]), Integer.valueOf(parts[8]), "", (short)1);
            }
            if (parts.length >= 11) {
                String userID = parts[9].trim(); short productType = Short.valueOf(parts[10]);
                String strategyName = (parts.length >= 12) ? parts[11].trim() : "";
                short basketNo = (parts.length >= 13) ? Short.valueOf(parts[12]) : 0;
                int flag = (parts.length >= 14) ? Integer.valueOf(parts[13]) : 0;
                int closePrice = (parts.length >= 15) ? Integer.valueOf(parts[14]) : 0;
                Position pos = new Position(parts[3].trim(), parts[4].trim(), Enums.Exchange.fromString(parts[0]), 0,
                        Float.valueOf(parts[2]).intValue(), Float.valueOf(parts[5]).intValue(), Float.valueOf(parts[6]).intValue(),
                        Float.valueOf(parts[7]).intValue(), Float.valueOf(parts[8]).intValue(), userID, productType);
                pos.setStrategyName(strategyName);
                pos.setBasketNo(basketNo);
                pos.setFlag(flag);
                // Stored raw, bypassing setClosePrice, so ClosePrice reports it divided by 10000,
                // e.g. 1234500 reads as 123.45.
                pos._closePrice = closePrice;
                return pos;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Key built from the exchange name followed by the token number, the same form
     * SignalsMessageHeader uses to look up instruments.
     */
    public String TokenID() {
        return Enums.Exchange.toString(Exchange()) + Token();
    }

    public float ValueMultiplier() {
        if (_info == null) {
            return 1.0f;
        } else
            return _info.ValueMultiplier();
    }

    private PositionInfo _info = null;
    public PositionInfo Info() {
        return _info;
    }
    public void setInfo(PositionInfo info) {
        _info = info;
    }

    public String Symbol() {
        if (_info == null) return "";
        else return _info.Symbol();
    }
    public String Series() {
        if (_info == null) return "";
        else return _info.Series();
    }
    /**
     * Without info this falls back to the date for zero seconds rather than null, so callers need
     * no null check.
     */
    public GregorianCalendar Expiry() {
        if (_info == null) return Packet.dateFromSecondsSince1980(0);
        else return _info.Expiry();
    }
    public int intExpiry() {
        if (_info == null) return 0;
        else return _info.intExpiry();
    }
    public float StrikePrice() {
        if (_info == null) return  0;
        else return _info.StrikePrice();
    }
    public String OptionType() {
        if (_info == null) return  "";
        else return  _info.OptionType();
    }
    /**
     * Options report their option type, anything else with info reports XX, and no info gives an
     * empty string.
     */
    public String FuturesOptionType() {
        if (_info == null) return "";
        else if (_info.IsOption()) return _info.OptionType();
        else return "XX";
    }
    /**
     * A future needs a nonzero expiry and a zero strike, whereas IsOption checks the strike alone.
     */
    public boolean IsFuture() {
        if (intExpiry() == 0) return  false;
        return (StrikePrice() == 0);
    }
    public boolean IsOption() {
        return (StrikePrice() != 0);
    }

    /**
     * Average price per unit, taken from the buy side if anything was bought, else from the sell
     * side. For example, buy value 5000 over 10 lots times multiplier 50 gives 10.
     */
    public float NotionalPrice() {
        if (Info() == null) return 0;
        else if (BuyQty() > 0) return (BuyValue() / (BuyQty() * Info().ValueMultiplier()));
        else if (SellQty() > 0) return (SellValue() / (SellQty() * Info().ValueMultiplier()));
        else return 0;
    }

    public int ExposureMarginBuyOrderQty() {
        return 0;
    }

    public int ExposureMarginSellOrderQty() {
        return 0;
    }

    public boolean IsSpanable() { return (intExpiry() != 0); }

    public boolean IsRefresh() {
        return true;
    }

    public GregorianCalendar PositionDate() {
        return Packet.dateFromSecondsSince1980(0);
    }

    /**
     * Equal quantities count as not long.
     */
    public boolean IsLong() {
        return (this._buyQty > this._sellQty);
    }

    private String _strategyName = "";
    public String StrategyName() {
        return _strategyName.trim();
    }
    public void setStrategyName(String value) {
        _strategyName = value;
    }

    /**
     * Copies identity, quantities, values and strategy name. The PositionInfo reference is shared,
     * and basket number, flag and close price start at 0 in the copy.
     */
    public Position Clone() {
        Position clone = new Position(this._clientID, this._branchCode, this._exchange, this._limSegment, this._token, this._buyQty, this._buyValue,
                this._sellQty, this._sellValue, this._userID, this._productType);
        clone.setInfo(this._info);
        clone.setStrategyName(this._strategyName);
        return clone;
    }

    /**
     * Copy with buy and sell sides swapped, so 10 bought and 4 sold becomes 4 bought and 10 sold.
     */
    public Position ComplimentedClone() {
        Position clone = Clone();
        clone.setBuyQty(this._sellQty);
        clone.setBuyValue(this._sellValue);
        clone.setSellQty(this._buyQty);
        clone.setSellValue(this._buyValue);
        return clone;
    }

    private short _basketNo = 0;
    public short BasketNo() {
        return _basketNo;
    }
    public void setBasketNo(short value) {
        _basketNo = value;
    }

    /**
     * Joins user, client and basket with hyphens, e.g. U1, C9 and basket 3 give U1-C9-3; an empty
     * user leaves a leading hyphen.
     */
    public String BasketID() {
        return String.format("%1$s-%2$s-%3$s", this.UserID(), this.ClientID(), new Short(this.BasketNo()).toString());
    }

    private int _flag = 0;
    public int Flag() {
        return _flag;
    }
    public void setFlag(int flag) {
        _flag = flag;
    }

    public void ResetToSettlementPrice() {
        ResetToSettlementPrice(ClosePrice());
    }
    /**
     * Nets the two sides into the larger one and revalues it at the close price. It does nothing
     * for a NaN or zero price, or when no info is attached. Example: 10 bought, 4 sold, close 100,
     * multiplier 2 gives 6 bought worth 1200 and an empty sell side. Equal quantities take the
     * sell branch and clear both sides.
     */
    public void ResetToSettlementPrice(float closePrice) {
        if (Float.isNaN(closePrice) || (closePrice == 0)) return;
        if (_info == null) return;
        if (_buyQty > _sellQty) {
            _buyQty -= _sellQty;
            _buyValue = Info().ValueMultiplier() * closePrice * _buyQty;
            _sellValue = 0; _sellQty = 0;
        }
        else {
            _sellQty -= _buyQty;
            _sellValue = Info().ValueMultiplier() * closePrice * _sellQty;
            _buyQty = 0; _buyValue = 0;
        }
    }

    /**
     * Close price held as an integer in ten-thousandths, keeping four decimals.
     */
    private int _closePrice;
    public float ClosePrice() {
        return (float)((double)_closePrice / (double)10000);
    }
    /**
     * Rounds to four decimals, e.g. 12.34567 is stored as 123457 and read back as 12.3457; NaN
     * leaves the old value.
     */
    public void setClosePrice(float value) {
        if (Float.isNaN(value)) return;
        try {
            _closePrice = Math.round(value * 10000f);
        }
        catch (RuntimeException e) {
            //ignore
        }
    }
}
