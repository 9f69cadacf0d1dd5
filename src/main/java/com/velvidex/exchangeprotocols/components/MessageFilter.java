/*
 * Decides whether a message or transaction passes the selected exchange and type, where exchange 0
 * accepts every exchange.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.interactive.StringTransaction;
import com.velvidex.exchangeprotocols.protocols.ITransactable;

public class MessageFilter
{
    public short exchange=0;
    public int type= StringTransaction.Type.Transaction;
    public MessageFilter(){}
    public boolean isFilterable(StringTransaction txn){
       if(this.exchange != (short)0){
           if(txn.exchange != this.exchange){return false;}
       }
       return (this.type == txn.type);
    }
    /**
     * These pass only while the filter type is Transaction, and after that only the exchange is
     * checked.
     */
    public boolean isFilterable(ITransactable txn){
        if(this.type != StringTransaction.Type.Transaction){return false;}
        if(this.exchange != (short)0){
            if(txn.Exchange() != this.exchange){return false;}
        }
        return true;
    }
}
