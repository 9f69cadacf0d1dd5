/*
 * Listener that receives order updates, with a silent flag, and failed-order notices.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.FailedOrder;
import com.velvidex.exchangeprotocols.General.GenOrder;

public interface IOrderUpdateable {
	
	void UpdateOrder(GenOrder order, boolean silent);

	void UpdateFailedOrder(FailedOrder failedOrder);

}
