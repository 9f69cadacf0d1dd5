/*
 * Wraps one exchange order body (an IOrder) together with an OrderHeader and the trades filled
 * against it, so that orders from several exchange protocols can be handled through one type.
 * GetBytes writes the header followed by the body, and FromBytes reads them back, choosing the
 * body class from the header's exchange code. AddTrade links fills to the order, matching spread
 * orders by exchange order number and other orders by their moniker. SetCancelled changes header
 * and body in place to the form of a cancellation, and the Label and toString methods build
 * display text from the body's fields.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.Bse.OrderEntry;
import com.velvidex.exchangeprotocols.MCX.SpreadEntry;
import com.velvidex.exchangeprotocols.NseCm.OrderEntryRequest;
import com.velvidex.exchangeprotocols.NseFO.MsOeRequest;
import com.velvidex.exchangeprotocols.NseFO.MsSpdOeRequest;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ISequenceable;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.HashMap;
import java.util.Objects;

/**
 * Most getters forward to Order, so they need Order to be set; only the price, quantity, label and
 * moniker helpers check it for null first.
 */
public class GenOrder implements ISequenceable {
    protected OrderHeader _header = new OrderHeader();
    /**
     * Keyed by trade ID, so a second trade with the same ID replaces the first; AddTrade changes
     * it only while holding a lock on the map itself.
     */
    private HashMap<String, GenTrade> _trades = new HashMap<>();
    public String FailedString = "";

    /**
     * Constructor.
     */
    public GenOrder() {
    }

    /**
     * Constructor.
     */
    public GenOrder(int entityID, String Holder, float RatePresent, IOrder order, OrderHeader header) {
        // The header is built field by field from the given header, except that the token,
        // instrument type and last traded price come from the separate arguments; this header's
        // message length is set only when the order is a Packet.
        Header().setExchange(header.Exchange());
        Header().setUserID(header.UserID());
        Header().setBranchCode(header.BranchCode());
        Header().setToken(entityID);
        Header().setInstrumentType(Holder);
        Header().setLastTradedPrice(RatePresent);
        Header().setDayTrade(header.DayTrade());
        Header().setTransactionCode(header.TransactionCode());
        Header().setStatus(header.Status());
        Header().setFlag1(header.Flag1());
        Header().setBasketNo(header.BasketNo());
        Order = order;
        if(order instanceof Packet) {
            Packet p = (Packet) order;
            // Message length is the 146-byte header plus the body length, the same split that
            // FromBytes uses when it reads the header.
            _header.setMessageLength((short) (p.length() + 146));
        }
    }

    /**
     * Constructor.
     */
    public GenOrder(OrderHeader header, IOrder order) {
        // Keeps the caller's header object rather than a copy, so the message length written below
        // also changes the caller's header.
        _header = header;
        Order = order;
        if(order instanceof Packet)
            header.setMessageLength((short) (((Packet) order).length() + 146));
    }

    public int LogTime() {
        return Order.LogTime();
    }

    public long SequenceNumber() {
        return Order.SequenceNumber();
    }

    public short Exchange() {
        return Order.Exchange();
    }

    public OrderHeader Header() {
        return _header;
    }

    public HashMap<String, GenTrade> getTrades() {
        return _trades;
    }

    /**
     * A null trade, a trade from another exchange or order, or an order with no moniker is ignored
     * without error; a matched trade gets a back reference to this order.
     */
    public void AddTrade(GenTrade trd) {
        if(trd == null) return;
        if(IsSpread()) {
            if(trd.Exchange() != Exchange()) return;
            // Spread orders are matched by exchange order number alone, because TokenID gives an
            // empty token for NSE-style spread requests and so their moniker carries no token to
            // compare.
            if(!Objects.equals(trd.Trade.StrExchangeOrderNumber(), Order.StrExchangeOrderNumber())) return;
        }
        else {
            String om = OrderMoniker();
            if(om == null) return;
            if(!om.equals(trd.OrderMoniker())) return;
        }

        synchronized (_trades) {
            _trades.put(trd.Trade.TradeID(), trd);
            trd.setOrder(this);
        }
    }

    public IOrder Order;


    /**
     * Takes over the other order's header and body by reference; the trades map is kept, so fills
     * already linked stay attached.
     */
    public void ReplaceWith(GenOrder value) {
        _header = value.Header();
        Order = value.Order;
    }

    /**
     * A zero order price falls back to the header's last traded price, for example an order price
     * of 0 with a last traded price of 101.5 gives 101.5.
     */
    public float Price() {
        if(Order.Price() == 0) return _header.LastTradedPrice();
        return Order.Price();
    }

