/*
 * Callback contract for receivers of each new index tick.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.protocols.tick;

public interface IIndexUpdateable {
    void update(tick indexTick);
}
