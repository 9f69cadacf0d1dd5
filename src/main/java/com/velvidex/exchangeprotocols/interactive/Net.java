/*
 * Holds one aggregated position row: buy and sell quantities and values for a client, exchange,
 * token and product, plus the instrument descriptors used for labels. A row is built from raw
 * fields, a trade, a downloaded position or a product-modification record. Later trades and
 * positions are folded in through the add, delete and subtract methods. Mark-to-market figures use
 * the last traded price of the Instrument cached from MyGlobal under the token ID, and
 * ChangeInstrument swaps in a newly registered instance. The version field records how the row was
 * built, and IsInternalOptionTrade reads it.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.NetProductModification;
import com.velvidex.exchangeprotocols.General.Position;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

public class Net {

    /**
     * Scale between price and value: the value fields hold quantity times price times this factor,
     * as BuyAvgPrice and MTM assume.
     */
    private float _valueMultiplier = 1;
    private int _lotSize = 1;
    private String _unit = "";
    private String _userID = "";
    public int Token;
    public short Exchange_2;
    private String _client;
    public String InstrumentType;
    public String Symbol;
    public String Series;
    public float StrikePrice;
    public String OptionType;
    /**
     * Running totals per side; the mutators below change them in place, so callers must pair each
     * add with the matching subtract.
     */
    private int _sQty;
    private int _bQty;
    private float _sValue;
    private float _bValue;
    public String BranchCode;
    private Instrument _instrument = null;
    public boolean IsExpanded = false;
    /**
     * Exchange text followed by the token number, the key passed to MyGlobal.getInstrument.
     */
    private String _tokenID;
    private String _displayClient = "";
    private short _product;
    /**
     * Set to 1 or 2 from trades, 3 from positions, and overwritten through setVersion (NetStore
     * uses 4 for external rows).
     */
    private int _version;

    public Net(int tk, short ex, String client, String iname, String symb, String series,
               float strike, String optName, int bq, float bv, int sq, float sv, String branch,
               float valueMultiplier, int lotSize, String unit, boolean hideClient, short product) {
        Token = tk;
        Exchange_2 = ex;
        _client = client;
        InstrumentType = iname;
        Symbol = symb;
        Series = series;
        StrikePrice = strike;
        OptionType = optName;
        _sQty = sq;
        _bQty = bq;
        _sValue = sv;
        _bValue = bv;
        BranchCode = branch;
        _valueMultiplier = valueMultiplier;
        _lotSize = lotSize;
        _unit = unit;
        // The token ID is the exchange's text form with the token appended, with no separator.
        _tokenID = Enums.Exchange.toString(ex) + tk;
        // The client is blanked only when hiding is requested and the exchange code is exactly 32;
        // every other case shows the real client.
        if (hideClient && ex == 32) {
            _displayClient = "";
        } else {
            _displayClient = client;
        }
        _product = product;
        // May be null if the token is not registered yet; Instrument() retries the lookup on each
        // call until it succeeds.
        _instrument = MyGlobal.getInstrument(_tokenID);
    }

    /**
     * Only the side named by BuySell gets the quantity and value: 1 fills the buy side and 2 the
     * sell side, and any other code leaves both at zero.
     */
    public Net(GenTrade trade) {
        Exchange_2 = trade.Trade.Exchange();
        _client = trade.Trade.AccountNumber();
        Token = trade.Header().Token();
        InstrumentType = trade.Header().InstrumentType();
        Symbol = trade.Trade.Symbol();
        Series = trade.Trade.Series();
        StrikePrice = trade.Trade.StrikePrice();
        OptionType = trade.Trade.OptionType();
        // Day trades get version 2 and all other trades version 1.
        _version = (trade.Header().DayTrade() == 1) ? 2 : 1;
        _sQty = (trade.Trade.BuySell() == 2) ? trade.Trade.TradedQty() : 0;
        _bQty = (trade.Trade.BuySell() == 1) ? trade.Trade.TradedQty() : 0;
        _sValue = (trade.Trade.BuySell() == 2) ? trade.TradeValue() : 0;
        _bValue = (trade.Trade.BuySell() == 1) ? trade.TradeValue() : 0;
        SetUser(trade.Header().UserID());
        BranchCode = trade.Header().BranchCode();
        _valueMultiplier = trade.Header().ValueMultiplier();
        _lotSize = trade.Header().LotSize();
        _unit = trade.Header().Unit();
        _tokenID = trade.Header().TokenID();
        _displayClient = trade.Trade.DisplayClient();
        _product = trade.ProductType();
        _instrument = MyGlobal.getInstrument(_tokenID);
    }

    /**
     * <c>user</c> is user id to who position belongs
     * @param p
     * @param instrument
     * @param user
     */
    public Net(Position p, Instrument instrument, String user) {
        Exchange_2 = p.Exchange();
        _client = p.ClientID();
        Token = p.Token();
        InstrumentType = instrument.scrip.InstrumentName();
        Symbol = instrument.scrip.Symbol();
        Series = instrument.scrip.Series();
        StrikePrice = instrument.scrip.K();
        OptionType = instrument.scrip.OptionName();
        _version = 3;
        _sQty = p.SellQty();
        _bQty = p.BuyQty();
        _sValue = p.SellValue();
        _bValue = p.BuyValue();
        SetUser(user);
        BranchCode = p.BranchCode();
        _valueMultiplier = instrument.scrip.ValueMultiplier();
        _lotSize = instrument.scrip.LotSize();
        _unit = instrument.scrip.TradingUnit();
        _tokenID = p.TokenID();
        _displayClient = p.ClientID();
        _product = p.ProductType();
        _instrument = MyGlobal.getInstrument(_tokenID);
    }

    /**
     * Same as the first constructor, except that branch code stays unset and the user is recorded;
     * the leading flag plays the role of hideClient.
     */
    public Net(boolean hide, int tk, short ex, String client, String iname, String symb, String series,
               float strike, String optName, int bq, float bv, int sq, float sv,
               float valueMultiplier, int lotSize, String unit, short product, String user) {
        Token = tk;
        Exchange_2 = ex;
        _client = client;
        InstrumentType = iname;
        Symbol = symb;
        Series = series;
        StrikePrice = strike;
        OptionType = optName;
        _sQty = sq;
        _bQty = bq;
        _sValue = sv;
        _bValue = bv;
        _valueMultiplier = valueMultiplier;
        _lotSize = lotSize;
        _unit = unit;
        _tokenID = Enums.Exchange.toString(ex) + tk;
        if (hide && ex == 32) {
            _displayClient = "";
        } else {
            _displayClient = client;
        }
        _product = product;
        SetUser(user);
        _instrument = MyGlobal.getInstrument(_tokenID);
    }

    /**
     * Replaces the cached instrument only when one exists and MyGlobal returns a non-null instance
     * for its token ID, so an unregistered token keeps the old object; runtime errors are
     * swallowed.
     */
    public void ChangeInstrument() {
        try {
            if (_instrument == null) {
                return;
            }
            Instrument i = MyGlobal.getInstrument(_instrument.scrip.TokenID());
            if (i != null) {
                _instrument = i;
            }
        } catch (RuntimeException ignored) {
        }
    }

    public float ValueMultiplier() { return _valueMultiplier; }
    public int LotSize() { return _lotSize; }
    public String Unit() { return _unit; }

    /**
     * Returns 0 when no instrument is known, and MTM and MTMV treat 0 as "no price".
     */
    public float LTP() {
        return (Instrument() == null) ? 0 : Instrument().Tick().ltp();
    }

    protected float MtmPrice() {
        return LTP();
    }

    /**
     * The exchange argument is not used.
     */
    public float MtmPrice(short exchange) {
        return LTP();
    }

    public Instrument Instrument() {
        if (_instrument == null) {
            _instrument = MyGlobal.getInstrument(TokenID());
        }
        return _instrument;
    }

    /**
     * With a price this is net quantity times price times multiplier; for example buying 10 and
     * selling 4 at price 50 with multiplier 1 gives 6 × 50 = 300. Without a price it falls back to
     * buy value minus sell value.
     */
    public float MTMV() {
        float p = MtmPrice();
        if (p == 0) {
            return _bValue - _sValue;
        }
        return (_bQty - _sQty) * p * ValueMultiplier();
    }

    /**
     * A flat row returns realised profit without a price. Otherwise a price is needed: bought 10
     * for 1000, sold 4 for 440, price 105, multiplier 1 gives 440 − 1000 + 6 × 105 = 70, and no
     * price gives 0.
     */
    public float MTM() {
        if (_bQty == _sQty) {
            return _sValue - _bValue;
        }
        float p = MtmPrice();
        if (p == 0) {
            return 0;
        }
        return _sValue - _bValue + (_bQty - _sQty) * p * ValueMultiplier();
    }

    public void RefreshMtm() {
    }

    public String TokenID() { return _tokenID; }

    public boolean IsOption() {
        return StrikePrice > 0;
    }

    public short Product() {
        return _product;
    }

    /**
     * BuySell 1 goes to the buy side and any other code to the sell side. The row takes the
     * trade's user, and the product is OR-ed in, so mixed products show up in IsMultipleProducts.
     */
    public void AddTrade(GenTrade trade) {
        if (trade.Trade.BuySell() == 1) {
            _bQty += trade.Trade.TradedQty();
            _bValue += trade.TradeValue();
        } else {
            _sQty += trade.Trade.TradedQty();
            _sValue += trade.TradeValue();
        }
        SetUser(trade.Header().UserID());
        _product |= trade.ProductType();
    }

    /**
     * Reverses only the side totals of AddTrade; the user and the product bits stay as they are.
     */
    public void DeleteTrade(GenTrade trade) {
        if (trade.Trade.BuySell() == 1) {
            _bQty -= trade.Trade.TradedQty();
            _bValue -= trade.TradeValue();
        } else {
            _sQty -= trade.Trade.TradedQty();
            _sValue -= trade.TradeValue();
        }
    }

    /**
     * Besides adding the totals this always sets product bit 1.
     */
    public void AddPosition(int buyQty, float buyValue, int sellQty, float sellValue) {
        _sQty += sellQty;
        _bQty += buyQty;
        _sValue += sellValue;
        _bValue += buyValue;
        _product |= 1;
    }

    public final void SubtractValues(int buyQty, float buyValue, int sellQty, float sellValue) {
        _sQty -= sellQty;
        _bQty -= buyQty;
        _sValue -= sellValue;
        _bValue -= buyValue;
    }

    public final void AddValues(int buyQty, float buyValue, int sellQty, float sellValue) {
        _sQty += sellQty;
        _bQty += buyQty;
        _sValue += sellValue;
        _bValue += buyValue;
    }

    /**
     * Zeroes only the quantities and values; descriptors, product and version are kept.
     */
    public void Clear() {
        _bQty = _sQty = 0;
        _sValue = _bValue = 0;
    }

    public String Client() { return _client; }

    public void setClient(String clientID) {
        _client = clientID;
    }

    public String UserID() { return _userID; }

    public int Version() { return _version; }

    public void setVersion(int value) { _version = value; }

    public int BuyQty() { return _bQty; }

    public void setBuyQty(int value) { _bQty = value; }

    public int SellQty() { return _sQty;}

    public void setSellQty(int value) { _sQty = value; }

    public float BuyValue() { return _bValue;}

    public void setBuyValue(float value) { _bValue = value; }

    public float SellValue() { return _sValue; }

    public void setSellValue(float value) { _sValue = value; }

    /**
     * Value divided by quantity times multiplier, for example 1000 / (10 × 2) = 50; a zero
     * quantity returns 0 instead of dividing.
     */
    public float BuyAvgPrice() {
        if (_bQty == 0) {
            return 0;
        }
        return _bValue / (_bQty * _valueMultiplier);
    }

    public float SellAvgPrice() {
        if (_sQty == 0) {
            return 0;
        }
        return _sValue / (_sQty * _valueMultiplier);
    }

    public int NetQty() {
        return _bQty - _sQty;
    }

    /**
     * Its sign runs opposite to NetQty: a long row has a positive quantity and usually a negative
     * value.
     */
    public float NetValue() {
        return _sValue - _bValue;
    }

    /**
     * Absolute value of net value per unit, for example |−560 / (6 × 1)| ≈ 93.33 after buying 10
     * for 1000 and selling 4 for 440; 0 when flat.
     */
    public float NetPrice() {
        if (NetQty() == 0) {
            return 0;
        }
        return Math.abs(NetValue() / (NetQty() * ValueMultiplier()));
    }

    public String DisplayClient() { return _displayClient; }

    public void setDisplayClient(String value) { _displayClient = value; }

    /**
     * True only for options whose version is not 3, 4 or 5, which covers rows built from trades
     * (versions 1 and 2).
     */
    public boolean IsInternalOptionTrade() {
        if (!IsOption()) {
            return false;
        }
        if (Version() == 5) {
            return false;
        }
        if (Version() == 4) {
            return false;
        }
        return Version() != 3;
    }

    /**
     * Single product codes 1, 2 and 4, and 0, count as one product. Any other value, such as 3
     * after OR-ing 1 and 2 in AddTrade, counts as multiple.
     */
    public boolean IsMultipleProducts() {
        switch (_product) {
            case 1:
                return false;

            case 2:
                return false;

            case 4:
                return false;

            case 0:
                return false;
        }
        return true;
    }

    /**
     * Exchanges 1 and 4 show symbol and series. Exchanges 2, 8, 16, 64 and 128 add the strike in
     * that exchange's price format and the option type when the strike is non-zero. All others
     * show the symbol only.
     */
    public String ShortName() {
        switch (Exchange_2) {
            case 1:
            case 4:
                return Symbol + " " + Series;
            case 2:
            case 16:
            case 64:
            case 8:
            case 128:
                if (StrikePrice == 0) {
                    return Symbol + " " + Series;
                } else {
                    return Symbol + " " + Series + " "
                            + String.format(Packet.GetPriceFormat(Exchange_2), StrikePrice)
                            + " " + OptionType;
                }
            default:
                break;
        }
        return Symbol;
    }

    /**
     * Looks only at quantities, so a row with leftover values but zero quantities still counts as
     * null.
     */
    public boolean IsNull() { return BuyQty() == 0 && SellQty() == 0; }

    public boolean IsNotNull() { return !IsNull(); }

    private void SetUser(String newUser) {
        _userID = newUser;
    }

    /**
     *
     * @return Gets unique id of a trade combination
     */
    public String groupID() {
        // User and version are left out, so rows that differ only in those share one group ID.
        return _client + "-" + Exchange_2 + "-" + Token + "-" + _product;
    }

    public String ISIN() {
        if (Instrument() == null) {
            return "";
        }
        return Instrument().scrip.ISIN();
    }

    public String Label1() {
        return Symbol + " " + Series;
    }

    /**
     * Empty for exchanges 1 and 4 and for any zero strike.
     */
    public String Label2() {
        if (Exchange_2 == 1 || Exchange_2 == 4) {
            return "";
        }
        if (StrikePrice == 0) {
             return "";
        }
        return Packet.strikePriceFormat.format(StrikePrice) + " " + OptionType;
    }

    public String Label0() {
        // The trim drops the trailing space left when Label2 is empty.
        return (Label1() + " " + Label2()).trim();
    }


    /**
     * Builds a row from the pre-modification side with the client never hidden and version 1;
     * unlike CreateNew it sets no branch code.
     */
    public static Net CreateOld(NetProductModification din) {
        Net net = new Net(false, din.Token(), din.Exchange(),
                din.ClientID(),
                din.InstrumentType(),
                din.Symbol(), din.Series(), din.K(),
                din.OptionType(), din.OldBuyQty(), din.OldBuyValue(),
                din.OldSellQty(), din.OldSellValue(), din.ValueMultiplier(),
                din.LotSize(), din.Unit(), din.OldProduct(), din.UserID());
        net.setVersion(1);
        return net;
    }

    /**
     * Builds a row from the post-modification side, version 1, with the branch taken from the
     * record.
     */
    public static Net CreateNew(NetProductModification din) {
        Net net = new Net(false, din.Token(), din.Exchange(),
                din.ClientID(),
                din.InstrumentType(),
                din.Symbol(), din.Series(), din.K(),
                din.OptionType(), din.NewBuyQty(), din.NewBuyValue(),
                din.NewSellQty(), din.NewSellValue(), din.ValueMultiplier(),
                din.LotSize(), din.Unit(), din.NewProduct(), din.UserID());
        net.setVersion(1);
        net.BranchCode = din.BranchID();
        return net;
    }

}
