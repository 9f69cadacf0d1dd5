/*
 * Wraps a display message with a time in seconds, an exchange code and a type tag. It is built
 * either from an ITransactable, with type Transaction and the time converted by
 * Packet.secondsSince1980, or from raw values for exchange and admin messages. Two comparators
 * sort these entries by time.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.protocols.ITransactable;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.Comparator;

/**
 * Struct for holding a message with order, trade or machine time.
 */
public class StringTransaction {

    /**
     * Sorts newest first, because a larger time compares as smaller; times 5 and 9 sort as 9, 5,
     * and equal times keep their order under a stable sort such as Collections.sort.
     */
    public static Comparator Desc_Time_Comparator = new Comparator<StringTransaction>() {
        @Override
        public int compare(StringTransaction lhs, StringTransaction rhs) {
            if(lhs.time == rhs.time) return 0;
            if(lhs.time > rhs.time) return -1;
            else return 1;
        }
    };


    /**
     * Oldest first, the mirror of Desc_Time_Comparator; times 9 and 5 sort as 5, 9.
     */
    public static Comparator Asc_Time_Comparator = new Comparator<StringTransaction>() {
        @Override
        public int compare(StringTransaction lhs, StringTransaction rhs) {
            if(lhs.time == rhs.time) return 0;
            if(lhs.time > rhs.time) return 1;
            else return -1;
        }
    };

    public static class Type {
        public static int ExchangeMsg = 1, AdminMsg = 2, Transaction = 0;
    }

    public String message;

    public ITransactable transaction=null;

    /**
     * Seconds as produced by Packet.secondsSince1980; TransactionsDump.Add drops any entry whose
     * time is 0.
     */
    public int time;

    public int type;

    public short exchange;

    public String strTime() {
        return Packet.msgTime(this.time);
    }

    public StringTransaction(ITransactable trans, String orderStr) {
        transaction = trans;
        message = orderStr;
        exchange = trans.Exchange();
        type = Type.Transaction;
        time = Packet.secondsSince1980(trans.Time());

    }

    public StringTransaction(String message, int type, int time, short exch) {
        this.message = message;
        this.exchange = exch;
        this.type = type;
        this.time = time;

    }


}
