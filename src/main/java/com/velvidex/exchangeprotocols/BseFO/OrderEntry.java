/*
 * Reuses the Bse order-entry packet unchanged under the BseFO package.
 */
package com.velvidex.exchangeprotocols.BseFO;

public class OrderEntry extends com.velvidex.exchangeprotocols.Bse.OrderEntry {
}
