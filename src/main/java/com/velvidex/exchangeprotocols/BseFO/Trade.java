/*
 * Reuses the Bse trade packet unchanged under the BseFO package.
 */
package com.velvidex.exchangeprotocols.BseFO;

public class Trade extends com.velvidex.exchangeprotocols.Bse.Trade {
}
