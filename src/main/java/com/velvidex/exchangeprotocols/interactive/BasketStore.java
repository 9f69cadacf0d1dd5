/*
 * Static basket hooks whose bodies are empty: every update and Clear does nothing, and
 * LargestBasketNo returns 0.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;

public class BasketStore {

	public BasketStore() {
	}

	public static void Clear() {
	}

	public static void UpdateTradeChanged(GenTrade trade, GenOrder order) {

	}

	public static void UpdateOrder(GenOrder order, boolean isLive) {

	}

	public static short LargestBasketNo() {
		return 0;

	}

}
