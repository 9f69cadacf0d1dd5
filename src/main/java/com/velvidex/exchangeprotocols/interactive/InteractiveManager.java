/*
 * Keeps the client's order, trade and position books in step with messages from an order engine,
 * and sends new, modified and cancelled orders to it. Order messages, failed orders, trade
 * confirms and onstops are matched against OrderStore's entry, live and completed maps and moved
 * between them by numeric status codes. Trades that arrive before their order can take them are
 * parked in UnLoggedTrades and retried whenever that order changes. Most store changes run under
 * one shared lock. While IsInit is true and IsDownload is false, messages wait in InitialQueue
 * until OpsEngineIsNowConnected replays them in log-time order.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.Bse.OrderEntry;
import com.velvidex.exchangeprotocols.Bse.Trade;
import com.velvidex.exchangeprotocols.General.FailedOrder;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.General.Position;
import com.velvidex.exchangeprotocols.General.PositionInfo;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Ncdex.MsOeRequest;
import com.velvidex.exchangeprotocols.Ncdex.MsTradeConfirm;
import com.velvidex.exchangeprotocols.NseCm.NseCm;
import com.velvidex.exchangeprotocols.NseCm.OrderEntryRequest;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.IOrder;
import com.velvidex.exchangeprotocols.protocols.ISequenceable;
import com.velvidex.exchangeprotocols.protocols.ITrade;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.tick;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class InteractiveManager
{
	/**
	 * Highest user order number known. SetUserOrderNumber only raises it, while NewOrder and
	 * getNextUserOrderNo increment it and narrow it to short for the order.
	 */
	private int CurrentUserOrderNumber = 0;

	/**
	 * Keeps the maximum: with the counter at 40, a call with 35 leaves 40 and a call with 52 sets
	 * 52, so a replayed older order never lowers the next number handed out. This method takes no
	 * lock.
	 */
	public void SetUserOrderNumber(int userOrderNumber)
	{
		if (userOrderNumber > CurrentUserOrderNumber)
		{
			CurrentUserOrderNumber = userOrderNumber;
		}
	}

	/**
	 * Raises the counter to the largest user order number held by OrderStore, so numbers issued
	 * later stay above every stored order.
	 */
	public void RefreshUserOrderNos()
	{
		SetUserOrderNumber(OrderStore.GetLargestUserOrderNo());
	}

	// Basket Functions

	// Holds the largest basket number seen
	private short CurrentBasketNumber = 0;
	/**
	 * Guards CurrentBasketNumber only; it is separate from lock, so basket updates do not wait on
	 * order and trade processing.
	 */
	private final Object _basketLock = new Object();

	/**
	 * Raises the basket counter to the largest basket number in BasketStore; a smaller stored
	 * value leaves it unchanged.
	 */
	public void RefreshBasketOrderNos()
	{
		SetBasketOrderNumber(BasketStore.LargestBasketNo());
	}

	/**
	 * Same keep-the-maximum rule as SetUserOrderNumber, but done under _basketLock so the compare
	 * and the write cannot interleave with another caller.
	 */
	private void SetBasketOrderNumber(short newBasketSum)
	{
		synchronized (_basketLock)
		{
			if (newBasketSum > CurrentBasketNumber)
				CurrentBasketNumber = newBasketSum;
		}
	}


	// True until the ops engine has connected and the queued transactions have been processed
	private boolean IsInit = true;
	// Boolean to determine whether we downloaded from the server
	public boolean IsDownload = true;
	/**
	 * Holds orders, trades and failed orders received while IsInit is true and IsDownload is
	 * false; OpsEngineIsNowConnected sorts and replays it, then clears it.
	 */
	private ArrayList<ISequenceable> InitialQueue = new ArrayList<ISequenceable>();
	/**
	 * Single monitor for the order, trade, onstop and unlogged-trade state. Java monitors are
	 * reentrant, so the replay started from OpsEngineIsNowConnected can call the public handlers,
	 * which take this lock again, without deadlock.
	 */
	private final Object lock = new Object();

	// UnLoggedTrades are trades received before the order they belong to could be matched
	private ArrayList<GenTrade> UnLoggedTrades = new ArrayList<GenTrade>();

	// A cache of all the onstops, keyed by trade id
	public HashMap<String, GenTrade> OnStops = new HashMap<String, GenTrade>();

	/**
	 * Applies a failed-order message to the stored order it refers to, looked up first by
	 * LiveOrder_ID in LiveOrders and then by ClientINOrder_ID in InOrders, and hands the result to
	 * FailedOrderReceived. Status 12 restores or retires the stored order. Statuses 10, 9 and 13
	 * revert a modification, retire or mark an entry-book order, or file an unknown order as
	 * completed. Runtime exceptions are swallowed.
	 */
	public void ProcessFailedOrder(FailedOrder failedOrder)
	{
		// Queued failed orders are replayed through FailedOrderDownloaded rather than this method,
		// so the user check below is not applied to them.
		if (IsInit == true && IsDownload == false)
		{
			InitialQueue.add(failedOrder);
			return;
		}

		// If this user shouldnt be processed
		if (MyGlobal.userDetails.CanProcessSoloTransaction(failedOrder.GenOrder.Header().UserID(), failedOrder.Exchange(), failedOrder.GenOrder.Order.UserOrderNumber()) == false)
			return;

		try
		{
			// Just set the user order number if they are for the current user
			if (failedOrder.GenOrder.Header().UserID().equals(MyGlobal.userDetails.UserID) && failedOrder.GenOrder.Order.UserOrderNumber() > CurrentUserOrderNumber)
				SetUserOrderNumber(failedOrder.GenOrder.Order.UserOrderNumber());

			// Stays null when no stored order matches, in which case FailedOrderReceived only
			// displays and records the failure.
			GenOrder GenOnFile = null;
			synchronized (lock)
			{
				// On a live order, status 12 restores the clone kept in OriginalModOrders when the
				// order on file has status 5 and drops that clone; an on-file status of 4 goes
				// back to 2. An order still in InOrders is set to 10 and moved to CompletedOrders
				// instead.
				if (failedOrder.GenOrder.Header().Status() == 12)
				{
					if (OrderStore.LiveOrders.containsKey(failedOrder.GenOrder.Order.LiveOrder_ID()))
					{
						String LiveOrderID = failedOrder.GenOrder.Order.LiveOrder_ID();
						GenOnFile = OrderStore.LiveOrders.get(LiveOrderID);
						if (GenOnFile.Header().Status() == 5)
						{
							GenOrder originalOrder = OrderStore.OriginalModOrders.get(LiveOrderID);
							OrderStore.LiveOrders.get(LiveOrderID).ReplaceWith(originalOrder);
							OrderStore.OriginalModOrders.remove(LiveOrderID);
						}
						else if (GenOnFile.Header().Status() == 4)
							GenOnFile.Header().setStatus((short) 2);
					}
					else if (OrderStore.InOrders.containsKey(failedOrder.GenOrder.Order.ClientINOrder_ID()))
					{
						GenOnFile = OrderStore.InOrders.get(failedOrder.GenOrder.Order.ClientINOrder_ID());
						GenOnFile.Header().setStatus((short) 10);
						// Filed under LiveOrder_ID, the key ProcessOutOrder and
						// ProcessTradeConfirm use when they look in CompletedOrders.
						OrderStore.CompletedOrders.put(GenOnFile.Order.LiveOrder_ID(), GenOnFile);
						OrderStore.InOrders.remove(failedOrder.GenOrder.Order.ClientINOrder_ID());
					}

					// The order's state may have changed, so trades parked for it are retried now.
					ProcessUnLoggedTrades(failedOrder.GenOrder.Order.LiveOrder_ID());
				}

				// Tests the incoming status, which cannot be 12 here as well, so at most one of
				// the two blocks acts on a given message.
				if (failedOrder.GenOrder.Header().Status() == 10 || failedOrder.GenOrder.Header().Status() == 9 || failedOrder.GenOrder.Header().Status() == 13)
				{
					if (OrderStore.LiveOrders.containsKey(failedOrder.GenOrder.Order.LiveOrder_ID()))
					{
						// A rejected modification reverts the order to its original
						if (failedOrder.GenOrder.Header().Status() == 13)
						{
							// Only status 13 acts on a live order, and only when a modification
							// original was kept; a live order with incoming status 10 or 9 is left
							// as it is.
							String LiveOrderID = failedOrder.GenOrder.Order.LiveOrder_ID();
							if (OrderStore.OriginalModOrders.containsKey(LiveOrderID))
							{
								GenOrder originalOrder = OrderStore.OriginalModOrders.get(LiveOrderID);
								OrderStore.LiveOrders.get(LiveOrderID).ReplaceWith(originalOrder);
								OrderStore.OriginalModOrders.remove(LiveOrderID);
								GenOnFile = OrderStore.LiveOrders.get(LiveOrderID);
							}
						}
					}
					else if (OrderStore.InOrders.containsKey(failedOrder.GenOrder.Order.ClientINOrder_ID()))
					{
						// A rejected client order is moved to completed
						if (failedOrder.GenOrder.Header().Status() == 10)
						{
							GenOnFile = OrderStore.InOrders.get(failedOrder.GenOrder.Order.ClientINOrder_ID());
							GenOnFile.Header().setStatus((short) 10);
							OrderStore.CompletedOrders.put(GenOnFile.Order.LiveOrder_ID(), GenOnFile);
							OrderStore.InOrders.remove(failedOrder.GenOrder.Order.ClientINOrder_ID());
						}
						else if (failedOrder.GenOrder.Header().Status() == 9)
						{
							// Status 9 leaves the order in InOrders and only changes its status,
							// unlike status 10, which retires it to CompletedOrders.
							OrderStore.InOrders.get(failedOrder.GenOrder.Order.ClientINOrder_ID()).Header().setStatus((short) 9);
							GenOnFile = OrderStore.InOrders.get(failedOrder.GenOrder.Order.ClientINOrder_ID());
						}
					}
					else
					{
						if (failedOrder.GenOrder.Header().Status() == 10)
						{
							// An order found nowhere is cloned into CompletedOrders keyed by its
							// ClientINOrder_ID rather than its LiveOrder_ID.
							GenOnFile = failedOrder.GenOrder.Clone();
							OrderStore.CompletedOrders.put(GenOnFile.Order.ClientINOrder_ID(), GenOnFile);
						}
						else if (failedOrder.GenOrder.Header().Status() == 9)
						{
							GenOnFile = failedOrder.GenOrder.Clone();
							OrderStore.CompletedOrders.put(GenOnFile.Order.ClientINOrder_ID(), GenOnFile);
						}
					}
				}
				// Runs inside the lock with the current IsInit, so failures are not shown on the
				// bulletin board during initialisation.
				FailedOrderReceived(failedOrder, GenOnFile, null, IsInit);
			}
		}
		catch (RuntimeException ex)
		{

		}
	}

	/**
	 * Shows the failure unless initialising, stores the failure text on the matched order and
	 * raises an added alert for it, stores orderToAdd when one is given, and always writes the
	 * failure to TransactionsDump.
	 */
	private void FailedOrderReceived(FailedOrder failedOrder, GenOrder matchingOrder, FailedOrder orderToAdd, boolean init)
	{
		// Do not show the failed orders at initialisation
		if (init == false)
			MyGlobal.bulletinBoard.DisplayFailedOrder(failedOrder);

		if (matchingOrder != null)
		{
			// FailedParameters is rendered with toString, so the stored text is whatever that type
			// prints.
			matchingOrder.FailedString = failedOrder.FailedParameters.toString();
			OrderStore.AlertOrderAdded(matchingOrder);
		}

		if (orderToAdd != null)
			OrderStore.AddFailedOrder(orderToAdd);

		TransactionsDump.AddFailedOrder(failedOrder);
	}

	// Processes an order message received for this user.
	public void ProcessOutOrder(final GenOrder incomingOrder)
	{
		// Handles an order message. It filters by user, raises the user order counter for the
		// logged-in user's own orders, may queue during initialisation, and otherwise routes the
		// order to one update method by where it is stored. The update result, the raw message and
		// a copy taken before the update go to OutOrderReceived, and trades parked for the order
		// are retried.
		if (MyGlobal.userDetails.CanProcessSoloTransaction(incomingOrder.Header().UserID(), incomingOrder.Exchange(), incomingOrder.Order.UserOrderNumber()) == false)
			return;

		// If this is an order for the current user, make sure the user order number is higher than this.
		if (incomingOrder.Header().UserID().equals(MyGlobal.userDetails.UserID) && incomingOrder.Order.UserOrderNumber() > CurrentUserOrderNumber)
			SetUserOrderNumber(incomingOrder.Order.UserOrderNumber());

		// If this is an initialisation order, add it to a special queue (sequenced by time)
		// then return.
		if (IsInit == true && IsDownload == false)
		{
			InitialQueue.add(incomingOrder);
			return;
		}

		IOrder clonedOrder = null;
		// Copied before any update method runs, because UpdateNotFoundOrder and
		// UpdatePrematureTrades change the incoming order; the dump receives the order as it
		// arrived.
		clonedOrder = (IOrder)incomingOrder.Order.Clone();

		// Stays null when the message is older than the stored order or is dropped by
		// UpdateNotFoundOrder; OutOrderReceived then raises no changed alert.
		GenOrder toAdd = null;
		try
		{
			synchronized (lock)
			{
				// If the order is already live
				if (OrderStore.LiveOrders.containsKey(incomingOrder.Order.LiveOrder_ID()))
				{
					// IsNewerThan keeps a replayed or out-of-order message from overwriting a
					// later state; an older message leaves toAdd null.
					if (incomingOrder.Order.IsNewerThan(OrderStore.LiveOrders.get(incomingOrder.Order.LiveOrder_ID()).Order))
						toAdd = UpdateLiveOrder(incomingOrder);
				}
				// If the order is a completed order
				else if (OrderStore.CompletedOrders.containsKey(incomingOrder.Order.LiveOrder_ID()))
				{
					if (incomingOrder.Order.IsNewerThan(OrderStore.CompletedOrders.get(incomingOrder.Order.LiveOrder_ID()).Order))
						toAdd = UpdateClientCompletedOrder(incomingOrder);
				}
				// If the modification is an order in the entry book
				else if (OrderStore.InOrders.containsKey(incomingOrder.Order.ClientINOrder_ID()))
					toAdd = UpdateClientInOrder(incomingOrder);
				// If the order is not known yet
				else
					toAdd = UpdateNotFoundOrder(incomingOrder);

				OutOrderReceived(incomingOrder, toAdd, clonedOrder, IsInit);
				// Runs after the order update so parked trades see the order's new status and
				// volumes.
				ProcessUnLoggedTrades(incomingOrder.Order.LiveOrder_ID());
			}
		}
		catch (RuntimeException ex)
		{
			ex.printStackTrace();
		}
		// Runs outside the lock and after the catch, so every message that got past the queue
		// check subscribes its token, even when the update threw.
		MyGlobal.subscriptions.SubscribeTokenID(incomingOrder.TokenID());
	}

	/**
	 * Applies a message to a live order. The status on file (2, 8, 4 or 5) and the incoming order
	 * type pick the new status and whether the incoming body replaces the stored one; any other
	 * pair leaves the order unchanged. Statuses 6, 7 and 11 then move the order from LiveOrders to
	 * CompletedOrders. The stored GenOrder object is changed in place and returned, so other
	 * holders of it see the change.
	 */
	private GenOrder UpdateLiveOrder(GenOrder incomingOrder)
	{
		GenOrder GenOnFile = OrderStore.LiveOrders.get(incomingOrder.Order.LiveOrder_ID());

		// Act on the incoming order type according to the status of the order on file
		switch (GenOnFile.Header().Status())
		{
			case 2:

				switch (incomingOrder.Order.OrderType())
				{
					// Type 2 on a status-2 order saves a clone in OriginalModOrders before
					// swapping in the new body, so ProcessFailedOrder or a later type 8 message
					// can restore it.
					case 2:
					{
						// Keep the original so that a failed modification can be reverted
						GenOrder originalOrder = GenOnFile.Clone();
						OrderStore.OriginalModOrders.put(originalOrder.Order.LiveOrder_ID(), originalOrder);
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 5);
						break;
					}
					case 3:
						// Only the status changes; the stored body is kept.
						GenOnFile.Header().setStatus((short) 4);
						break;
					case 4:
						UpdateConfirmation(GenOnFile, incomingOrder);
						break;
					// Trades logged after the incoming order's sequence number are first applied
					// to the incoming body, so swapping it in does not lose fills already
					// recorded; UpdatePrematureTrades skips this when both filled-today counts are
					// equal. A remaining volume of zero then gives status 11, which moves the
					// order to CompletedOrders below.
					case 5:
						UpdatePrematureTrades(GenOnFile, incomingOrder);
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 2);
						GenOnFile.setProductType(incomingOrder.ProductType());
						if (GenOnFile.Order.TotalVolumeRemaining() == 0)
							GenOnFile.Header().setStatus((short) 11);
						break;
					case 6:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 6);
						break;
					case 7:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 7);
						break;
					// Type 10 gives status 8, and the order stays in LiveOrders, because the move
					// below only covers 6, 7 and 11.
					case 10:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 8);
						break;
				}
				break;

			// From status 8, type 10 only refreshes the body and leaves status 8.
			case 8:

				switch (incomingOrder.Order.OrderType())
				{
					case 4:
						UpdateConfirmation(GenOnFile, incomingOrder);
						break;
					case 5:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 2);
						break;
					case 6:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 6);
						break;
					case 7:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 7);
						break;
					case 10:
						GenOnFile.Order = incomingOrder.Order;
						break;
				}
				break;

			case 4:

				switch (incomingOrder.Order.OrderType())
				{
					case 4:
						UpdateConfirmation(GenOnFile, incomingOrder);
						break;
					case 5:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 2);
						break;
					// For exchange 1 the incoming body first takes the stored volume, remaining
					// volume and filled-today values, so those three counts survive the swap.
					case 6:
						// Keep the volumes on file for exchange 1
						if (incomingOrder.Order.Exchange() == 1)
						{
							incomingOrder.Order.setVolume(GenOnFile.Order.Volume());
							incomingOrder.Order.setTotalVolumeRemaining(GenOnFile.Order.TotalVolumeRemaining());
							incomingOrder.Order.setVolumeFilledToday(GenOnFile.Order.VolumeFilledToday());
						}
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 6);
						break;
					case 7:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 7);
						break;
					case 9:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 2);
						break;
					case 10:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 8);
						break;
				}
				break;

			// Status 5 is the state the Modify methods set when they send a change.
			// OriginalModOrders holds the clone taken before it, and types 5, 6 and 8 drop that
			// clone once it has been used.
			case 5:

				switch (incomingOrder.Order.OrderType())
				{
					case 4:
						UpdateConfirmation(GenOnFile, incomingOrder);
						break;
					// Premature trades are measured against the saved original, whose filled-today
					// count is the baseline from before the modification; the original is dropped
					// after the swap.
					case 5:
						if (OrderStore.OriginalModOrders.containsKey(incomingOrder.Order.LiveOrder_ID()))
							UpdatePrematureTrades(OrderStore.OriginalModOrders.get(incomingOrder.Order.LiveOrder_ID()), incomingOrder);
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 2);
						if (GenOnFile.Order.TotalVolumeRemaining() == 0)
							GenOnFile.Header().setStatus((short) 11);
						if (OrderStore.OriginalModOrders.containsKey(incomingOrder.Order.LiveOrder_ID()))
							OrderStore.OriginalModOrders.remove(incomingOrder.Order.LiveOrder_ID());
						break;
					case 6:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 6);
						if (OrderStore.OriginalModOrders.containsKey(incomingOrder.Order.LiveOrder_ID()))
							OrderStore.OriginalModOrders.remove(incomingOrder.Order.LiveOrder_ID());
						break;
					case 7:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 7);
						break;
					// Type 8 keeps the incoming body but lets RevertToOriginal pull values back
					// from the saved original, then returns the order to status 2; without a saved
					// original only the status is reset.
					case 8:
						if (OrderStore.OriginalModOrders.containsKey(incomingOrder.Order.LiveOrder_ID()))
						{
							GenOrder originalOrder = OrderStore.OriginalModOrders.get(incomingOrder.Order.LiveOrder_ID());
							GenOnFile.Order = incomingOrder.Order;
							GenOnFile.Order.RevertToOriginal(originalOrder.Order);
							GenOnFile.Header().setStatus((short) 2);
							OrderStore.OriginalModOrders.remove(originalOrder.Order.LiveOrder_ID());
						}
						else
							GenOnFile.Header().setStatus((short) 2);
						break;
					case 10:
						GenOnFile.Order = incomingOrder.Order;
						GenOnFile.Header().setStatus((short) 8);
						break;
				}
				break;
		}

		// Change the location of the order if it is in the completed orders.
		if (GenOnFile.Header().Status() == 6 || GenOnFile.Header().Status() == 7 || GenOnFile.Header().Status() == 11)
		{
			// CompletedOrders and LiveOrders share the LiveOrder_ID key, so put then remove
			// relocates the same object.
			OrderStore.CompletedOrders.put(GenOnFile.Order.LiveOrder_ID(), GenOnFile);
			OrderStore.LiveOrders.remove(GenOnFile.Order.LiveOrder_ID());

		}

		return GenOnFile;
	}

	/**
	 * Handles a confirmation (order type 4). For exchange 4 with incoming OrderInstrument 10, the
	 * stored body is kept and patched: it takes the confirmed price, OrderInstrument 2 and
	 * OrderBookType 1, and bits 0x4000 and 8 are cleared from OrderFlags, so flags 0x4009 become
	 * 0x0001. Every other confirmation replaces the stored body. Status becomes 2 in either case.
	 */
	private void UpdateConfirmation(GenOrder GenFromDisk, GenOrder incomingOrder)
	{
		// A BSE confirmation with order instrument 10 keeps the order on file,
		// taking the confirmed price and turning it into a limit order.
		if(incomingOrder.Order.Exchange() == 4)
		{
			if(((com.velvidex.exchangeprotocols.Bse.OrderEntry)incomingOrder.Order).OrderInstrument() == 10)
			{
				((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).setPrice(((com.velvidex.exchangeprotocols.Bse.OrderEntry)incomingOrder.Order).Price());
				((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).setOrderInstrument((short) 2);
				((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).setOrderBookType((short) 1);
				((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).setOrderFlags(((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).OrderFlags() & ~0x4000);
				((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).setOrderFlags(((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).OrderFlags() & ~8);
				// Zero counts as unset, so an exchange order number or message tag already on file
				// is never overwritten.
				if(((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).ExchangeOrderNumber() == 0L)
				{
					((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).setExchangeOrderNumber(((com.velvidex.exchangeprotocols.Bse.OrderEntry)incomingOrder.Order).ExchangeOrderNumber());
				}
				if(((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).MsgTag() == 0)
				{
					((com.velvidex.exchangeprotocols.Bse.OrderEntry)GenFromDisk.Order).setMsgTag(((com.velvidex.exchangeprotocols.Bse.OrderEntry)incomingOrder.Order).MsgTag());
				}
			}
			else
				GenFromDisk.Order = incomingOrder.Order;
		}
		else
			GenFromDisk.Order = incomingOrder.Order;

		// Set the order to received, but not working.
		GenFromDisk.Header().setStatus((short) 2);
	}

	/**
	 * Collects TradeStore trades that have the incoming order's exchange and exchange order number
	 * and a sequence number above the incoming order's, then applies them to the incoming body in
	 * ascending sequence through a TreeMap. Example: incoming sequence 40 with stored trades 43
	 * and 41 applies 41, then 43. Two trades with the same sequence number share one key, so only
	 * the one put last is applied.
	 */
	private void UpdatePrematureTrades(GenOrder originalOrder, GenOrder incomingOrder)
	{
		// If no trade confirms will have occured, do nothing.
		if (originalOrder.Order.VolumeFilledToday() == incomingOrder.Order.VolumeFilledToday())
			return;

		TreeMap Trades = new TreeMap();

		// Get the trades that would apply to this order
		for (GenTrade trade : TradeStore.Trades.values())
		{
			if (trade.Exchange() == incomingOrder.Exchange()
					&& trade.Trade.StrExchangeOrderNumber().equals(incomingOrder.Order.StrExchangeOrderNumber())
					&& trade.Trade.SequenceNumber() > incomingOrder.Order.SequenceNumber())
				Trades.put(trade.Trade.SequenceNumber(), trade);
		}

		Set set = Trades.entrySet();
		// Get an iterator
		Iterator i = set.iterator();
		// Apply the trades in sequence order
		while (i.hasNext())
		{
			Map.Entry me = (Map.Entry) i.next();
			incomingOrder.Order.UpdatePrematureTrade((GenTrade) me.getValue());
		}
	}

	/**
	 * A message for an order already in CompletedOrders does not change it; the modification
	 * original is dropped when the message is type 8 or an original exists. The stored order is
	 * still returned, so OutOrderReceived raises a changed alert.
	 */
	private GenOrder UpdateClientCompletedOrder(GenOrder incomingOrder)
	{
		GenOrder GenOnFile = OrderStore.CompletedOrders.get(incomingOrder.Order.LiveOrder_ID());

		// Drop any original kept for a modification
		if (incomingOrder.Order.OrderType() == 8 || OrderStore.OriginalModOrders.containsKey(incomingOrder.Order.LiveOrder_ID()))
			OrderStore.OriginalModOrders.remove(incomingOrder.Order.LiveOrder_ID());

		return GenOnFile;
	}

	/**
	 * Moves an entry-book order out of InOrders once the exchange answers. Types 4 and 5 give
	 * status 2 and type 10 gives 8, and these go to LiveOrders; types 6 and 7 go to
	 * CompletedOrders. Both destinations key by LiveOrder_ID, where InOrders used
	 * ClientINOrder_ID. Other types leave the order in InOrders with its status unchanged.
	 */
	private GenOrder UpdateClientInOrder(GenOrder incomingOrder)
	{
		GenOrder GenOnFile = OrderStore.InOrders.get(incomingOrder.Order.ClientINOrder_ID());
		// If the order is a live order message
		switch (incomingOrder.Order.OrderType())
		{
			case 4:
				UpdateConfirmation(GenOnFile, incomingOrder);
				break;

			case 5:
				GenOnFile.Order = incomingOrder.Order;
				GenOnFile.Header().setStatus((short) 2);
				break;

			case 6:
				GenOnFile.Order = incomingOrder.Order;
				GenOnFile.Header().setStatus((short) 6);
				break;

			case 7:
				GenOnFile.Order = incomingOrder.Order;
				GenOnFile.Header().setStatus((short) 7);
				break;

			case 10:
				GenOnFile.Order = incomingOrder.Order;
				GenOnFile.Header().setStatus((short) 8);
				break;
		}

		if (GenOnFile.Header().Status() == 2 || GenOnFile.Header().Status() == 8)
		{
			OrderStore.LiveOrders.put(GenOnFile.Order.LiveOrder_ID(), GenOnFile);
			OrderStore.InOrders.remove(GenOnFile.Order.ClientINOrder_ID());

		}
		// Change the location of the order if it is in the completed orders.
		else if (GenOnFile.Header().Status() == 7 || GenOnFile.Header().Status() == 6)
		{
			OrderStore.CompletedOrders.put(GenOnFile.Order.LiveOrder_ID(), GenOnFile);
			OrderStore.InOrders.remove(GenOnFile.Order.ClientINOrder_ID());

		}
		return GenOnFile;
	}

	/**
	 * Files an order seen for the first time. The order type sets the header status, with types 8
	 * and 9 setting 0. Status 0, or any status not handled below, returns null, so nothing is
	 * stored. Status 1 is left only when the header arrived with it and the type did not change
	 * it.
	 */
	private GenOrder UpdateNotFoundOrder(GenOrder incomingOrder)
	{
		// Set the status from the order type of a message for an unknown order
		switch (incomingOrder.Order.OrderType())
		{
			// Exchange 32 type-4 messages keep whatever header status arrived and are filed by
			// that status below.
			case 4:
			{
				// Not for exchange 32
				if (incomingOrder.Order.Exchange() != 32)
				{
					incomingOrder.Header().setStatus((short) 2);
					// A BSE order with order instrument 10 becomes instrument 2
					if (incomingOrder.Order.Exchange() == 4)
					{
						if (((com.velvidex.exchangeprotocols.Bse.OrderEntry)incomingOrder.Order).OrderInstrument() == 10)
							((com.velvidex.exchangeprotocols.Bse.OrderEntry)incomingOrder.Order).setOrderInstrument((short) 2);
					}
				}
				break;
			}
			case 5:
			{
				incomingOrder.Header().setStatus((short) 2);
				break;
			}
			case 6:
			{
				incomingOrder.Header().setStatus((short) 6);
				break;
			}
			case 7:
			{
				incomingOrder.Header().setStatus((short) 7);
				break;
			}
			case 8:
			{
				incomingOrder.Header().setStatus((short) 0);
				break;
			}
			case 9:
			{
				incomingOrder.Header().setStatus((short) 0);
				break;
			}
			case 10:
			{
				incomingOrder.Header().setStatus((short) 8);
				break;
			}
		}

		if (incomingOrder.Header().Status() == 2 || incomingOrder.Header().Status() == 8)
		{
			OrderStore.LiveOrders.put(incomingOrder.Order.LiveOrder_ID(), incomingOrder);
		}
		else if (incomingOrder.Header().Status() == 7 || incomingOrder.Header().Status() == 6)
		{
			OrderStore.CompletedOrders.put(incomingOrder.Order.LiveOrder_ID(), incomingOrder);
		}
		else if (incomingOrder.Header().Status() == 1)
		{
			// Check to make sure an order line was not received at the same time
			String OrderID = incomingOrder.Order.ClientINOrder_ID();
			// The entry is refused when LiveOrders or CompletedOrders already holds an order with
			// the same ClientINOrder_ID; null is returned and InOrders is left untouched.
			ArrayList<GenOrder> livematches = new ArrayList<GenOrder>();

			for (GenOrder search : OrderStore.LiveOrders.values())
			{
				if (search.Order.ClientINOrder_ID().equals(OrderID))
				{
					livematches.add(search);
				}
			}

			if (livematches.size() > 0)
				return null;

			// Check to make sure an order line was not received at the same time (into completed entries)
			ArrayList<GenOrder> entrymatches = new ArrayList<GenOrder>();
			// Both checks scan every stored order, so their cost grows with the size of the books.
			for (GenOrder search : OrderStore.CompletedOrders.values())
			{
				if (search.Order.ClientINOrder_ID().equals(OrderID))
				{
					entrymatches.add(search);
				}
			}

			if (entrymatches.size() > 0)
				return null;

			OrderStore.InOrders.put(incomingOrder.Order.ClientINOrder_ID(), incomingOrder);
		}
		else if (incomingOrder.Header().Status() == 11)
		{
			OrderStore.CompletedOrders.put(incomingOrder.Order.LiveOrder_ID(), incomingOrder);
		}
		else
		{
			return null;
		}
		return incomingOrder;
	}

	/**
	 * Public entry for trade confirms; the false flag lets the call retry parked trades for the
	 * order afterwards.
	 */
	public void ProcessTradeConfirm(GenTrade incomingTrade)
	{
		ProcessTradeConfirm(incomingTrade, false);
	}

	/**
	 * Logs a trade confirm against its order once per TradeID. A live order in status 5 or 4, or
	 * one CanUpdateClientOrder rejects, parks the trade. Otherwise a trade built from the updated
	 * order is recorded, and the order moves to CompletedOrders if it reached status 11. A
	 * completed order records the trade directly; an unknown order parks it. alreadyUnLogged is
	 * true when called from ProcessUnLoggedTrades and stops the retry at the end.
	 */
	private void ProcessTradeConfirm(GenTrade incomingTrade, boolean alreadyUnLogged)
	{
		if (IsInit == true && IsDownload == false)
		{
			InitialQueue.add(incomingTrade);
			return;
		}

		// If this user shouldnt be processed
		if (MyGlobal.userDetails.CanProcessSoloTransaction(incomingTrade.Header().UserID(), incomingTrade.Exchange(), 0) == false)
			return;

		ITrade rpTrade = incomingTrade.Trade;

		try
		{
			synchronized (lock)
			{
				if (!TradeStore.Trades.containsKey(rpTrade.TradeID()))
				{
					// If the trade is received as part of a valid order
					if (OrderStore.LiveOrders.containsKey(rpTrade.OrderID()))
					{
						GenOrder matchingOrder = OrderStore.LiveOrders.get(rpTrade.OrderID());

						// While the order is in status 5 or 4 the trade waits; ProcessOutOrder and
						// ProcessFailedOrder retry parked trades after each update of the order.
						if (matchingOrder.Header().Status() == 5 ||
								matchingOrder.Header().Status() == 4)
						{
							if (UnLoggedTrades.contains(incomingTrade) == false)
								UnLoggedTrades.add(incomingTrade);
						}
						else
						{
							if (rpTrade.CanUpdateClientOrder(matchingOrder.Order))
							{
								// Create a generic trade to send out
								GenTrade trade = rpTrade.TradeFromUpdatedOrder(matchingOrder);
								// The status is read after TradeFromUpdatedOrder, so a status of
								// 11 left by it relocates the order from LiveOrders to
								// CompletedOrders under the same key.
								if (matchingOrder.Header().Status() == 11)
								{
									OrderStore.CompletedOrders.put(matchingOrder.Order.LiveOrder_ID(), matchingOrder);
									OrderStore.LiveOrders.remove(matchingOrder.Order.LiveOrder_ID());
								}
								TradeReceived(trade, matchingOrder, IsInit);

								// Remove the trade from the unlogged trades list
								if (UnLoggedTrades.contains(incomingTrade))
									UnLoggedTrades.remove(incomingTrade);

								// Retries other trades parked for the same order, which may now
								// fit after this fill.
								ProcessUnLoggedTrades(trade.Trade.OrderID());
							}
							else
							{
								if (UnLoggedTrades.contains(incomingTrade) == false)
									UnLoggedTrades.add(incomingTrade);
							}
						}
					}
					// Else if the order is completed
					else if (OrderStore.CompletedOrders.containsKey(rpTrade.OrderID()))
					{
						// For a completed order, status 6 builds the trade through
						// TradeFromUpdatedOrder; any other status wraps the raw trade in a new
						// GenTrade with transaction code 10030 without changing the order.
						TradeReceived(
								OrderStore.CompletedOrders.get(rpTrade.OrderID()).Header().Status() == 6 ? rpTrade.TradeFromUpdatedOrder(OrderStore.CompletedOrders.get(rpTrade.OrderID())) :
									new GenTrade((short) 10030, OrderStore.CompletedOrders.get(rpTrade.OrderID()), rpTrade),
								OrderStore.CompletedOrders.get(rpTrade.OrderID()), IsInit);
						// Remove the trade from the unlogged trades list
						if (UnLoggedTrades.contains(incomingTrade))
							UnLoggedTrades.remove(incomingTrade);
					}
					// Else we have not yet been sent the order to which this trade corresponds
					else
					{
						if (UnLoggedTrades.contains(incomingTrade) == false)
							UnLoggedTrades.add(incomingTrade);
					}
				}

				// Only if we are not doing this caused by processing unlogged trades
				if (alreadyUnLogged == false)
					ProcessUnLoggedTrades(rpTrade.OrderID());
			}
		}
		catch (RuntimeException ex)
		{
		}
	}

	/**
	 * Retries trades parked for one order. Matches are sorted by log time and sequence number, and
	 * the first one's exchange picks a batch handler: 64 uses ProcessesNcdexUnLoggedTrades, and 4,
	 * 8 and 128 use ProcessBseUnlogged. When the handler applies the batch nothing more is done.
	 * Otherwise each trade goes back through ProcessTradeConfirm for type 1 or
	 * ProcessOnStopNotification for type 2 with alreadyUnLogged true; any other type stays parked.
	 */
	private void ProcessUnLoggedTrades(String OrderID)
	{
		// Copying the matches into a new list lets the handlers remove entries from UnLoggedTrades
		// while the loop below walks the copy.
		ArrayList<GenTrade> SameOrderTrades = new ArrayList<GenTrade>();
		for (GenTrade trade : UnLoggedTrades)
		{
			if (trade.Trade.OrderID().equals(OrderID))
				SameOrderTrades.add(trade);
		}

		Collections.sort(SameOrderTrades, GenTrade.LogTime_SeqNo_Comparator);

		if (SameOrderTrades.size() > 0)
		{
			// If this is exchange type to be handled differently
			boolean unLoggedWasProcessed = false;
			switch (SameOrderTrades.get(0).Exchange())
			{
				case 64:
					unLoggedWasProcessed = ProcessesNcdexUnLoggedTrades(SameOrderTrades);
					break;
				case 4:
				case 8:
				case 128:
					unLoggedWasProcessed = this.ProcessBseUnlogged(SameOrderTrades);
					break;

			}

			if (unLoggedWasProcessed)
				return;

			// Otherwise retry each trade against its order
			for (GenTrade genTrade : SameOrderTrades)
			{
				if (genTrade.Trade.TradeType() == 1)
					ProcessTradeConfirm(genTrade, true);
				else if (genTrade.Trade.TradeType() == 2)
					ProcessOnStopNotification(genTrade, true);
			}
		}
	}

	/**
	 * Fills an entry-book order from type-1 trades that arrived before its live message. This
	 * applies only when the first such trade is an MsTradeConfirm whose ClientInOrderID is in
	 * InOrders and the order is not a spread. A total TradedQty at or above the remaining volume
	 * completes the order with status 11; a smaller total leaves status 2. Example: remaining 100
	 * with trades 30 and 50 gives remaining 20, filled 80, live.
	 */
	private boolean ProcessesNcdexUnLoggedTrades(ArrayList<GenTrade> SameOrderTrades)
	{
		ArrayList<GenTrade> TradeConfirms = new ArrayList<GenTrade>();

		for (GenTrade genTrade : SameOrderTrades)
		{
			if (genTrade.Trade.TradeType() == 1)
			{
				TradeConfirms.add(genTrade);
			}
		}

		if (TradeConfirms.isEmpty() == false)
		{
			if (TradeConfirms.get(0).Trade instanceof MsTradeConfirm)
			{
				MsTradeConfirm tradeConfirm0 = (MsTradeConfirm)TradeConfirms.get(0).Trade;

				if (OrderStore.InOrders.containsKey(tradeConfirm0.ClientInOrderID()))
				{
					GenOrder order = OrderStore.InOrders.get(tradeConfirm0.ClientInOrderID());
					if(order.IsSpread())
						return false;
					
					int tottradeqty=0;
					for (GenTrade genTrade : TradeConfirms)
					{
						tottradeqty = tottradeqty + genTrade.Trade.TradedQty(); 
					}
					
					// If the trades fill the order, it is completed
					if(order.Order.TotalVolumeRemaining() <= tottradeqty) 
					{
						order.Order.setStrExchangeOrderNumber(tradeConfirm0.StrExchangeOrderNumber());
						order.Order.setTotalVolumeRemaining(0);
						order.Order.setVolumeFilledToday(tottradeqty);

						order.Header().setStatus((short) 11);
						// Take the entry time from the trade confirm
						if(order.Order instanceof MsOeRequest)
						{
							MsOeRequest oerequest = (MsOeRequest)order.Order;
							oerequest.MessageHeader.setLogTime(tradeConfirm0.LogTime());
							oerequest.setLastModified(tradeConfirm0.LogTime());
						}
						// Move the order to completed and change the order number
						OrderStore.InOrders.remove(tradeConfirm0.ClientInOrderID());
						// Keyed by the trade's OrderID, the same key later trade confirms use for
						// their lookup in LiveOrders and CompletedOrders.
						OrderStore.CompletedOrders.put(tradeConfirm0.OrderID(), order);
						for (GenTrade genTrade : TradeConfirms)
						{
							// Each parked trade is wrapped with transaction code 10030 around this
							// order and removed from UnLoggedTrades; ProcessUnLoggedTrades walks
							// its own copy, so the removal does not disturb that loop.
							GenTrade trade = new GenTrade((short) 10030, order, genTrade.Trade);

							// Send out the TradeConfirm in such a way that any relevant alerts will be sent
							TradeReceived(trade, order, IsInit);
							// Remove the trade from the unlogged trades list
							UnLoggedTrades.remove(genTrade);
						}
						return true;
					}
					else
					{
						order.Order.setStrExchangeOrderNumber(tradeConfirm0.StrExchangeOrderNumber());
						order.Order.setTotalVolumeRemaining(order.Order.TotalVolumeRemaining() - tottradeqty);
						order.Order.setVolumeFilledToday(tottradeqty);

						order.Header().setStatus((short) 2);

						// Take the entry time from the trade confirm
						if(order.Order instanceof MsOeRequest)
						{
							MsOeRequest oerequest = (MsOeRequest)order.Order;
							oerequest.MessageHeader.setLogTime(tradeConfirm0.LogTime());
							oerequest.setLastModified(tradeConfirm0.LogTime());
						}

						// Move the order to live and change the order number
						OrderStore.InOrders.remove(tradeConfirm0.ClientInOrderID());
						OrderStore.LiveOrders.put(tradeConfirm0.OrderID(), order);

						for (GenTrade genTrade : TradeConfirms)
						{
							GenTrade trade = new GenTrade((short) 10030, order, genTrade.Trade);

							// Send out the TradeConfirm in such a way that any relevant alerts will be sent
							TradeReceived(trade, order, IsInit);
							// Remove the trade from the unlogged trades list
							UnLoggedTrades.remove(genTrade);
						}
						return true;
					}

				}
			}
		}
		return false;
	}

	/**
	 * Batch handler for exchanges 4, 8 and 128, keyed on the first type-1 trade. If its OrderID is
	 * live in status 5, the batch is applied only when the total traded quantity equals the larger
	 * of the current and the saved original remaining volume. Otherwise a Trade whose
	 * ClientINOrder_ID is in InOrders, on an OrderEntry with enough remaining volume, has its
	 * trades applied one by one. False means neither case applied, and the caller retries the
	 * trades singly.
	 */
	private boolean ProcessBseUnlogged(ArrayList<GenTrade> SameOrderTrades)
	{
		ArrayList<GenTrade> TradeConfirms = new ArrayList<GenTrade>();

		for (GenTrade genTrade : SameOrderTrades)
		{
			if (genTrade.Trade.TradeType() == 1)
			{
				TradeConfirms.add(genTrade);
			}
		}

		if (TradeConfirms.size() > 0)
		{
			if (OrderStore.LiveOrders.containsKey(TradeConfirms.get(0).Trade.OrderID()))
			{
				GenOrder matchingOrder = OrderStore.LiveOrders.get(TradeConfirms.get(0).Trade.OrderID());
				if (matchingOrder.Header().Status() == 5)
				{
					int totalTradeCount = 0;
					for (GenTrade trade : TradeConfirms)
					{
						totalTradeCount += trade.Trade.TradedQty();
					}

					// Note that we need the original order to find the original quantity.
					if (OrderStore.OriginalModOrders.containsKey(matchingOrder.Order.LiveOrder_ID()))
					{
						// Example: original remaining 100 and modified remaining 60, with trades
						// of 40 and 60, total 100, so max(60, 100) matches and the order
						// completes; a total of 90 matches neither and nothing is applied.
						GenOrder originalOrder = OrderStore.OriginalModOrders.get(matchingOrder.Order.LiveOrder_ID());

						// Only if the trades fill the order
						if (Math.max(matchingOrder.Order.TotalVolumeRemaining(), originalOrder.Order.TotalVolumeRemaining()) == totalTradeCount)
						{
							matchingOrder.Order.setTotalVolumeRemaining(0);
							matchingOrder.Order.setVolumeFilledToday(totalTradeCount);
							matchingOrder.Header().setStatus((short) 11);
							OrderStore.LiveOrders.remove(matchingOrder.Order.LiveOrder_ID());
							OrderStore.CompletedOrders.put(matchingOrder.Order.LiveOrder_ID(), matchingOrder);

							// Remove the original order.
							if (originalOrder != null)
								OrderStore.OriginalModOrders.remove(originalOrder.Order.LiveOrder_ID());

							for (GenTrade genTrade : TradeConfirms)
							{
								GenTrade trade = new GenTrade((short) 10030, matchingOrder, genTrade.Trade);

								// Send out the TradeConfirm in such a way that any relevant alerts will be sent
								TradeReceived(trade, matchingOrder, IsInit);
								// Remove the trade from the unlogged trades list
								UnLoggedTrades.remove(genTrade);
							}

							return true;
						}
					}
				}
			}
			else if (TradeConfirms.get(0).Trade instanceof Trade)
			{
				Trade tradeConfirm0 = (Trade)TradeConfirms.get(0).Trade;

				if (OrderStore.InOrders.containsKey(tradeConfirm0.ClientINOrder_ID()))
				{
					GenOrder order = OrderStore.InOrders.get(tradeConfirm0.ClientINOrder_ID());
					if (!(order.Order instanceof OrderEntry)) return false;

					OrderEntry entry = (OrderEntry)order.Order;


					int totalTradeCount = 0;
					for (GenTrade trade : TradeConfirms)
					{
						totalTradeCount += trade.Trade.TradedQty();
					}

					// If the trades exceed the remaining quantity
					if (order.Order.TotalVolumeRemaining() < totalTradeCount)
						return false;

					// Make the entry a plain limit order and fill in what the trade knows
					order.Order.setTriggerPrice(0);
					// The entry is turned into a plain order first: book type 3 becomes 1 and the
					// instrument becomes 2, as UpdateConfirmation does for instrument 10.
					if (entry.OrderBookType() == 3)
						entry.setOrderBookType((short) 1);
					entry.setOrderInstrument((short) 2);
					// Trader id, exchange order number and message tag are taken from the trade
					// only where the entry holds zero.
					if (entry.intTraderID() == 0)
						entry.setIntTraderID(tradeConfirm0.BseImlUserID());
					entry.setOrderFlags(entry.OrderFlags() & ~0x4000);
					if (entry.OrderInstrument() == 3)
						entry.setOrderInstrument((short) 4);
					if (order.Order.ExchangeOrderNumber() == 0L)
						order.Order.setExchangeOrderNumber(tradeConfirm0.ExchangeOrderNumber());
					if (entry.MsgTag() == 0)
						entry.setMsgTag(tradeConfirm0.MessageTag());

					// The order is no longer waiting in the entry book
					OrderStore.InOrders.remove(tradeConfirm0.ClientINOrder_ID());

					// Trades are applied one at a time, so status and map placement follow the
					// running remaining volume. Example: remaining 50 with trades 20 and 30 gives
					// remaining 30 and status 2 in LiveOrders after the first, then 0 and status
					// 11 in CompletedOrders after the second, which also removes it from
					// LiveOrders.
					for (GenTrade genTrade : TradeConfirms)
					{
						// LastModified only moves forward, ending at the latest trade time in the
						// batch.
						if (genTrade.Trade.TradeTime() > entry.LastModified())
							entry.setLastModified(genTrade.Trade.TradeTime());

						if (genTrade.Trade instanceof Trade)
						{
							Trade eti = (Trade)genTrade.Trade;
							// Trades whose IsEti is true also set the activity time and raise
							// ExecID to the highest value seen.
							if (eti.IsEti())
							{
								entry.setActivityTime(eti.ActivityTime());
								if (eti.ExecID() > entry.ExecID())
									entry.setExecID(eti.ExecID());
							}
						}

						order.Order.setTotalVolumeRemaining(order.Order.TotalVolumeRemaining() - genTrade.Trade.TradedQty());
						order.Order.setVolumeFilledToday(order.Order.VolumeFilledToday() + genTrade.Trade.TradedQty());
						// Volume is set to the new remaining volume after each fill.
						entry.setVolume(entry.TotalVolumeRemaining());

						if (order.Order.TotalVolumeRemaining() == 0)
						{
							order.Header().setStatus((short) 11);
							OrderStore.LiveOrders.remove(order.Order.LiveOrder_ID());
							OrderStore.CompletedOrders.put(order.Order.LiveOrder_ID(), order);
						}
						else
						{
							order.Header().setStatus((short) 2);
							OrderStore.LiveOrders.put(order.Order.LiveOrder_ID(), order);
						}

						GenTrade trade = new GenTrade((short) 10030, order, genTrade.Trade);

						// Send out the TradeConfirm in such a way that any relevant alerts will be sent
						TradeReceived(trade, order, IsInit);
						// Remove the trade from the unlogged trades list
						UnLoggedTrades.remove(genTrade);
					}

					return true;
				}
			}
		}
		return false;
	}

	// Processes an onstop notification for an order.
	public void ProcessOnStopNotification(GenTrade incomingTrade)
	{
		// Public entry for onstop notifications; as with ProcessTradeConfirm, parked trades for
		// the order are retried afterwards.
		ProcessOnStopNotification(incomingTrade, false);
	}

	/**
	 * Records an onstop, trade type 2, once per TradeID through the OnStops cache. For a live
	 * order not in status 5 or 4, it builds the onstop from the order, caches it, and alerts and
	 * displays it through OnStopReceived. For a completed order it builds one with transaction
	 * code 10040 from the order header and only caches it. Onstops for orders in status 5 or 4, or
	 * for unknown orders, are parked, and the final retry runs only when alreadyUnLogged is false.
	 */
	private void ProcessOnStopNotification(GenTrade incomingTrade, boolean alreadyUnLogged)
	{
		if (IsInit == true && IsDownload == false)
		{
			InitialQueue.add(incomingTrade);
			return;
		}

		// If this user shouldnt be processed
		if (MyGlobal.userDetails.CanProcessSoloTransaction(incomingTrade.Header().UserID(), incomingTrade.Exchange(), 0) == false)
			return;

		ITrade rpMsg = incomingTrade.Trade;

		try
		{
			synchronized (lock)
			{
				if (!OnStops.containsKey(rpMsg.TradeID()))
				{
					if (OrderStore.LiveOrders.containsKey(rpMsg.OrderID()))
					{
						GenOrder matchingOrder = OrderStore.LiveOrders.get(rpMsg.OrderID());
						if (matchingOrder.Header().Status() == 5 ||
								matchingOrder.Header().Status() == 4)
						{
							if (UnLoggedTrades.contains(incomingTrade) == false)
								UnLoggedTrades.add(incomingTrade);
						}
						else
						{
							// Create a generic trade to send out
							GenTrade onStop = rpMsg.OnStopFromUpdatedOrder(matchingOrder);

							// Remove the trade from the unlogged trades list
							if (UnLoggedTrades.contains(incomingTrade))
								UnLoggedTrades.remove(incomingTrade);

							// Cached before OnStopReceived, so a repeat of this TradeID is ignored
							// from now on even if that call throws.
							OnStops.put(incomingTrade.Trade.TradeID(), onStop);
							OnStopReceived(onStop, matchingOrder, IsInit);
						}
					}
					// Else if the order is completed
					else if (OrderStore.CompletedOrders.containsKey(rpMsg.OrderID()))
					{
						GenOrder ClientOrder = OrderStore.CompletedOrders.get(rpMsg.OrderID());
						// Create a generic trade to send out
						GenTrade onStop = new GenTrade((short) 10040,
								ClientOrder.Header().UserID(),
								ClientOrder.Order.UserOrderNumber(),
								ClientOrder.Order.Exchange(),
								ClientOrder.Header().Token(),
								ClientOrder.Header().InstrumentType(),
								ClientOrder.Header().BranchCode(),
								ClientOrder.Header().DayTrade(),
								rpMsg,
								ClientOrder.Header().Flag1(),
								ClientOrder.Header().BasketNo()
						);

						// Remove the trade from the unlogged trades list
						if (UnLoggedTrades.contains(incomingTrade))
							UnLoggedTrades.remove(incomingTrade);

						OnStops.put(incomingTrade.Trade.TradeID(), onStop);
					}
					// Else we have not yet been sent the order to which this trade corresponds
					else
					{
						if (UnLoggedTrades.contains(incomingTrade) == false)
							UnLoggedTrades.add(incomingTrade);
					}
				}

				// Only if we are not doing this caused by processing unlogged trades
				if (alreadyUnLogged == false)
					ProcessUnLoggedTrades(rpMsg.OrderID());
			}
		}
		catch (RuntimeException ex)
		{
		}
	}

	/**
	 * Shows the incoming message unless initialising, raises a changed alert for the stored order
	 * when an update method returned one, and dumps the pre-update copy together with the message
	 * text.
	 */
	private void OutOrderReceived(GenOrder incomingOrder, GenOrder matchingOrder, IOrder clonedOrder, boolean init)
	{
		if (init == false)
			MyGlobal.bulletinBoard.DisplayOrder(incomingOrder, false);

		if (matchingOrder != null)
		{
			OrderStore.AlertOrderChanged(matchingOrder);
		}

		if (clonedOrder != null)
			TransactionsDump.AddOrder(clonedOrder, incomingOrder.toString());
	}

	/**
	 * Stores the trade in TradeStore and NetStore before raising the order alert, so a listener
	 * reacting to the alert finds the trade stored. It then dumps the trade, shows it unless
	 * initialising, and subscribes its token.
	 */
	private void TradeReceived(GenTrade trade, GenOrder matchingOrder, boolean init)
	{
		TradeStore.AddTrade(trade, matchingOrder);
		NetStore.UpdateTrade(trade, matchingOrder);
		// Make sure the order is alerted as having been changed.
		if (matchingOrder != null)
			OrderStore.AlertOrderChangedFromTrade(matchingOrder);
		TransactionsDump.AlertTransactionAdded(trade);
		if (init == false)
			MyGlobal.bulletinBoard.DisplayTradeMessage(trade);

		MyGlobal.subscriptions.SubscribeTokenID(trade.Header().TokenID());
	}

	/**
	 * Unlike TradeReceived, an onstop is not passed to NetStore or TransactionsDump, and without
	 * an order it is only displayed.
	 */
	private void OnStopReceived(GenTrade trade, GenOrder matchingOrder, boolean init)
	{
		if (matchingOrder != null)
		{
			OrderStore.AlertOrderChangedFromTrade(matchingOrder);
			TradeStore.AddTrade(trade, matchingOrder);
		}
		if (init == false)
			MyGlobal.bulletinBoard.DisplayTradeMessage(trade);
	}

	/**
	 * Raises the download-complete alerts; the order and failed-order alerts receive null rather
	 * than a particular order.
	 */
	public void AlertTransactionsDownloaded()
	{
		OrderStore.AlertOrderChanged(null);
		OrderStore.AlertFailedOrderChanged(null);
		TradeStore.AlertTradesDownloaded();
		NetStore.AlertTradesDownloaded();
	}

	/**
	 * Returns the manager to its starting flags, with IsInit and IsDownload both true, and empties
	 * the queue and the stores it calls. CurrentUserOrderNumber and CurrentBasketNumber are not
	 * reset.
	 */
	public void ClearAll()
	{
		try
		{
			synchronized (lock)
			{
				IsInit = true;
				IsDownload = true;
				InitialQueue.clear();
				OrderStore.Clear();
				TradeStore.Clear();
				NetStore.clear();
				BasketStore.Clear();
				OnStops.clear();
				TransactionsDump.Clear();
			}
		}
		catch (RuntimeException ex)
		{
		}
	}

	/**
	 * Replays queued messages, then switches to live processing. IsDownload is set true first so
	 * the replayed handlers process each message instead of adding it back to InitialQueue while
	 * it is being iterated, which an ArrayList would reject. IsInit stays true during the replay,
	 * so replayed orders and trades are not shown on the bulletin board. Setting IsInit false
	 * afterwards makes later messages run live.
	 */
	public void OpsEngineIsNowConnected()
	{
		synchronized (lock)
		{
			// We are about to download transactions from the server
			IsDownload = true;

			if (InitialQueue != null)
				ProcessInitialSequence(InitialQueue);

			if (InitialQueue != null)
				InitialQueue.clear();

			IsDownload = false;

			// Begin processing messages received directly from the exchanges
			IsInit = false;
		}
	}

	/**
	 * Sorts queued items by log time and sequence number, then sends orders to ProcessOutOrder,
	 * trades to ProcessTradeConfirm for type 1 or ProcessOnStopNotification for type 2, and failed
	 * orders to FailedOrderDownloaded. Trades of any other type are dropped.
	 */
	private void ProcessInitialSequence(ArrayList<ISequenceable> initQueue)
	{
		// Sort the queued transactions by log time and sequence number
		Collections.sort(initQueue, ISequenceable.LogTime_SeqNo_Comparator);

		for (ISequenceable s : initQueue)
		{
			if (s instanceof GenOrder)
			{
				ProcessOutOrder((GenOrder)s);
			}
			else if (s instanceof GenTrade)
			{
				GenTrade trade = (GenTrade)s;
				// If the trade is actually a confirmation
				if (trade.Trade.TradeType() == 1)
				{
					ProcessTradeConfirm((GenTrade)s);
				}
				// Else if the trade is actually an onstop
				else if (trade.Trade.TradeType() == 2)
				{
					ProcessOnStopNotification((GenTrade)s);
				}
			}
			else if (s instanceof FailedOrder)
			{
				FailedOrderDownloaded((FailedOrder)s);
			}
		}
	}

	/**
	 * Stores a replayed failed order without display or order matching. It raises the user order
	 * counter for the logged-in user's own orders, writes the dump, files statuses 10 and 9 as
	 * completed clones keyed by ClientINOrder_ID, and adds the failure to OrderStore.
	 */
	private void FailedOrderDownloaded(FailedOrder failedOrder)
	{
		if (failedOrder.GenOrder.Header().UserID().equals(MyGlobal.userDetails.UserID) &&
				failedOrder.GenOrder.Order.UserOrderNumber() > CurrentUserOrderNumber)
			SetUserOrderNumber(failedOrder.GenOrder.Order.UserOrderNumber());

		try
		{
			synchronized (lock)
			{
				TransactionsDump.AddFailedOrder(failedOrder);

				// Rejected orders are kept as completed
				if (failedOrder.GenOrder.Header().Status() == 10 ||
						failedOrder.GenOrder.Header().Status() == 9)
				{
					GenOrder rejectedOrder = failedOrder.GenOrder.Clone();
					OrderStore.CompletedOrders.put(rejectedOrder.Order.ClientINOrder_ID(), rejectedOrder);
				}

				OrderStore.AddFailedOrder(failedOrder);
			}
		}
		catch (RuntimeException ex)
		{
		}
	}

	/**
	 * Displays an order the user sent, then raises an added alert for action 1 or a changed alert
	 * for actions 5 and 4; any other action is only displayed.
	 */
	private void InOrderSend(short Action, GenOrder Order)
	{
		// Display the fact that an order was sent
		MyGlobal.bulletinBoard.DisplayOrder(Order, true);

		if (Action == 1)
		{
			OrderStore.AlertOrderAdded(Order);
		}
		else if (Action == 5)
		{
			OrderStore.AlertOrderChanged(Order);
		}
		else if (Action == 4)
		{
			OrderStore.AlertOrderChanged(Order);
		}
	}

	/**
	 * Cancels only from status 2 or 1. A status-2 order is marked cancelled in place, sent and
	 * alerted as action 4. A status-1 order, still in the entry book, is sent as a clone with
	 * transaction code 10029, so the stored order keeps its state and no alert is raised. Any
	 * other status sends nothing.
	 */
	public void CancelOrder(GenOrder OrderToCancel)
	{
		try
		{
			synchronized (lock)
			{
				// If we want to cancel a live order
				if (OrderToCancel.Header().Status() == 2)
				{
					OrderToCancel.SetCancelled();
					MyGlobal.sendTransactionToOps(OrderToCancel.GetBytes());
					InOrderSend((short) 4, OrderToCancel);
				}
				// If I want to cancel an order in the entry book received by the user.
				else if (OrderToCancel.Header().Status() == 1)
				{
					GenOrder ToSend = OrderToCancel.Clone();
					ToSend.Header().setTransactionCode((short) 10029);
					MyGlobal.sendTransactionToOps(ToSend.GetBytes());
				}
				else
				{
					String ModifyMessage = "Cannot cancel order no. " + OrderToCancel.Order.StrExchangeOrderNumber() + " as order state has changed to " + Enums.OrderStatus.toString(OrderToCancel.Header().Status());
				}
			}
		}
		catch (RuntimeException ex)
		{
			String msg = ex.getMessage();

		}
	}

	/**
	 * Picks a price for one side of an order. It tries the ask for BuySell 1 and the bid
	 * otherwise, then the last traded price, then the close, and treats NaN as zero. If the price
	 * is still zero it uses the scrip's Hi52W then HighPriceRange for buys, or Lo52W then
	 * LowPriceRange otherwise. Example: a sell with bid 0 and last traded 101.5 gives 101.5. A
	 * runtime exception returns whatever was found so far.
	 */
	public float ReferencePrice(String TokenID, short BuySell)
	{
		float referencePrice = 0;

		try
		{
			Instrument instrument = MyGlobal.getInstrument(TokenID);
			// If we have tick data, we can calculate the price
			tick tickData = (instrument != null) ? instrument.Tick() : null;
			if (tickData != null)
			{
				referencePrice = (BuySell == 1) ? tickData.ask1() : tickData.bid1();
				if (referencePrice == 0) referencePrice = tickData.ltp();
				if (referencePrice == 0) referencePrice = tickData.close();
			}
			else
				referencePrice = 0;

			if (Float.isNaN(referencePrice))
				referencePrice = 0;

			if (referencePrice == 0)
			{
				Scrip scrip = instrument != null ? instrument.scrip : null;
				if (scrip != null)
				{
					// Calculate the buy price
					if (BuySell == 1)
					{
						referencePrice = scrip.Hi52W();
						if (referencePrice == 0)
							referencePrice = scrip.HighPriceRange();
					}
					else
					{
						referencePrice = scrip.Lo52W();
						if (referencePrice == 0)
							referencePrice = scrip.LowPriceRange();
					}
				}
			}
		}
		catch (RuntimeException ex)
		{
		}

		return referencePrice;
	}

	/**
	 * Same fallback order as ReferencePrice, but in hundredths as an int, truncated by the cast: a
	 * bid of 250.75 gives 25075. The cast turns NaN into 0, so a NaN price also falls through to
	 * the next source. Exceptions are not caught here.
	 */
	public int GetBseMktReferencePrice(GenOrder GenOrder)
	{
		int referencePrice = 0;

		Instrument instrument = MyGlobal.getInstrument(GenOrder.TokenID());
		// If we have tick data, we can calculate the price
		tick tickData = (instrument != null) ? instrument.Tick() : null;
		if (tickData != null)
		{
			referencePrice = (int)(((GenOrder.Order.BuySell() == 1) ? tickData.ask1() : tickData.bid1()) * 100);
			if (referencePrice == 0) referencePrice = (int)(tickData.ltp() * 100);
			if (referencePrice == 0) referencePrice = (int)(tickData.close() * 100);
		}
		if (referencePrice == 0)
		{
			Scrip scrip = instrument != null ? instrument.scrip : null;

			if (scrip != null)
			{
				// Calculate the buy price
				referencePrice = (int)(((GenOrder.Order.BuySell() == 1) ? scrip.Hi52W() : scrip.Lo52W()) * 100);
				if (referencePrice == 0)
				{
					referencePrice = (int)(((GenOrder.Order.BuySell() == 1) ? scrip.HighPriceRange() : scrip.LowPriceRange()) * 100);
				}

			}
		}

		return referencePrice;
	}

	/**
	 * Only a positive reference price is written as the header's last traded price; zero leaves it
	 * as it was.
	 */
	private void FillPriceForMarketOrder(GenOrder order)
	{
		float calculatedPrice = ReferencePrice(order.TokenID(), order.Order.BuySell());

		if (calculatedPrice > 0)
			order.Header().setLastTradedPrice(calculatedPrice);
	}

	/**
	 * Increments under lock and returns the new value narrowed to short. The cast keeps the low 16
	 * bits, so a counter of 32768 returns -32768. A runtime exception returns 0.
	 */
	public short getNextUserOrderNo()
	{
		short newMPOrderNumber;
		try
		{
			synchronized (lock)
			{
				CurrentUserOrderNumber++;
				newMPOrderNumber = (short)CurrentUserOrderNumber;
			}
		}
		catch (RuntimeException ex)
		{
			return 0;
		}
		return newMPOrderNumber;
	}

	/**
	 * Issues the next user order number, sets status 1 and the entry time, and files the order in
	 * InOrders under ClientINOrder_ID before sending its bytes, so a reply handled by
	 * ProcessOutOrder finds it there. The lock is held through the send, so a reply processed on
	 * another thread waits until the entry is stored and alerted. Exceptions are swallowed, and
	 * steps already done stay in place.
	 */
	public void NewOrder(GenOrder incomingOrder)
	{
		try
		{
			synchronized (lock)
			{
				CurrentUserOrderNumber++;
				incomingOrder.Order.setUserOrderNumber((short)CurrentUserOrderNumber);
				incomingOrder.Exchange();
				// Set the status of the order to not yet imported
				incomingOrder.Header().setStatus((short) 1);
				// Set the time the order was entered to now.
				incomingOrder.Header().setIntClientEntryTime(Packet.nowAsSecondsSince1980());
				OrderStore.InOrders.put(incomingOrder.Order.ClientINOrder_ID(), incomingOrder);

				// Send the order to the ops engine
				byte[] orderBytes = incomingOrder.GetBytes();

				MyGlobal.sendTransactionToOps(orderBytes);

				InOrderSend((short) 1, incomingOrder);
			}
		}
		catch (RuntimeException ex)
		{
		}
	}

	/**
	 * Dispatches a modification by exchange code: 4, 1, 2, 16, 64 and 32 each have their own
	 * builder, and any other code does nothing. Each builder sends only if the order still equals
	 * the OriginalModOrder snapshot.
	 */
	public void ModifyOrder(ModOrderValues values)
	{
		switch (values.Exchange())
		{
			case 4:
				ModifyBseOrder(values);
				break;
			case 1:
				ModifyNseCmOrder(values);
				break;
            case 2:
                ModifyNseFoOrder(values);
				break;
            case 16:
				ModifyNseCDOrder(values);
				break;
            case 64:
				ModifyNcdexOrder(values);
				break;
            case 32:
				ModifyMCXOrder(values);
				break;
		}
	}

	/**
	 * Builds and sends a modification for exchange 4 only when OrderToModify's body equals
	 * OriginalModOrder's; otherwise it returns "Order State has changed.". It applies the new
	 * book, quantities, prices and validity, sets status 5 and transaction code 10020, and copies
	 * the remaining values. It then sends the bytes and stores OriginalModOrder so a rejection or
	 * a type 8 message can restore it. It returns an empty string on success or the exception
	 * message.
	 */
	private String ModifyBseOrder(ModOrderValues values)
	{
		String modifyMessage = "";
		try
		{
			synchronized (lock)
			{
				if (values.OrderToModify().Order.equals(values.OriginalModOrder().Order))
				{

					OrderEntry orderEntry = (OrderEntry)values.OrderToModify().Order;

					// Change the transaction code to modify
					orderEntry.setOrderType((short) 2);
					// "PO" maps to book type 1; any other book name goes through
					// NseCm.BookType.fromString.
					orderEntry.setOrderBookType("PO".equals(values.Book()) ? (short) 1 : NseCm.BookType.fromString(values.Book()));
					orderEntry.setDisclosedVolume(values.DiscQty());
					orderEntry.setVolume(values.Qty());
					// The remaining volume is reset to the full new quantity.
					orderEntry.setTotalVolumeRemaining(orderEntry.Volume());
					orderEntry.setPrice(values.Price());
					orderEntry.setTriggerPrice(values.TriggerPrice());
					orderEntry.setReason("");
					// Each validity pairs one Retention value with exactly one of bits 0x80,
					// 0x1000 and 0x400 and clears the other two; nothing changes when Retention
					// already matches. Example: flags 0x1000 switched to EOSES become 0x0080 with
					// Retention 1. An unrecognised validity leaves both as they were.
					if ("EOSES".equals(values.Validity()))
					{
						if (orderEntry.Retention() != 1)
						{
							orderEntry.setRetention((short) 1);
							orderEntry.setOrderFlags(orderEntry.OrderFlags() & ~0x1000);
							orderEntry.setOrderFlags(orderEntry.OrderFlags() & ~0x400);
							orderEntry.setOrderFlags(orderEntry.OrderFlags() | 0x80);
						}
					}
					else if ("EOD".equals(values.Validity()))
					{
						if (orderEntry.Retention() != 2)
						{
							orderEntry.setRetention((short) 2);
							orderEntry.setOrderFlags(orderEntry.OrderFlags() & ~0x80);
							orderEntry.setOrderFlags(orderEntry.OrderFlags() & ~0x400);
							orderEntry.setOrderFlags(orderEntry.OrderFlags() | 0x1000);
						}
					}
					else if ("IOC".equals(values.Validity()))
					{
						if (orderEntry.Retention() != 0)
						{
							orderEntry.setRetention((short) 0);
							orderEntry.setOrderFlags(orderEntry.OrderFlags() & ~0x80);
							orderEntry.setOrderFlags(orderEntry.OrderFlags() & ~0x1000);
							orderEntry.setOrderFlags(orderEntry.OrderFlags() | 0x400);
						}
					}

					// Status 5 is the on-file state that UpdateLiveOrder and ProcessFailedOrder
					// answer by keeping or reverting to the OriginalModOrders entry stored below.
					values.OrderToModify().Header().setStatus((short) 5);
					values.OrderToModify().Header().setTransactionCode((short) 10020);

					// A zero price sets a reference price as the header's last traded price.
					if (values.OrderToModify().Order.Price() == 0)
						FillPriceForMarketOrder(values.OrderToModify());

					// Set the product type
					values.OrderToModify().setProductType(values.ProductType());
					// Copy the remaining modification values
					values.OrderToModify().Header().setFlag3(values.Flag3());
					values.OrderToModify().Header().setExitPrice(new BigDecimal(values.ExitPrice()));
					values.OrderToModify().Header().setExitTrigger(new BigDecimal(values.ExitTrigger()));
					values.OrderToModify().Header().setFlag4(values.Flag4());
					values.OrderToModify().Header().SetMobileFlag();
					// Check if its mod/cancel by other
					// if the userId of the loggedin user, does not match
					values.OrderToModify().Header().SetModCxlByOtherFlag(values.OrderToModify().Header().UserID().equals(MyGlobal.userDetails.UserID) ? false : true);
					
					// Send the bytes to protocol engine

					MyGlobal.sendTransactionToOps(values.OrderToModify().GetBytes());

					// update the original modorder list with the received values
					OrderStore.OriginalModOrders.put(values.OriginalModOrder().Order.LiveOrder_ID(), values.OriginalModOrder());

					// Send the order to the alerts
					InOrderSend((short) 5, values.OrderToModify());
				}
				else
				{
					modifyMessage = "Order State has changed.";
				}
			}
		}
		catch (RuntimeException ex)
		{
			modifyMessage = ex.getMessage();

		}
		return modifyMessage;
	}
    /**
     * Exchange 32 modification, following ModifyBseOrder's steps except for the flags. Bits 1024,
     * 2048, 4096, 8192 and 16384 are cleared. Then 16384 is set, with market protection, for a
     * zero price, 8192 for book type 3, and 1024, 2048 or 4096 for IOC, GTC or Day. Disclosed
     * remaining volume and days are also reset. Example: a Day order with a price on book 1 ends
     * with only 4096 of these bits set.
     */
    private String ModifyMCXOrder(ModOrderValues values)
	{
		String modifyMessage = "";
		try
		{
			synchronized (lock)
			{
				if (values.OrderToModify().Order.equals(values.OriginalModOrder().Order))
				{
					com.velvidex.exchangeprotocols.MCX.OrderEntry orderEntry = (com.velvidex.exchangeprotocols.MCX.OrderEntry)values.OrderToModify().Order;
					// Change the transaction code to modify
					orderEntry.setOrderType((short) 2);
					orderEntry.setOrderBookType("PO".equals(values.Book()) ? (short) 1 : NseCm.BookType.fromString(values.Book()));
					orderEntry.setDisclosedVolume(values.DiscQty());
					orderEntry.setDisclosedVolumeRemaining(orderEntry.DisclosedVolume());
					orderEntry.setVolume(values.Qty());
					orderEntry.setTotalVolumeRemaining(orderEntry.Volume());
					orderEntry.setPrice(values.Price());
					orderEntry.setTriggerPrice(values.TriggerPrice());
					orderEntry.setDays(values.Days());
					orderEntry.setReason("");
					// Clear the validity, stop loss and market protection flags before setting them again
					orderEntry.ResetOrderFlag(1024);
					orderEntry.ResetOrderFlag(2048);
					orderEntry.ResetOrderFlag(4096);
					orderEntry.ResetOrderFlag(8192);
					orderEntry.ResetOrderFlag(16384);
					// Market protection is zeroed for orders with a price, so a value from an
					// earlier market modification does not carry over.
					if (orderEntry.Price() == 0)
					{
						// Market order: set market protection
						orderEntry.SetOrderFlag(16384);
						orderEntry.setMarketProtection(values.MarketProtection());
					}
					else
					{
						orderEntry.setMarketProtection((short)0);
					}
					if (orderEntry.OrderBookType() == 3)
						orderEntry.SetOrderFlag(8192);
					//Set the validity of order
					if ("IOC".equals(values.Validity()))
					{
						orderEntry.SetOrderFlag(1024);
					}
					if ("GTC".equals(values.Validity()))
					{
						orderEntry.SetOrderFlag(2048);
					}
					if ("Day".equals(values.Validity()))
					{
						orderEntry.SetOrderFlag(4096);
					}
					values.OrderToModify().Header().setStatus((short) 5);
					values.OrderToModify().Header().setTransactionCode((short) 10020);

					if (values.OrderToModify().Order.Price() == 0)
						FillPriceForMarketOrder(values.OrderToModify());

					// Set the product type
					values.OrderToModify().setProductType(values.ProductType());
					// Copy the remaining modification values
					values.OrderToModify().Header().setFlag3(values.Flag3());
					values.OrderToModify().Header().setExitPrice(new BigDecimal(values.ExitPrice()));
					values.OrderToModify().Header().setExitTrigger(new BigDecimal(values.ExitTrigger()));
					values.OrderToModify().Header().setFlag4(values.Flag4());
					values.OrderToModify().Header().SetMobileFlag();
					// Check if its mod/cancel by other
					// if the userId of the loggedin user, does not match
					values.OrderToModify().Header().SetModCxlByOtherFlag(values.OrderToModify().Header().UserID().equals(MyGlobal.userDetails.UserID) ? false : true);
					// Send the bytes to protocol engine
					MyGlobal.sendTransactionToOps(values.OrderToModify().GetBytes());
					// update the original modorder list with the received values
					OrderStore.OriginalModOrders.put(values.OriginalModOrder().Order.LiveOrder_ID(), values.OriginalModOrder());
					// Send the order to the alerts
					InOrderSend((short) 5, values.OrderToModify());
				}
				else
				{
					modifyMessage = "Order State has changed.";
				}
			}
		}
		catch (RuntimeException ex)
		{
			modifyMessage = ex.getMessage();

		}
		return modifyMessage;
	}
    
	/**
	 * Exchange 1 modification, following ModifyBseOrder's steps. The header is reset to
	 * transaction code 2040 with log time, error code and second timestamp cleared, and validity
	 * is rebuilt from cleared StFlags.
	 */
	private String ModifyNseCmOrder(ModOrderValues values)
	{
		String modifyMessage = "";
		try
		{
			synchronized (lock)
			{
				if (values.OrderToModify().Order.equals(values.OriginalModOrder().Order))
				{
					OrderEntryRequest orderEntry = (OrderEntryRequest)values.OrderToModify().Order;

					// Change the transaction code to modify
					orderEntry.MessageHeader.setTranscationCode((short) 2040);
					orderEntry.MessageHeader.setLogTime(0);
					orderEntry.MessageHeader.setErrorCode((short)0);
					orderEntry.MessageHeader.setTimeStamp2(0L);
					orderEntry.setBookType("PO".equals(values.Book()) ? (short) 1 : NseCm.BookType.fromString(values.Book()));
					orderEntry.setDisclosedVol(values.DiscQty());

					orderEntry.setVolume(values.Qty());
					orderEntry.setTotalVolumeRemaining(orderEntry.Volume());
					orderEntry.setPrice(values.Price());
					orderEntry.setTriggerPrice(values.TriggerPrice());
					orderEntry.setGoodTillDate(values.Days());

					// Validity of order
					boolean IsPreOpen = orderEntry.PreOpen();
					// PreOpen was read before StFlags are zeroed, so a pre-open order gets PreOpen
					// and Day back, plus ATO when the new price is zero; the validity string can
					// then add IOC, GTC or Day.
					orderEntry.setStFlags((short)0);
					if (IsPreOpen)
					{
						orderEntry.setPreOpen(true);
						orderEntry.setDay(true);
						if (values.Price() == 0)
						{
							orderEntry.setATO(true);
						}
					}
					if (orderEntry.BookType() == 3)
						orderEntry.setSL(true);
					if (values.Validity().equals("IOC"))
						orderEntry.setIOC(true);
					if (values.Validity().equals("GTC"))
						orderEntry.setGTC(true);
					if (values.Validity().equals("Day"))
						orderEntry.setDay(true);

					orderEntry.setModified(true);
					orderEntry.setModCxlBy("T");

					orderEntry.setReasonCode((short)0);
					orderEntry.setSuspended(" ");
					orderEntry.setOpBrokerID(" ");

					// Set the STPC flag
					orderEntry.setSTPC_Active(MyGlobal.userDetails.User.IsSTPC_CancelActive());

					values.OrderToModify().Header().setStatus((short) 5);
					values.OrderToModify().Header().setTransactionCode((short) 10020);

					if (values.OrderToModify().Order.Price() == 0)
						FillPriceForMarketOrder(values.OrderToModify());

					// Set the product type
					values.OrderToModify().setProductType(values.ProductType());
					// Copy the remaining modification values
					values.OrderToModify().Header().setFlag3(values.Flag3());
					values.OrderToModify().Header().setExitPrice(new BigDecimal(values.ExitPrice()));
					values.OrderToModify().Header().setExitTrigger(new BigDecimal(values.ExitTrigger()));
					values.OrderToModify().Header().setFlag4(values.Flag4());
					values.OrderToModify().Header().SetMobileFlag();
					// Check if its mod/cancel by other
					// if the userId of the loggedin user, does not match
					values.OrderToModify().Header().SetModCxlByOtherFlag(values.OrderToModify().Header().UserID().equals(MyGlobal.userDetails.UserID) ? false : true);

					// Send the bytes to protocol engine

					MyGlobal.sendTransactionToOps(values.OrderToModify().GetBytes());

					// update the original modorder list with the received values
					OrderStore.OriginalModOrders.put(values.OriginalModOrder().Order.LiveOrder_ID(), values.OriginalModOrder());

					// Send the order to the alerts
					InOrderSend((short) 5, values.OrderToModify());
				}
				else
				{
					modifyMessage = "Order State has changed.";
				}
			}
		}
		catch (RuntimeException ex)
		{
			modifyMessage = ex.getMessage();

		}
		return modifyMessage;
	}

	/**
	 * Exchange 2 modification. It matches ModifyNseCmOrder without the pre-open handling, clears
	 * both header timestamps and sets the counterparty broker id to a single space.
	 */
	private String ModifyNseFoOrder(ModOrderValues values)
	{
		String modifyMessage = "";
		try
		{
			synchronized (lock)
			{
				if (values.OrderToModify().Order.equals(values.OriginalModOrder().Order))
				{
					com.velvidex.exchangeprotocols.NseFO.MsOeRequest orderEntry = (com.velvidex.exchangeprotocols.NseFO.MsOeRequest)values.OrderToModify().Order;

					// Change the transaction code to modify
					orderEntry.MessageHeader.setTranscationCode((short) 2040);
					orderEntry.MessageHeader.setLogTime(0);
					orderEntry.MessageHeader.setErrorCode((short)0);
					orderEntry.MessageHeader.setTimeStamp1(0L);
					orderEntry.MessageHeader.setTimeStamp2(0L);
					orderEntry.setBookType("PO".equals(values.Book()) ? (short) 1 : NseCm.BookType.fromString(values.Book()));
					orderEntry.setDisclosedVolume(values.DiscQty());
					orderEntry.setVolume(values.Qty());
					orderEntry.setTotalVolumeRemaining(orderEntry.Volume());
					orderEntry.setPrice(values.Price());
					orderEntry.setTriggerPrice(values.TriggerPrice());
					orderEntry.setGoodTillDate(values.Days());

					// Validity of order
					orderEntry.setStFlags((short)0);

					if (orderEntry.BookType() == 3)
						orderEntry.setSL(true);
					if (values.Validity().equals("IOC"))
						orderEntry.setIOC(true);
					if (values.Validity().equals("GTC"))
						orderEntry.setGTC(true);
					if (values.Validity().equals("Day"))
						orderEntry.setDay(true);

					orderEntry.setModified(true);
					orderEntry.setModCxlBy("T");

					orderEntry.setReasonCode((short)0);

					orderEntry.setCounterPartyBrokerId(" ");

					values.OrderToModify().Header().setStatus((short) 5);
					values.OrderToModify().Header().setTransactionCode((short) 10020);

					if (values.OrderToModify().Order.Price() == 0)
						FillPriceForMarketOrder(values.OrderToModify());

					// Set the product type
					values.OrderToModify().setProductType(values.ProductType());
					// Copy the remaining modification values
					values.OrderToModify().Header().setFlag3(values.Flag3());
					values.OrderToModify().Header().setExitPrice(new BigDecimal(values.ExitPrice()));
					values.OrderToModify().Header().setExitTrigger(new BigDecimal(values.ExitTrigger()));
					values.OrderToModify().Header().setFlag4(values.Flag4());
					values.OrderToModify().Header().SetMobileFlag();
					// Check if its mod/cancel by other
					// if the userId of the loggedin user, does not match
					values.OrderToModify().Header().SetModCxlByOtherFlag(values.OrderToModify().Header().UserID().equals(MyGlobal.userDetails.UserID) ? false : true);

					// Send the bytes to protocol engine

					MyGlobal.sendTransactionToOps(values.OrderToModify().GetBytes());

					// update the original modorder list with the received values
					OrderStore.OriginalModOrders.put(values.OriginalModOrder().Order.LiveOrder_ID(), values.OriginalModOrder());

					// Send the order to the alerts
					InOrderSend((short) 5, values.OrderToModify());
				}
				else
				{
					modifyMessage = "Order State has changed.";
				}
			}
		}
		catch (RuntimeException ex)
		{
			modifyMessage = ex.getMessage();

		}
		return modifyMessage;
	}

	/**
	 * Exchange 16 modification; its steps match ModifyNseFoOrder, applied to the exchange-16
	 * request type.
	 */
	private String ModifyNseCDOrder(ModOrderValues values)
	{
		String modifyMessage = "";
		try
		{
			synchronized (lock)
			{
				if (values.OrderToModify().Order.equals(values.OriginalModOrder().Order))
				{
					com.velvidex.exchangeprotocols.NseCD.MsOeRequest orderEntry = (com.velvidex.exchangeprotocols.NseCD.MsOeRequest)values.OrderToModify().Order;

					// Change the transaction code to modify
					orderEntry.MessageHeader.setTranscationCode((short) 2040);
					orderEntry.MessageHeader.setLogTime(0);
					orderEntry.MessageHeader.setErrorCode((short)0);
					orderEntry.MessageHeader.setTimeStamp1(0L);
					orderEntry.MessageHeader.setTimeStamp2(0L);
					orderEntry.setBookType("PO".equals(values.Book()) ? (short) 1 : NseCm.BookType.fromString(values.Book()));
					orderEntry.setDisclosedVolume(values.DiscQty());
					orderEntry.setVolume(values.Qty());
					orderEntry.setTotalVolumeRemaining(orderEntry.Volume());
					orderEntry.setPrice(values.Price());
					orderEntry.setTriggerPrice(values.TriggerPrice());
					orderEntry.setGoodTillDate(values.Days());

					// Validity of order
					orderEntry.setStFlags((short)0);

					if (orderEntry.BookType() == 3)
						orderEntry.setSL(true);
					if (values.Validity().equals("IOC"))
						orderEntry.setIOC(true);
					if (values.Validity().equals("GTC"))
						orderEntry.setGTC(true);
					if (values.Validity().equals("Day"))
						orderEntry.setDay(true);

					orderEntry.setModified(true);
					orderEntry.setModCxlBy("T");

					orderEntry.setReasonCode((short)0);

					orderEntry.setCounterPartyBrokerId(" ");
					values.OrderToModify().Header().setStatus((short) 5);
					values.OrderToModify().Header().setTransactionCode((short) 10020);

					if (values.OrderToModify().Order.Price() == 0)
						FillPriceForMarketOrder(values.OrderToModify());

					// Set the product type
					values.OrderToModify().setProductType(values.ProductType());
					// Copy the remaining modification values
					values.OrderToModify().Header().setFlag3(values.Flag3());
					values.OrderToModify().Header().setExitPrice(new BigDecimal(values.ExitPrice()));
					values.OrderToModify().Header().setExitTrigger(new BigDecimal(values.ExitTrigger()));
					values.OrderToModify().Header().setFlag4(values.Flag4());
					values.OrderToModify().Header().SetMobileFlag();
					// Check if its mod/cancel by other
					// if the userId of the loggedin user, does not match
					values.OrderToModify().Header().SetModCxlByOtherFlag(values.OrderToModify().Header().UserID().equals(MyGlobal.userDetails.UserID) ? false : true);
					// Send the bytes to protocol engine

					MyGlobal.sendTransactionToOps(values.OrderToModify().GetBytes());

					// update the original modorder list with the received values
					OrderStore.OriginalModOrders.put(values.OriginalModOrder().Order.LiveOrder_ID(), values.OriginalModOrder());

					// Send the order to the alerts
					InOrderSend((short) 5, values.OrderToModify());
				}
				else
				{
					modifyMessage = "Order State has changed.";
				}
			}
		}
		catch (RuntimeException ex)
		{
			modifyMessage = ex.getMessage();

		}
		return modifyMessage;
	}

	/**
	 * Exchange 64 modification; its steps match ModifyNseFoOrder, applied to the MsOeRequest type.
	 */
	private String ModifyNcdexOrder(ModOrderValues values)
	{
		String modifyMessage = "";
		try
		{
			synchronized (lock)
			{
				if (values.OrderToModify().Order.equals(values.OriginalModOrder().Order))
				{
					MsOeRequest orderEntry = (MsOeRequest)values.OrderToModify().Order;

					// Change the transaction code to modify
					orderEntry.MessageHeader.setTranscationCode((short) 2040);
					orderEntry.MessageHeader.setLogTime(0);
					orderEntry.MessageHeader.setErrorCode((short)0);
					orderEntry.MessageHeader.setTimeStamp1(0L);
					orderEntry.MessageHeader.setTimeStamp2(0L);
					orderEntry.setBookType("PO".equals(values.Book()) ? (short) 1 : NseCm.BookType.fromString(values.Book()));
					orderEntry.setDisclosedVolume(values.DiscQty());
					orderEntry.setVolume(values.Qty());
					orderEntry.setTotalVolumeRemaining(orderEntry.Volume());
					orderEntry.setPrice(values.Price());
					orderEntry.setTriggerPrice(values.TriggerPrice());
					orderEntry.setGoodTillDate(values.Days());

					// Validity of order
					orderEntry.setStFlags((short)0);

					if (orderEntry.BookType() == 3)
						orderEntry.setSL(true);
					if (values.Validity().equals("IOC"))
						orderEntry.setIOC(true);
					if (values.Validity().equals("GTC"))
						orderEntry.setGTC(true);
					if (values.Validity().equals("Day"))
						orderEntry.setDay(true);

					orderEntry.setModified(true);
					orderEntry.setModCxlBy("T");

					orderEntry.setReasonCode((short)0);

					orderEntry.setCounterPartyBrokerId(" ");

					values.OrderToModify().Header().setStatus((short) 5);
					values.OrderToModify().Header().setTransactionCode((short) 10020);

					if (values.OrderToModify().Order.Price() == 0)
						FillPriceForMarketOrder(values.OrderToModify());

					// Set the product type
					values.OrderToModify().setProductType(values.ProductType());
					// Copy the remaining modification values
					values.OrderToModify().Header().setFlag3(values.Flag3());
					values.OrderToModify().Header().setExitPrice(new BigDecimal(values.ExitPrice()));
					values.OrderToModify().Header().setExitTrigger(new BigDecimal(values.ExitTrigger()));
					values.OrderToModify().Header().setFlag4(values.Flag4());
					values.OrderToModify().Header().SetMobileFlag();
					// Check if its mod/cancel by other
					// if the userId of the loggedin user, does not match
					values.OrderToModify().Header().SetModCxlByOtherFlag(values.OrderToModify().Header().UserID().equals(MyGlobal.userDetails.UserID) ? false : true);

					// Send the bytes to protocol engine

					MyGlobal.sendTransactionToOps(values.OrderToModify().GetBytes());

					// update the original modorder list with the received values
					OrderStore.OriginalModOrders.put(values.OriginalModOrder().Order.LiveOrder_ID(), values.OriginalModOrder());

					// Send the order to the alerts
					InOrderSend((short) 5, values.OrderToModify());
				}
				else
				{
					modifyMessage = "Order State has changed.";
				}
			}
		}
		catch (RuntimeException ex)
		{
			modifyMessage = ex.getMessage();

		}
		return modifyMessage;
	}

    // Set the downloaded positions in the NetStore
    public void BranchPositionsDownloaded(ArrayList<Position> nets, ArrayList<Position> cancelled)
    {
        // Loads downloaded positions into NetStore under lock. A position is skipped when
        // ProIDs2Exclude maps its exchange to its own client id, when AllowPosition rejects it, or
        // when its token has no instrument. The rest get a PositionInfo whose side is 1 if BuyQty
        // is positive and 2 otherwise, so BuyQty 0 gives 2. PositionsDownloaded runs after the
        // loop even when nothing was added.
        HashMap<Short, String> proToExclude = MyGlobal.userDetails.ProIDs2Exclude();
        try
        {
            synchronized (lock)
            {
                for (Position pos : nets)
                {
                    if (proToExclude.containsKey(pos.Exchange()) && proToExclude.get(pos.Exchange()).equals(pos.ClientID()))
                        continue;

                    if (!MyGlobal.userDetails.AllowPosition(pos))
                        continue;

                    Instrument instrument = MyGlobal.getInstrument(pos.TokenID());

                    if (instrument != null)
                    {
                        PositionInfo info = new PositionInfo(pos.ClientID(), pos.BuyQty() > 0 ? (short) 1 : (short) 2, (short) 1,
                                pos.Exchange(), instrument.scrip.Symbol(), instrument.scrip.Series(), instrument.scrip.originalOptionName(),
                                instrument.scrip.K(), instrument.scrip.ExpiryDateAsDate(), pos, instrument.scrip.ValueMultiplier());

                        pos.setInfo(info);
                        NetStore.UpdatePosition(pos, instrument, MyGlobal.userDetails.UserID, false);
                    }
                }
                NetStore.PositionsDownloaded();
            }
        }
        catch (RuntimeException ex)
        {
        }
    }

    // Loads external positions, one per line
    private void ExternalNetsDownloaded(byte[] bytes)
    {
        // Parses text positions and replaces the external nets in NetStore. Lines that
        // Position.FromString rejects are dropped. Only positions whose ClientID is the logged-in
        // user are added, and those IsPro marks are skipped unless advanced permission 2048 is
        // held. Null or empty input returns before any existing external nets are deleted.
        if (bytes == null)
            return;

        if (bytes.length == 0)
            return;

        ArrayList<Position> positions = new ArrayList<Position>();
		String text = new String(bytes);

        // Bytes are decoded with the platform default charset and split on runs of CR and LF, so
        // "a\r\n\r\nb" gives two lines, while text starting with a line break yields a leading
        // empty string that still goes to FromString.
        for (String line : text.split("[\\r\\n]+"))
        {
            Position pos = Position.FromString(line);
            if (pos != null)
                positions.add(pos);
        }

        try
        {
            synchronized (lock)
            {
                boolean showProPosition = MyGlobal.userDetails.HasAdvancedPermission(2048L);
                // Existing external nets are deleted before adding, so each download replaces the
                // previous set, and ExternalNetsAdded runs even when no position passes.
                NetStore.DeleteExternalNets();

                for (Position pos : positions)
                {
                    if (MyGlobal.userDetails.UserID.equals(pos.ClientID()))
                    {
                        if (!showProPosition)
                        {
                            boolean isPro = false;
                            // A failing IsPro check counts as not pro, so the position is kept.
                            try
                            {
                                isPro = MyGlobal.userDetails.IsPro(pos.Exchange(), pos.TokenID());
                            }
                            catch (RuntimeException ex)
                            {
                            }

                            if (isPro)
                                continue;
                        }

                        Instrument instrument = MyGlobal.getInstrument(pos.TokenID());
                        if (instrument != null)
                        {
                            // Fall back to the logged in user when the position has no user id
                            String orderUserID = pos.UserID();
                            if (orderUserID.equals(""))
                                orderUserID = MyGlobal.userDetails.UserID;

                            NetStore.AddExternalNets(pos, instrument, orderUserID);
                        }
                    }
                }

                NetStore.ExternalNetsAdded();

            }
        }
        catch (RuntimeException ex)
        {
        }
    }
}
