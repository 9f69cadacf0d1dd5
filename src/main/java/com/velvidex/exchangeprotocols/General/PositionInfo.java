/*
 * Carries the instrument details attached to a Position: account, side, exchange, symbol, series,
 * option type, strike, expiry and value multiplier, plus a reference to the position passed in.
 * Position delegates its Symbol, Expiry, StrikePrice and ValueMultiplier reads here. The
 * ITransactable members return fixed values and their setters ignore the argument, so an instance
 * carries no sequence or order number of its own.
 */
package com.velvidex.exchangeprotocols.General;

import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.GregorianCalendar;

public class PositionInfo implements ITransactable {
    private String _account;
    public String AccountNumber() {
        return _account;
    }
    public void setAccountNumber(String value) {
        _account = value;
    }

    /**
     * Shows the account number as the client.
     */
    public  String DisplayClient() { return _account; }

    private short _buySell;
    public short BuySell() {
        return _buySell;
    }
    public void setBuySell(short value) {
        _buySell = value;
    }

    private short _proClient;
    public short ProClient() {
        return _proClient;
    }
    public void setProClient(short value) {
        _proClient = value;
    }

    private short _exchange;
    public short Exchange() {
        return _exchange;
    }

    private String _symbol;
    public String Symbol() {
        return _symbol;
    }
    public void setSymbol(String value) {
        _symbol = value;
    }

    private String _series;
    public String Series() {
        return _series;
    }
    public void setSeries(String value) {
        _series = value;
    }

    private GregorianCalendar _expiry = Packet.dateFromSecondsSince1980(0);
    private int _intExpiry;
    public GregorianCalendar Expiry() {
        return _expiry;
    }
    public int intExpiry() {
        return _intExpiry;
    }

    private float _strikePrice;
    public float StrikePrice() {
        return _strikePrice;
    }

    private String _optionType;
    public String OptionType() {
        return _optionType;
    }

    private float _valueMultiplier;
    public float ValueMultiplier() {
        return _valueMultiplier;
    }

    private Position _position;

    /**
     * Trims every string argument, so none may be null. Expiry is kept twice, as the calendar
     * returned by Packet.datePortionOnly and as an integer seconds count. That integer is what
     * IsOption and Position test to decide whether an expiry exists.
     */
    public PositionInfo(String account, short buySell, short proClient, short exchange, String symbol, String series, String optionType,
                        float strikePrice, GregorianCalendar expiry, Position value, float valueMultiplier) {
        _account = account.trim();
        _buySell = buySell;
        _proClient = proClient;
        _exchange = exchange;
        _symbol = symbol.trim();
        _series = series.trim();
        _optionType = optionType.trim();
        _strikePrice = strikePrice;
        expiry.getTime();
        _expiry = Packet.datePortionOnly(expiry);
        _position = value;
        _valueMultiplier = valueMultiplier;
        _intExpiry = Packet.secondsSince1980(expiry);
    }

    public GregorianCalendar Time() {
        return new GregorianCalendar();
    }
    @Override
    public long SequenceNumber() {
        return 0;
    }
    @Override
    public void setSequenceNumber(long value) {

    }
    public long ExchangeOrderNumber() {
        return 0;
    }

    @Override
    public String StrExchangeOrderNumber() {
        return "0";
    }
    @Override
    public void setStrExchangeOrderNumber (String value) {
    }
    @Override
    public void setExchangeOrderNumber (long value) {

    }

    @Override
    public boolean IsNewerThan(ITransactable message) {
        return false;
    }

    @Override
    public boolean IsEqualTo(String accountNumber, String orderID, int price) {
        return false;
    }

    @Override
    public ITransactable Clone() {
        return null;
    }

    @Override
    public int LogTime() {
        return 0;
    }

    /**
     * An option needs all three: a nonzero expiry, a nonzero strike and a non-blank option type.
     */
    public boolean IsOption() {
        if (intExpiry() == 0) return false;
        if (StrikePrice() == 0) return false;
        return (!_optionType.trim().equals(""));
    }
}
