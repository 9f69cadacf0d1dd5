/*
 * Listener for trade events, each paired with its order: product modification, trade change and
 * stop-loss trigger.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;

public interface ITradeUpdateable {

	void UpdateTradeProductModified(GenTrade trade, GenOrder order);
	void UpdateTradeChanged(GenTrade trade, GenOrder order);
	void UpdateStopLossTriggered(GenTrade trade, GenOrder order);
}
