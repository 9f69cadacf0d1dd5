/*
 * Callback contract for receivers of instrument updates and renewals, and of the
 * broadcast-connected notice.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.scrips.Instrument;

public interface IPacketUpdateable{
    Object provider();
    void broadcastIsNowConnected();
    void update(Instrument instrument);
    void renew(Instrument instrument, int index);
}
