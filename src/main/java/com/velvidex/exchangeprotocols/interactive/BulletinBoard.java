/*
 * Turns incoming orders, trades, order failures and admin messages into a UI notification and a
 * toast through MyGlobal. The three counters are static, so they add up across all instances for
 * the life of the process. Nothing here resets them, and each notification shows the running
 * total.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.AdminMessage;
import com.velvidex.exchangeprotocols.General.FailedOrder;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.MyGlobal;

public class BulletinBoard {

	public BulletinBoard() {

	}

	private static int ordersCount ;
	private static int tradesCount ;
	private static int failedCount ;

	private String orderNotification() {
		ordersCount++;
		return "Orders Received = " + ordersCount;
	}

	private String tradeNotification() {
		tradesCount++;
		return "Trades Received = " + tradesCount;
	}

	private String failedNotification() {
		failedCount++;
		return "Failures Received = " + failedCount;
	}

	public void DisplayOrder(GenOrder order, boolean bulkOrder) {
		// Bulk orders return early, so they produce no notification or toast and do not advance
		// the order count.
		if (bulkOrder)
			return;
		MyGlobal.ui.displayNotification(orderNotification(), 1);
		MyGlobal.showToast(order.toString(), MessageSource.ORDER, order);
	}

	public void DisplayFailedOrder(FailedOrder failedOrder) {
		MyGlobal.ui.displayNotification(failedNotification(), 1);
		MyGlobal.showToast(failedOrder.toString(), MessageSource.FAILED_ORDER, failedOrder);
	}

	public void DisplayTradeMessage(GenTrade trade) {
		MyGlobal.ui.displayNotification(tradeNotification(), 2);
		MyGlobal.showToast(trade.toString(), MessageSource.TRADE, trade);
	}

	public void DisplayAdminMessage(AdminMessage adminMessage) {
		// Passes the message's time as the second argument, where the other methods pass a fixed 1
		// or 2.
		MyGlobal.ui.displayNotification(adminMessage.Message(), adminMessage.Time());
		MyGlobal.showToast(adminMessage.Message(), MessageSource.ADMIN_MESSAGE, adminMessage);
	}

}
