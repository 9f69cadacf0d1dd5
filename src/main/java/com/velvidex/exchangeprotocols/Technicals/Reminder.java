/*
 * Encodes and decodes a reminder packet held in the byte buffer that Packet wraps: a 96-byte fixed
 * area, optionally followed by a text payload. The full constructor writes each field at a fixed
 * offset, and the accessors read them back from the same offsets. The first two shorts are
 * big-endian and the numeric fields after them are little-endian. The flag word read by Flags
 * drives isPending, isTriggered and isRejected, which in turn pick the title and message texts.
 */
package com.velvidex.exchangeprotocols.Technicals;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

public class Reminder extends Packet {
    /**
     * Size of the fixed area; getPayload treats everything from this offset onward as payload.
     */
    public static final int PacketSize=96;

    /**
     * Always 0, so every offset below is absolute within the buffer.
     */
    private short baseOffset = 0;

    public Reminder(byte[] buffer) {
        super(buffer);
    }

    public Reminder() {
        this(new byte[PacketSize]);
    }

    public Reminder(short exchange, int token, String clientID, String userMessage, String payload, FlagEnum flag, int lastModified)
    {
        // The buffer is PacketSize plus payload.length() bytes; a null payload throws
        // NullPointerException here, before anything is written.
        this(new byte[PacketSize + payload.length()]);

        // The length field holds the whole buffer size, e.g. a 20-character payload gives 96 + 20
        // = 116.
        shortToBigEndian((short)(PacketSize + payload.length()), baseOffset + 0);//messageLength
        shortToBigEndian((short)0x3468, baseOffset + 2);//tcode
        shortToLittleEndian(exchange, baseOffset + 4);//exchange
        intToLittleEndian(token, baseOffset + 6);//Token
        // The constructor takes a single FlagEnum, so it sets one flag bit; a word with several
        // bits can only come from a received buffer.
        intToLittleEndian(flag.value, baseOffset + 10);//flags
        intToLittleEndian(lastModified, baseOffset + 14);

        putString(baseOffset + 18, clientID, 10);

        putString(baseOffset + 28, userMessage, 64);

        // The payload is written after the fixed 96 bytes, where getPayload reads it; the int at
        // 92 stays PriceAtTrigger's.
        putString(baseOffset + 96, payload, payload.length());
    }

    public short MessageLength() {
        return shortFromBigEndian(baseOffset + 0);
    }

    public short TCode() {
        return shortFromBigEndian(baseOffset + 2);
    }

    public short Exchange() {
        return shortFromLittleEndian(baseOffset + 4);
    }

    public int Token() {
        return intFromLittleEndian(baseOffset + 6);
    }
    public int Flags(){return intFromLittleEndian(baseOffset + 10);}
    public int LastModified(){return intFromLittleEndian(baseOffset + 14);}

    public String UserID() {
        return getString(baseOffset + 18, 10);
    }

    public String Message() {
        return getString(baseOffset + 28, 64);
    }
    public float PriceAtTrigger() {
        // The raw int is scaled by 0.0001, e.g. 1234500 reads as 123.45; the full constructor
        // never writes this field, so it reads 0 there.
        return intFromLittleEndian(baseOffset + 92) * 0.0001f;
    }
    public String strPriceAtTrigger(){
        float price=PriceAtTrigger();
        // A zero price gives an empty string rather than a formatted zero.
        return price == 0 ? "" : PriceToString(Exchange(), price);
    }

    public String ID() {
        // The key is the exchange name, the token, a dash and the message text, so two reminders
        // on one instrument differ only by their message.
        return Enums.Exchange.toString(Exchange()) + Integer.toString(Token()) + "-" + Message();
    }
    public String TokenID() {
        return Enums.Exchange.toString(Exchange()) + Integer.toString(Token());
    }

    /**
     * Each value is a separate bit, so one flag word can carry several states and is tested by
     * masking.
     */
    public enum FlagEnum
    {
        None(0),
        New(1),
        Modified(2),
        DeletedByUser(4),
        Triggered(8),
        Rejected(0x10)
        ;

        public int value;

        FlagEnum(int value)
        {
            this.value = value;
        }

    }


    /**
     * True when either the New or the Modified bit is set, whatever the other bits are.
     */
    public boolean isPending() {
        if ((Flags() & FlagEnum.New.value) == FlagEnum.New.value)
            return true;
        return (Flags() & FlagEnum.Modified.value) == FlagEnum.Modified.value;
    }

    public boolean isTriggered() {
        return (Flags() & FlagEnum.Triggered.value) == FlagEnum.Triggered.value;

    }

    public boolean isRejected() {
        return (Flags() & FlagEnum.Rejected.value) == FlagEnum.Rejected.value;
    }

    public String MessageTitle() {
        // Triggered is checked before rejection, so a word with both bits titles as triggered;
        // with neither bit the title is empty.
        if(isTriggered())
            return "Reminder Triggered";
        if (isRejected())
            return "Reminder Rejected";
        return "";
    }

    public String getPayload() {
        // A buffer of exactly 96 bytes has no payload and gives an empty string.
        if (_buffer.length > PacketSize) {
            return getString(PacketSize, _buffer.length - PacketSize);
        }
        return "";
    }

    public static class Condition
    {
        /**
         * The constructor always overwrites this default with its argument, null included.
         */
        public ConditionType Type=ConditionType.Formula;
        public String Expression;

        public Condition(String expression,ConditionType type){
            Expression=expression;
            Type=type;
        }
    }
    public enum ConditionType {
        Formula(0), Technical(1), Radar(2);

        private int value;

        private ConditionType(int value) {
            this.value = value;
        }
    }

    public String triggerMessage() {
        // When no instrument matches the key the label is skipped, giving "REMINDER Triggered:  "
        // (two spaces) followed by the message.
        Instrument instrument=MyGlobal.getInstrument(TokenID());
        String str="REMINDER Triggered: ";
        if(instrument!=null){
            str+=instrument.scrip.Label0();
        }
        str+=" "+ Message();
        return str;
    }

    public String rejectMessage() {
        String str="REMINDER Rejected";
        str+=": " + Message();
        return str;
    }

    @Override
    public int length()
    {
        return PacketSize;
    }



}
