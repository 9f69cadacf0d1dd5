/*
 * A single update callback with no arguments.
 */
package com.velvidex.exchangeprotocols.interactive;

public interface IHoldingsUpdateable {
    void update();
}
