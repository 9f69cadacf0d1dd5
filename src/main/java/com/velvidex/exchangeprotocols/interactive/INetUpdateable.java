/*
 * Listener contract for net-position changes: trade product modifications, list changes with a
 * print counter, net product modifications, and newly added trades together with their orders.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.NetProductModification;
import com.velvidex.exchangeprotocols.General.TradeProductModification;

public interface INetUpdateable {

	void UpdateNetTradeProductModified(
			GenTrade trade,
			TradeProductModification modification);

	void UpdateNetListChanged(PositionEventArgs args,
			int printCounter);

	void UpdateNetProductMoficiation(
			
			NetProductModification netProductModification);

	void UpdateNetTradeAdded(GenTrade genTrade,
			GenOrder order);

}
