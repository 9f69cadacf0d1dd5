/*
 * Adds no members, so every behaviour comes from ExchangeOrderFactory.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

public class BseCDOrderFactory extends ExchangeOrderFactory {

}
