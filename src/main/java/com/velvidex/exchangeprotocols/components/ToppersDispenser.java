/*
 * Tracks observers of toppers lists and the filters requested so far. request sends the observer's
 * filter to the chart server or to the ops link, and caches a clone of each new filter.
 * responseReceived parses a reply, matches it to a cached filter with equals, refills that filter
 * and pushes it to every observer.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.General.ToppersFilter;
import com.velvidex.exchangeprotocols.General.ToppersInfo;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.interactive.IToppersUpdateable;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class ToppersDispenser {
    private ArrayList<IToppersUpdateable> _observers = new ArrayList<>();
    private ArrayList<ToppersFilter> toppers = new ArrayList<>();
    public void subscribe(IToppersUpdateable tu){
        if(!_observers.contains(tu)){
            _observers.add(tu);
        }
    }
    public void unsubscribe(IToppersUpdateable tu){
        _observers.remove(tu);
    }
    /**
     * The loop sits inside the try, so an exception from one observer stops delivery to the
     * observers after it.
     */
    public void update(ToppersFilter tp){
        try{
            for(IToppersUpdateable tu : _observers){
                tu.update(tp);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * A cached filter equal to the observer's fills it at once from earlier data; the request is
     * sent in either case.
     */
    public void request(IToppersUpdateable tu){
        tu.filter().Infos.clear();
        tu.filter().setUser(MyGlobal.userDetails.UserID);
        ToppersFilter tp = find(tu.filter());
        if(tp != null){
            tu.filter().FillFrom(tp);
        }else{
            toppers.add(tu.filter().clone());
        }
        if(MyGlobal.ui.isChartServerEnabled()) {
            MyGlobal.sendToChartServer(tu.filter().getBytes());
        }else{
            MyGlobal.sendToOps(tu.filter().getBytes());
        }
    }
    public void responseReceived(byte[] headers){
        //62-byte filter header followed by 20-byte info records
        byte[] header = new byte[62];
        System.arraycopy(headers, 0, header, 0, 62);
        ToppersFilter tf = new ToppersFilter(header);
        int pos = 62;
        // Records whose instrument is not found by exchange name plus token are dropped. A
        // trailing block shorter than 20 bytes makes arraycopy throw.
        while(pos < headers.length){
            byte[] data = new byte[20];
            System.arraycopy(headers, pos, data,0,data.length);
            ToppersInfo ti = new ToppersInfo(data);
            Instrument instr = MyGlobal.getInstrument(Enums.Exchange.toString(tf.Exchange()) + ti.Token());
            if(instr != null){
                ti.instrument = instr;
                tf.Infos.add(ti);
            }
            pos += 20;
        }
        // A reply that matches no requested filter is ignored.
        ToppersFilter tp = find(tf);
        if(tp != null){
            tp.FillFrom(tf);
            update(tp);
        }
    }
    public ToppersFilter find(ToppersFilter position){
        for(ToppersFilter p : toppers){
            if(p.equals(position)){
                return p;
            }
        }
        return null;
    }
}