    /**
     * Each branch sets the message length before serializing the header, because the header bytes
     * carry that length, and then appends the body bytes. The spread classes are tested first so
     * that a spread request is never cast to the single-leg class of its exchange code. An
     * exchange code that matches no branch gives null.
     */
    public byte[] GetBytes() {
        if(Order instanceof MsSpdOeRequest) {

            _header.setMessageLength((short) 550);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((MsSpdOeRequest) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        if(Order instanceof com.velvidex.exchangeprotocols.NseCD.MsSpdOeRequest) {
            _header.setMessageLength((short) 550);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((com.velvidex.exchangeprotocols.NseCD.MsSpdOeRequest) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        if(Order instanceof com.velvidex.exchangeprotocols.Ncdex.MsSpdOeRequest) {
            _header.setMessageLength((short) 556);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((com.velvidex.exchangeprotocols.Ncdex.MsSpdOeRequest) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        if(Order instanceof com.velvidex.exchangeprotocols.MCX.SpreadEntry) {
            _header.setMessageLength((short) 790);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((SpreadEntry) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }

        // 360 is the 146-byte header plus the 214-byte body that FromBytes reads for this code;
        // 386, 474, 429 and 556 below follow the same sum with bodies of 240, 328, 283 and 410
        // bytes.
        if(Order.Exchange() == 1) {
            _header.setMessageLength((short) 360);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((OrderEntryRequest) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        if(Order.Exchange() == 2) {
            _header.setMessageLength((short) 386);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((MsOeRequest) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        if(Order.Exchange() == 16) {
            _header.setMessageLength((short) 386);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((com.velvidex.exchangeprotocols.NseCD.MsOeRequest) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        if(Order.Exchange() == 64) {
            _header.setMessageLength((short) 474);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((com.velvidex.exchangeprotocols.Ncdex.MsOeRequest) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        if(Order.Exchange() == 4) {
            _header.setMessageLength((short) 429);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((OrderEntry) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        if(Order.Exchange() == 8) {
            _header.setMessageLength((short) 429);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((com.velvidex.exchangeprotocols.BseFO.OrderEntry) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        if(Order.Exchange() == 128) {
            _header.setMessageLength((short) 429);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((com.velvidex.exchangeprotocols.BseCD.OrderEntry) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        if(Order.Exchange() == 32) {
            _header.setMessageLength((short) 556);
            byte[] arr2 = _header.getBytes();
            byte[] arr3 = ((com.velvidex.exchangeprotocols.MCX.OrderEntry) Order).getBytes();
            byte[] arr1 = new byte[arr2.length + arr3.length];
            System.arraycopy(arr2, 0, arr1, 0, arr2.length);
            System.arraycopy(arr3, 0, arr1, arr2.length, arr3.length);
            return arr1;
        }
        return null;
    }

    public static GenOrder FromBytes(byte[] mbData) {
        return FromBytes(mbData, 0);
    }

    /**
     * The array must hold the 146-byte header plus the body length for its exchange code, starting
     * at fromIndex, or arraycopy throws. A span header or an exchange code with no case below
     * gives null rather than a partial order.
     */
    public static GenOrder FromBytes(byte[] mbData, int fromIndex) {
        GenOrder go = new GenOrder();
        byte[] arr1 = new byte[146];
        System.arraycopy(mbData, fromIndex, arr1, 0, 146);
        go._header = new OrderHeader(arr1);

        if(go._header.IsSpanHeader())
            return null;

        byte[] arr2;
        switch (go._header.Exchange()) {
            case 1: {
                arr2 = new byte[214];
                System.arraycopy(mbData, fromIndex + 146, arr2, 0, 214);
                go.Order = new OrderEntryRequest(arr2);
                break;
            }
            case 2: {
                arr2 = new byte[240];
                System.arraycopy(mbData, fromIndex + 146, arr2, 0, 240);
                go.Order = new MsOeRequest(arr2);
                break;
            }
            case 16: {
                arr2 = new byte[240];
                System.arraycopy(mbData, fromIndex + 146, arr2, 0, 240);
                go.Order = new com.velvidex.exchangeprotocols.NseCD.MsOeRequest(arr2);
                break;
            }
            case 64: {
                arr2 = new byte[328];
                System.arraycopy(mbData, fromIndex + 146, arr2, 0, 328);
                go.Order = new com.velvidex.exchangeprotocols.Ncdex.MsOeRequest(arr2);
                break;
            }
            case 4: {
                arr2 = new byte[283];
                System.arraycopy(mbData, fromIndex + 146, arr2, 0, 283);
                go.Order = new OrderEntry(arr2);
                break;
            }
            case 32: {
                arr2 = new byte[410];
                System.arraycopy(mbData, fromIndex + 146, arr2, 0, 410);
                go.Order = new com.velvidex.exchangeprotocols.MCX.OrderEntry(arr2);
                break;
            }
            default: {
                return null;
            }
        }
        return go;
    }

    /**
     * Copies by a full serialize and parse, so the copy shares no objects with this order, but the
     * result is null wherever GetBytes or FromBytes gives null; the trades map starts empty.
     */
    public GenOrder Clone() {
        return FromBytes(GetBytes());
    }

    /**
     * Value still pending, as price times remaining volume times multiplier: price 100, 50
     * remaining and multiplier 1 give 5000.
     */
    public float PendingOrderValue() {
        if(Order == null) return 0;
        return Price() * Order.TotalVolumeRemaining() * Order.ValueMultiplier();
    }

    public int PendingOrderQty() {
        return Order == null ? 0 : Order.TotalVolumeRemaining();
    }

    public float ValueMultiplier() {
        return Order == null ? 1 : Order.ValueMultiplier();
    }

    /**
     * Only the MCX single-order class has its own lot size; every other body, spread or not, gives
     * 1.
     */
    public int LotSize() {
        if(Order instanceof com.velvidex.exchangeprotocols.MCX.OrderEntry)
            return ((com.velvidex.exchangeprotocols.MCX.OrderEntry) Order).LotSize();
        if(Order instanceof SpreadEntry) {
            return 1;
        }
        return 1;
    }

    /**
     * As with LotSize, only the MCX single-order class has a unit; all others give an empty
     * string.
     */
    public String Unit() {
        if(Order instanceof com.velvidex.exchangeprotocols.MCX.OrderEntry)
            return ((com.velvidex.exchangeprotocols.MCX.OrderEntry) Order).Unit();
        if(Order instanceof SpreadEntry) {
            return "";
        }
        return "";
    }

    /**
     * Exactly four body classes count as spreads; AddTrade, SetCancelled and TokenID rely on this
     * to pick their matching rules.
     */
    public boolean IsSpread() {
        if(Order == null) return false;
        if(Order instanceof MsSpdOeRequest) {
            return true;
        }
        else if(Order instanceof com.velvidex.exchangeprotocols.NseCD.MsSpdOeRequest) {
            return true;
        }
        else if(Order instanceof com.velvidex.exchangeprotocols.Ncdex.MsSpdOeRequest) {
            return true;
        }
        else if(Order instanceof SpreadEntry) {
            return true;
        }
        return false;
    }

    /**
     * Gives exchange name, exchange order number and token joined by hyphens; AddTrade compares
     * this with the trade's moniker for orders that are not spreads.
     */
    public String OrderMoniker() {
        if(Order == null) return "";
        if(Header() == null) return "";
        return String.format("%1$s-%2$s-%3$s", Enums.Exchange.toString(Exchange()), Order.StrExchangeOrderNumber(), TokenID());
    }

    /**
     * Leaves out the token, so both legs of a spread share one moniker.
     */
    public String SpreadMoniker() {
        if(Order == null) return "";
        return String.format("%1$s-%2$s", Enums.Exchange.toString(Exchange()), Order.StrExchangeOrderNumber());
    }

    /**
     * The three NSE-style spread requests give an empty token, so their OrderMoniker ends in a
     * bare hyphen; the MCX SpreadEntry falls through to the header token.
     */
    public String TokenID() {
        if(Order instanceof MsSpdOeRequest) {
            MsSpdOeRequest mossRequest = (MsSpdOeRequest) Order;
            return "";
        }
        else if(Order instanceof com.velvidex.exchangeprotocols.NseCD.MsSpdOeRequest) {
            com.velvidex.exchangeprotocols.NseCD.MsSpdOeRequest mossRequest = (com.velvidex.exchangeprotocols.NseCD.MsSpdOeRequest) Order;
            return "";
        }
        else if(Order instanceof com.velvidex.exchangeprotocols.Ncdex.MsSpdOeRequest) {
            com.velvidex.exchangeprotocols.Ncdex.MsSpdOeRequest mossRequest = (com.velvidex.exchangeprotocols.Ncdex.MsSpdOeRequest) Order;
            return "";
        }
        else {
            return Header().TokenID();
        }
    }

    /**
     * The product type is kept in the header's day-trade field, so both accessors read and write
     * that field.
     */
    public short ProductType() {
        return Header().DayTrade();
    }

    public void setProductType(short value) {
        Header().setDayTrade(value);
    }

    /**
     * Header status and mobile flag are set for every exchange; the body is then changed per
     * exchange code, and spread bodies under codes 2, 16, 64 and 32 keep their fields. Codes
     * without a case change only the header. Order must not be null, since its exchange code is
     * read here.
     */
    public void SetCancelled() {
        Header().setStatus((short) 4);
        Header().SetMobileFlag();
        switch (Order.Exchange()) {
            case 1: {
                // The single-order body is reset to a cancellation message: reserved flags
                // cleared, the code from the transaction-code setter written, error code and
                // second timestamp zeroed.
                OrderEntryRequest oer = (OrderEntryRequest) Order;
                oer.ClearReservedFlags();
                oer.setModCxlBy("T");
                oer.setSuspended(" ");
                oer.MessageHeader.setTranscationCode((short)2070);
                oer.MessageHeader.setErrorCode((short)0);
                oer.MessageHeader.setTimeStamp2(0);
            }
            break;
            case 2:{
                if(!IsSpread()){
                    MsOeRequest mooer = (MsOeRequest) Order;
                    mooer.ClearReservedFlags();
                    mooer.setModCxlBy("T");
                    mooer.MessageHeader.setTranscationCode((short)2070);
                    mooer.MessageHeader.setErrorCode((short)0);
                    mooer.MessageHeader.setTimeStamp2(0);
                }

            }
            break;
            case 16:{
                if(!IsSpread()){
                    com.velvidex.exchangeprotocols.NseCD.MsOeRequest mooer = (com.velvidex.exchangeprotocols.NseCD.MsOeRequest) Order;
                    mooer.ClearReservedFlags();
                    mooer.setModCxlBy("T");
                    mooer.MessageHeader.setTranscationCode((short)2070);
                    mooer.MessageHeader.setErrorCode((short)0);
                    mooer.MessageHeader.setTimeStamp2(0);
                    mooer.setPrice(mooer.Price());  // UPDATING CALL
                }

            }
            break;
            case 64:{
                if(!IsSpread()){
                    com.velvidex.exchangeprotocols.Ncdex.MsOeRequest mooer = (com.velvidex.exchangeprotocols.Ncdex.MsOeRequest) Order;
                    mooer.ClearReservedFlags();
                    mooer.setModCxlBy("T");
                    mooer.MessageHeader.setTranscationCode((short)2070);
                    mooer.MessageHeader.setErrorCode((short)0);
                    mooer.MessageHeader.setTimeStamp2(0);
                }
            }
            break;
            case 32: {
                if (!(Order instanceof SpreadEntry)) {
                    com.velvidex.exchangeprotocols.MCX.OrderEntry mcxOer = (com.velvidex.exchangeprotocols.MCX.OrderEntry) Order;
                    mcxOer.setOrderType((short) 3);    // 3-cancel
                    mcxOer.setReason("");
                }
            }
            break;
            case 4:{
                OrderEntry oer = (OrderEntry) Order;
                oer.setOrderType( (short)3);
            }
        }
    }

    /**
     * Builds a prefix from header details that differ from the plain case, such as a user ID that
     * differs from the account number, a product type other than 1, and each set Flag1 bit that
     * has a label, and passes it to the body's display string.
     */
    @Override
    public String toString() {
        String prefix = "";
        if (!Header().UserID().equals(Order.AccountNumber()))
            prefix += " EntityID " + Header().UserID();
        if (ProductType() != 1)
            prefix += " " + Enums.ProductType.toString(ProductType());
        // Each bit is tested on its own, so an order with several flags set gets every matching
        // label, in the order of these tests.
        if ((Header().Flag1() & 64) == 64) {
            prefix += " Auto Spread # " + Short.toString(Header().BasketNo());
        }
        if ((Header().Flag1() & 16) == 16) {
            prefix += " MTM Loss Square Off";
        }
        if ((Header().Flag1() & 32) == 32) {
            prefix += " MTM Loss Square Off by Admin";
        }
        if ((Header().Flag1() & 1) == 1) {
            prefix += " Intraday Square Off";
        }
        if ((Header().Flag1() & 128) == 128) {
            prefix += " External";
        }
        if ((Header().Flag1() & 512) == 512) {
            prefix += " Admin Sq Off";
        }
        return Order.DisplayString(prefix, "");
    }

    public String Label1() {
        if (Order == null) return "";
        return Order.Symbol() + " " + Order.Series();
    }

    /**
     * Exchange codes 1 and 4 never show a strike; for other codes a zero strike gives an empty
     * label, otherwise the formatted strike followed by the option type.
     */
    public String Label2() {
        if (Order == null) return "";
        switch (Order.Exchange()) {
            case 1:
            case 4:
                return "";

            default:
                if (Order.StrikePrice() == 0) return "";
                return Packet.strikePriceFormat.format(Order.StrikePrice()) + " " + Order.OptionType();
        }
    }

    /**
     * The trim drops the joining space when Label2 is empty, so a symbol ABC with series EQ and no
     * strike gives "ABC EQ".
     */
    public String Label0() {
        return (Label1() + " " + Label2()).trim();
    }

    public boolean IsExpanded = false;

}
