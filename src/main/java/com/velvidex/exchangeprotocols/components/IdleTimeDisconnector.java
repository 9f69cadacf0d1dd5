/*
 * Runs as a timer task that logs the terminal off after a set time without interaction, or once
 * the day of year differs from the day in lastLoginTime. Activity is recorded through reset. Each
 * tick calls run, which checks hasExpired. When that is true, run forcibly disconnects the order,
 * broadcast and chart connections and restarts the idle count.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.startup.TcpConnection;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimerTask;

public class IdleTimeDisconnector extends TimerTask {
    private int lastInteractionSecs = Packet.nowAsSecondsSince1980();
    public GregorianCalendar lastLoginTime = new GregorianCalendar();
    /**
     * Idle limit in seconds: five minutes until setIdlingTime replaces it.
     */
    private int idlingSeconds=(5*60);
    public IdleTimeDisconnector(){
        // global parameter 14 holds the idling time in minutes
        this.setIdlingTime(Integer.valueOf(MyGlobal.globals.get(14,Integer.toString(MyGlobal.ui.IdlingTime()))));
    }

    @Override
    public void run() {
        if(this.hasExpired()){
            if(MyGlobal.opsConnection !=null && MyGlobal.opsConnection.IsConnected()){
                // Only the order connection sets the idle log-off flag and shows a toast; the
                // broadcast and chart disconnects pass false as the first argument.
                MyGlobal.isIdelTimeLogOff = true;
                MyGlobal.opsConnection.Disconnect(true, TcpConnection.DisconnectSource.FORCED);
                MyGlobal.showToast("Logged Off as terminal idle.", MessageSource.IDLE_TIME, null);
            }
            if(MyGlobal.broadcastHub !=null &&  MyGlobal.broadcastHub.IsConnected()){
                MyGlobal.broadcastHub.Disconnect(false, TcpConnection.DisconnectSource.FORCED);
            }
            if(MyGlobal.chartServer !=null && MyGlobal.chartServer.IsConnected()){
                MyGlobal.chartServer.Disconnect(false, TcpConnection.DisconnectSource.FORCED);
            }
            this.reset();
        }
    }
    public void reset(){ this.lastInteractionSecs = Packet.nowAsSecondsSince1980();}
    public boolean hasExpired(){
        GregorianCalendar now = new GregorianCalendar();
        // A change of calendar day since lastLoginTime counts as expired, whatever the idle
        // seconds.
        if(now.get(Calendar.DAY_OF_YEAR) != this.lastLoginTime.get(Calendar.DAY_OF_YEAR)){
            return true;
        }
        int secs = Packet.nowAsSecondsSince1980() - this.lastInteractionSecs;
        // With a 10-minute setting the limit is 600 seconds, so 599 idle seconds is not expired
        // but 600 is.
        return (secs  < idlingSeconds) ? false : true;
    }
    public void setIdlingTime(int time){
        try {
            // Zero or negative minutes fall back to five minutes; any other value is turned from
            // minutes into seconds.
            if (time <= 0) {
                this.idlingSeconds = (5 * 60);
            } else {
                this.idlingSeconds = time * 60;
            }
        }catch (Exception ex){
            this.idlingSeconds = (5 * 60);
        }
    }
}
