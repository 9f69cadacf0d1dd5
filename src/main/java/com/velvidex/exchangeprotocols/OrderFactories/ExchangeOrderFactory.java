/*
 * Validates and submits exchange orders through a chain of boolean checks that share one
 * IOrderInfo and report failure by writing into its ErrorInfo. A new order passes the global
 * ordersFactory gate, then RatifyNewOrder, then CreateNewOrder. A modification passes the gate and
 * RatifyModOrder; DispatchModOrder is a separate call that converts the string fields and hands a
 * ModOrderValues to the interactive manager. Each chain stops at the first false, so the order of
 * the checks decides which message the user sees. Subclasses add exchange rules by overriding the
 * protected hooks, while the private checks cannot be overridden.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.interactive.ModOrderValues;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.math.BigDecimal;

abstract public class ExchangeOrderFactory {
	public static final String OrderEntryFailed = "ORDER ENTRY FAILED";

	/**
	 * Initialize runs from this constructor before any subclass field initializers, so an override
	 * must not rely on fields of its own class being set yet.
	 */
	public ExchangeOrderFactory() {
		this.Initialize();
	}

	protected void Initialize() {

	}

	/**
	 * Returns true only when the gate, every ratification check and creation all pass. In this
	 * base class CreateNewOrder always fails, so the order goes through only when a subclass
	 * overrides it.
	 */
	public boolean PlaceNewOrder(IOrderInfo OrderInfo) {

		if (!MyGlobal.ordersFactory.CanInitializeNewOrder(OrderInfo)) {
			return false;
		}
		if (!this.RatifyNewOrder(OrderInfo)) {
			return false;
		}

		if (!this.CreateNewOrder(OrderInfo)) {
			return false;
		}
		return true;
	}

	/**
	 * Runs the same gate, ratification and creation steps as PlaceNewOrder.
	 */
	public boolean FillNewOrder(IOrderInfo OrderInfo) {
		if (!MyGlobal.ordersFactory.CanInitializeNewOrder(OrderInfo)) {
			return false;
		}
		if (!this.RatifyNewOrder(OrderInfo)) {
			return false;
		}

		if (!this.CreateNewOrder(OrderInfo)) {
			return false;
		}
		return true;
	}

	/**
	 * The base version returns false, so RatifyNewOrder stops at its first step with no message
	 * set unless a subclass overrides this hook.
	 */
	protected boolean IsGlobalsPresent(IOrderInfo OrderInfo) {
		return false;
	}

	/**
	 * Checks run in a fixed order and stop at the first failure. Each failing check writes its own
	 * text into ErrorInfo.Msg, and many leave Header untouched. Parse errors from Integer.valueOf
	 * or new BigDecimal inside the checks, such as a Qty of "1.5", surface here as
	 * RuntimeExceptions.
	 */
	public boolean RatifyNewOrder(IOrderInfo OrderInfo) {
		try {

			if (!this.IsGlobalsPresent(OrderInfo)) {

				return false;
			}

			if (!this.IsSpecialOrderAllowedOK(OrderInfo)) {
				return false;
			}

			if (!this.IsDisconnectedOrderOK(OrderInfo)) {
				return false;
			}

			if (!this.IsMarketStatusOK(OrderInfo)) {
				return false;
			}

			if (!this.IsPreOpenOK(OrderInfo)) {
				return false;
			}

			if (!this.IsProClientOK(OrderInfo)) {
				return false;
			}

			if (!this.IsProductOK(OrderInfo)) {
				return false;
			}

			if (!this.IsDiscQtyOK(OrderInfo)) {
				return false;
			}

			if (!this.IsNNFOK(OrderInfo)) {
				return false;
			}

			if (!this.IsFreezeOK(OrderInfo)) {
				return false;
			}

			if (!this.IsQtyOK(OrderInfo)) {
				return false;
			}

			if (!this.IsPriceOK(OrderInfo)) {
				return false;
			}

			if (!this.IsPriceTickOK(OrderInfo)) {
				return false;
			}

			if (!this.IsDPROK(OrderInfo)) {
				return false;
			}

			if (!this.IsGtdOK(OrderInfo)) {
				return false;
			}

			if (!this.IsTriggerOK(OrderInfo)) {
				return false;
			}

			if (!this.IsTriggerDPROK(OrderInfo)) {
				return false;
			}

			if (!this.IsBranchOK(OrderInfo)) {
				return false;
			}

			if (!this.IsSettlorOK(OrderInfo)) {
				return false;
			}

			if (!this.ValueAlertOK(OrderInfo)) {
				return false;
			}

			if (!this.IsSpecial_OrderOK(OrderInfo)) {
				return false;
			}

		} catch (RuntimeException e) {
			// Any unchecked exception in a check, including a null field dereference, becomes a
			// failed ratification whose message is the exception text.
			OrderInfo.ErrorInfo.Msg = e.getMessage();
			OrderInfo.ErrorInfo.Header = "Error on New Order Ratification";
			return false;
		}

		return true;
	}

	/**
	 * The base creation step only records that no mechanism exists and fails; subclasses override
	 * it to build the order.
	 */
	public boolean CreateNewOrder(IOrderInfo OrderInfo) {
		OrderInfo.ErrorInfo.Msg = "Order creation mechanism missing.";
		return false;
	}

	public boolean SendNewOrder(IOrderInfo OrderInfo) {
		OrderInfo.ErrorInfo.Msg = "Order dispatching mechanism missing.";
		return false;
	}

	/**
	 * This flow ends after ratification; sending the change needs a separate DispatchModOrder
	 * call.
	 */
	public boolean PlaceModOrder(IOrderInfo OrderInfo) {
		if (!MyGlobal.ordersFactory.CanInitializeModOrder(OrderInfo)) {
			return false;
		}
		if (!this.RatifyModOrder(OrderInfo)) {
			return false;
		}

		return true;
	}

	public boolean FillModOrder(IOrderInfo OrderInfo) {
		if (!MyGlobal.ordersFactory.CanInitializeModOrder(OrderInfo)) {
			return false;
		}
		if (!this.RatifyModOrder(OrderInfo)) {
			return false;
		}

		return true;
	}

	/**
	 * Runs a subset of the new-order checks and skips the permission, connection, pre-open,
	 * pro-client, NNF, branch and settlor checks. The product check moves near the end, so a bad
	 * product is reported only after any price or trigger error.
	 */
	public boolean RatifyModOrder(IOrderInfo OrderInfo) {
		try {
			if (!this.IsModMarketStatusOK(OrderInfo)) {
				return false;
			}

			if (!this.IsDiscQtyOK(OrderInfo)) {
				return false;
			}

			if (!this.IsFreezeOK(OrderInfo)) {
				return false;
			}

			if (!this.IsQtyOK(OrderInfo)) {
				return false;
			}

			if (!this.IsPriceOK(OrderInfo)) {
				return false;
			}

			if (!this.IsPriceTickOK(OrderInfo)) {
				return false;
			}

			if (!this.IsDPROK(OrderInfo)) {
				return false;
			}

			if (!this.IsGtdOK(OrderInfo)) {
				return false;
			}

			if (!this.IsTriggerOK(OrderInfo)) {
				return false;
			}

			if (!this.IsTriggerDPROK(OrderInfo)) {
				return false;
			}

			if (!this.ValueAlertOK(OrderInfo)) {
				return false;
			}

			if (!this.IsProductOK(OrderInfo)) {
				return false;
			}

			if (!this.IsSpecial_OrderOK(OrderInfo)) {
				return false;
			}
		} catch (RuntimeException e) {
			OrderInfo.ErrorInfo.Msg = e.getMessage();
			OrderInfo.ErrorInfo.Header = "Error on Order-Modification Ratification";
			return false;
		}

		return true;
	}

	/**
	 * Does not call RatifyModOrder itself, so callers ratify first. Its Float.valueOf and
	 * Integer.valueOf parses are not caught, and it returns true once ModifyOrder has been called.
	 */
	public boolean DispatchModOrder(IOrderInfo OrderInfo) {
		float f1;

		f1 = Float.valueOf(OrderInfo.Price);

		// Market orders on exchanges 4, 8 and 128 need a reference price
		if ((OrderInfo.Scrip.Exchange() == 4)
				|| (OrderInfo.Scrip.Exchange() == 8)
				|| (OrderInfo.Scrip.Exchange() == 128)) {
			// A zero price counts as a market order; orders whose flags have bit 8 set skip the
			// reference price lookup.
			if ((f1 == 0)
					&& (OrderInfo.ModOrder.Order.OrderFlags() & 8) != 8) {
				if (MyGlobal.interactiveManager
						.GetBseMktReferencePrice(OrderInfo.ModOrder) == 0) {
					OrderInfo.ErrorInfo.Msg = "Cannot place this market order as reference price cannot be determined.";
					OrderInfo.ErrorInfo.Header = "ORDER MODIFICATION FAILED";
					return false;
				}
			}
		}

		int qty;
		float trigger;
		int disqty;
		int days;
		short pratio;
		short prod;
		qty = Integer.valueOf(OrderInfo.Qty);
		trigger = Float.valueOf(OrderInfo.Trigger);
		disqty = Integer.valueOf(OrderInfo.DisQty);
		days = Integer.valueOf(OrderInfo.Days);
		pratio = (short) 0;
		// Protection ratio is set only for exchange 32
		if (OrderInfo.Scrip.Exchange() == 32) {
			if (OrderInfo.orderDefault != null) {
				// PriceAlert is multiplied by 100 before narrowing to short, e.g. 5 becomes 500.
				pratio = (short) (OrderInfo.orderDefault.PriceAlert * 100);
			}
		}
		// Uses the same product conversion as IsProductOK.
		prod = Enums.ProductType.fromString(OrderInfo.DelSquareOff);
		ModOrderValues ModOrderValues = new ModOrderValues(
				OrderInfo.Scrip.Exchange(), OrderInfo.ModOrder,
				OrderInfo.OriginalModOrder, qty, f1, trigger,
				OrderInfo.Book, disqty, OrderInfo.Validity, days, pratio,
				prod, OrderInfo.ErrorInfo.ShowMsg, Float.valueOf(OrderInfo.ExitPrice),
				Float.valueOf(OrderInfo.ExitTrigger), Float.valueOf(OrderInfo.TargetPrice), OrderInfo.Flag4);

		MyGlobal.interactiveManager.ModifyOrder(ModOrderValues);
		return true;
	}

	protected boolean IsDiscQtyOK(IOrderInfo OrderInfo) {
		return true;
	}

	protected boolean IsModMarketStatusOK(IOrderInfo OrderInfo) {
		return true;
	}

	protected boolean IsMarketStatusOK(IOrderInfo OrderInfo) {
		return true;
	}

	protected boolean IsNNFOK(IOrderInfo OrderInfo) {
		return true;
	}

	protected boolean IsFreezeOK(IOrderInfo OrderInfo) {
		return true;
	}

	protected boolean IsPreOpenOK(IOrderInfo OrderInfo) {
		return true;
	}

	/**
	 * Flag3 values outside 1 to 4 pass this check untouched. In the base class IsSpecial_OrderOK
	 * still rejects every nonzero Flag3 later in the chain, so holding the permission alone does
	 * not let a special order through.
	 */
	protected boolean IsSpecialOrderAllowedOK(IOrderInfo OrderInfo) {
		// Special order flags 1 to 4 need the special orders permission
		if ((OrderInfo.Flag3 == 1)
				|| (OrderInfo.Flag3 == 2)
				|| (OrderInfo.Flag3 == 3)
				|| (OrderInfo.Flag3 == 4)) {
			if (!MyGlobal.userDetails
					.HasAdvancedPermission(256L)) {
				OrderInfo.ErrorInfo.Msg = "You do not have permission for special Orders";
				OrderInfo.ErrorInfo.Header = "Invalid Special Orders";
				return false;
			}
		}
		return true;
	}

	protected boolean IsProClientOK(IOrderInfo OrderInfo) {
		return true;
	}

	protected boolean IsDisconnectedOrderOK(IOrderInfo OrderInfo) {
		// The connection check applies only to users holding permission bit 4096; other users may
		// enter orders for an exchange that is not connected.
		if (MyGlobal.userDetails
				.HasAdvancedPermission(4096L)) {
			if (!MyGlobal.userDetails.IsConnected(OrderInfo.Scrip.Exchange())) {
				OrderInfo.ErrorInfo.Msg = "Exchange not connected";
				return false;
			}
		}
		return true;
	}

	protected boolean IsProductOK(IOrderInfo OrderInfo) {
		short product;

		product = Enums.ProductType.fromString(OrderInfo.DelSquareOff);

		// Product 4 (CNC) is only valid on exchanges 4, 1 and 256
		if ((product == 4)
				&& (OrderInfo.Scrip.Exchange() != 4)
				&& (OrderInfo.Scrip.Exchange() != 1)
				&& (OrderInfo.Scrip.Exchange() != 256)) {
			OrderInfo.ErrorInfo.Msg = "CNC is not valid for "
					+ Enums.Exchange.toString(OrderInfo.Scrip.Exchange());
			OrderInfo.ErrorInfo.Header = "Invalid Product Type";
			return false;
		}
		// The product code must be nonzero and all its bits must appear in the user's ProductType
		// mask. For example, a mask of 6 accepts product 4 (6 & 4 = 4) but rejects product 1 (6 &
		// 1 = 0).
		if (product == 0
				|| (MyGlobal.userDetails.User.ProductType() & product) != product) {
			OrderInfo.ErrorInfo.Msg = "Invalid Product for "
					+ MyGlobal.userDetails.UserID;
			OrderInfo.ErrorInfo.Header = "Invalid Product Type";
			return false;
		}

		return true;
	}

	private boolean IsQtyOK(IOrderInfo OrderInfo) {
		int orderQty;

		// 1. Quantity Ok
		orderQty = Integer.valueOf(OrderInfo.Qty);
		// Integer.valueOf above throws on a fractional or non-numeric string such as "2.5", so
		// those cases reach the catch in the ratify method and never this message.
		if (orderQty <= 0) {
			OrderInfo.ErrorInfo.Msg = "Qty cannot be zero or less or fractional";
			return false;
		}

		// Minimum lot is checked before board lot multiples, so an undersized quantity reports the
		// minimum-lot message.
		if (!OrderInfo.Scrip.IsQty_MinimumLotValid(orderQty)) {
			OrderInfo.ErrorInfo.Msg = "Qty is less than minimum lot size.";
			return false;
		}

		if (!OrderInfo.Scrip.IsQty_BoardLotValid(orderQty)) {
			OrderInfo.ErrorInfo.Msg = "Qty not in multiples of market lot of "
					+ Integer.toString(OrderInfo.Scrip.BoardLotQty());
			return false;
		}

		return true;
	}

	/**
	 * A zero price marks a market order and skips every bound and alert check. Unlike most checks,
	 * this one catches its own parse failure and reports the raw text.
	 */
	protected boolean IsPriceOK(IOrderInfo OrderInfo) {
		float xPrice;

		try {
			xPrice = Float.valueOf(OrderInfo.Price);
		} catch (Exception e) {
			OrderInfo.ErrorInfo.Msg = "Price of " + OrderInfo.Price
					+ " is not valid";
			return false;
		}

		if (xPrice != 0) {
			// High Order Price
			if (xPrice > 10000000) {
				OrderInfo.ErrorInfo.Msg = "Price of " + OrderInfo.Price
						+ " is not valid";
				return false;
			}

			// Paise Conversion
			if ((xPrice * 100) > 2147483647) {
				OrderInfo.ErrorInfo.Msg = "Price of " + OrderInfo.Price
						+ " is not valid";
				return false;
			}

			// Check For LTP
			boolean xResult;
			xResult = false;
			// Alert checking needs IsCheckAlerts, a known instrument and a nonzero last traded
			// price; if any of these is missing, the price is accepted.
			if (OrderInfo.ErrorInfo.IsCheckAlerts == false)
				return true;

			Instrument xInstrument;
			xInstrument = MyGlobal.getInstrument(OrderInfo.Scrip.TokenID());
			if (xInstrument == null)
				return true;

			if (xInstrument.Tick().ltp() == 0)
				return true;

			// LastTradePrice is stored on the order as a side effect, even when no alert
			// percentage is configured.
			OrderInfo.LastTradePrice = xInstrument.Tick().ltp();
			if (OrderInfo.orderDefault != null) {
				int xPercentValue;
				// With LTP 100 and PriceAlert 5, a buy above 105 or a sell below 95 is rejected.
				// Without orderDefault, xResult stays false and the price passes.
				xPercentValue = OrderInfo.orderDefault.PriceAlert;
				// BuySell 1 is a buy order
				if (OrderInfo.BuySell == 1)
					xResult = (OrderInfo.LastTradePrice
							* (1 + ((float) xPercentValue / (float) 100)) < xPrice);
				else
					xResult = (OrderInfo.LastTradePrice
							* (1 - ((float) xPercentValue / (float) 100)) > xPrice);
			}

			if (xResult == true) {
				OrderInfo.ErrorInfo.Msg = String
						.format("Price is worse than warning percent of %1$s%%.",
								Integer.toString(OrderInfo.orderDefault.PriceAlert));
				// ShowMsg is cleared only for this alert rejection and not for the hard limits
				// above.
				OrderInfo.ErrorInfo.ShowMsg = false;
				return false;
			}
		}

		return true;
	}

	private boolean IsPriceTickOK(IOrderInfo OrderInfo) {
		if (!OrderInfo.Scrip.IsPrice_TickValid(OrderInfo.Price)) {
			OrderInfo.ErrorInfo.Msg = "Price is not in multiples of tick size of Rs."
					+ Float.toString(OrderInfo.Scrip.TickSize());
			OrderInfo.ErrorInfo.Header = "Invalid Price";
			return false;
		}
		return true;
	}

	/**
	 * Checks the price against the scrip's day range in paise. Zero prices, global flag 2 and
	 * exchanges 4, 8, 128 and 32 are exempt, and the range is not enforced unless both bounds are
	 * above zero.
	 */
	protected boolean IsDPROK(IOrderInfo OrderInfo) {
		float xPrice;
		int xPaiseRate;
		int xLowPriceRange;
		int xHighPriceRange;
		int xOrderPrice;

		// Global flag 2 turns off the price range check
		if ((MyGlobal.globalFlag & 2) == 2) {
			return true;
		}

		if (OrderInfo.Scrip.Exchange() == 4)
			return true;

		if (OrderInfo.Scrip.Exchange() == 8)
			return true;

		if (OrderInfo.Scrip.Exchange() == 128)
			return true;

		if (OrderInfo.Scrip.Exchange() == 32)
			return true;

		// Market Orders are not checked
		xPrice = Float.valueOf(OrderInfo.Price);
		if (xPrice == 0)
			return true;

		if ((OrderInfo.Scrip.LowPriceRange() > 0)
				&& (OrderInfo.Scrip.HighPriceRange() > 0)) {
			xPaiseRate = 100;
			// Prices are compared as whole paise after truncation: 101.25 becomes 10125 and a
			// range of 95.5 to 105.5 becomes 9550 to 10550, so that price passes.
			xOrderPrice = (int) (xPrice * xPaiseRate);
			xLowPriceRange = (int) Math
					.floor(OrderInfo.Scrip.LowPriceRange() * xPaiseRate);
			xHighPriceRange = (int) Math
					.floor(OrderInfo.Scrip.HighPriceRange() * xPaiseRate);
			if ((xOrderPrice < xLowPriceRange)
					|| (xOrderPrice > xHighPriceRange)) {
				// When amends are allowed, the breach is only recorded in dprMessage and the check
				// still returns true.
				if (OrderInfo.ErrorInfo.AllowAmends) {
					OrderInfo.ErrorInfo.dprMessage = "Price is beyond day's price range : "
							+ Float.toString(OrderInfo.Scrip.LowPriceRange())
							+ " - "
							+ Float.toString(OrderInfo.Scrip
									.HighPriceRange());
				} else {
					OrderInfo.ErrorInfo.Msg = "Price is beyond day's price range : "
							+ Float.toString(OrderInfo.Scrip.LowPriceRange())
							+ " - "
							+ Float.toString(OrderInfo.Scrip
									.HighPriceRange());
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Applies only to the SL book and, unlike IsDPROK, has no global flag or exchange exemptions.
	 */
	protected boolean IsTriggerDPROK(IOrderInfo OrderInfo) {
		float xTriggerRate;
		int xLowPriceRange;
		int xHighPriceRange;
		int xTriggerPriceRate;
		int xOrderTrigger;

		if (!("SL".equals(OrderInfo.Book)))
			return true;

		// The zero test truncates the trigger to a whole number, so a trigger below 1, such as
		// 0.75, also skips the range check.
		if ((long) Float.parseFloat(OrderInfo.Trigger) == 0)
			return true;

		xTriggerRate = Float.valueOf(OrderInfo.Trigger);

		if ((OrderInfo.Scrip.LowPriceRange() > 0)
				&& (OrderInfo.Scrip.HighPriceRange() > 0)) {
			xTriggerPriceRate = 100;
			xOrderTrigger = (int) (xTriggerRate * xTriggerPriceRate);
			xLowPriceRange = (int) Math
					.floor(OrderInfo.Scrip.LowPriceRange() * xTriggerPriceRate);
			xHighPriceRange = (int) Math
					.floor(OrderInfo.Scrip.HighPriceRange() * xTriggerPriceRate);
			if ((xOrderTrigger < xLowPriceRange)
					|| (xOrderTrigger > xHighPriceRange)) {
				if (OrderInfo.ErrorInfo.AllowAmends) {
					OrderInfo.ErrorInfo.dprMessage = "Trigger Price is beyond day's price range : "
							+ Float.toString(OrderInfo.Scrip.LowPriceRange())
							+ " - "
							+ Float.toString(OrderInfo.Scrip
									.HighPriceRange());
				} else {
					OrderInfo.ErrorInfo.Msg = "Trigger Price beyond DPR.";
					return false;
				}
			}
		}

		return true;
	}

	protected boolean IsGtdOK(IOrderInfo OrderInfo) {

		if (!("GTD".equals(OrderInfo.Validity)))
			return true;

		// Days must parse as an integer; a non-numeric value throws into the ratify method's
		// catch.
		if (Integer.valueOf(OrderInfo.Days) <= 0) {
			OrderInfo.ErrorInfo.Msg = "Invalid GTD Days.";
			return false;
		}

		// Maximum GTD days apply to exchanges 1 and 2
		if ((OrderInfo.Scrip.Exchange() == 1)
				|| (OrderInfo.Scrip.Exchange() == 2)) {
			if (Integer.valueOf(OrderInfo.Days) > MyGlobal.userDetails.nseCmGlobals
					.maximumGtcDays()) {
				OrderInfo.ErrorInfo.Msg = "GTD Days greater than Maximum allowed days of ";
				OrderInfo.ErrorInfo.Msg = OrderInfo.ErrorInfo.Msg
						+ (int) MyGlobal.userDetails.nseCmGlobals
								.maximumGtcDays();
				return false;
			}
		}

		return true;
	}

	/**
	 * Parses with BigDecimal so the trigger and price compare exactly. The upper bound of
	 * 10,000,000 applies to every book, and the remaining rules depend on whether Book is SL.
	 */
	private boolean IsTriggerOK(IOrderInfo OrderInfo) {
		BigDecimal xTriggerRate;
		BigDecimal xPriceRate;

		xTriggerRate = new BigDecimal(OrderInfo.Trigger);
		xPriceRate = new BigDecimal(OrderInfo.Price);
		if (xTriggerRate.compareTo(new BigDecimal(10000000)) > 0) {
			OrderInfo.ErrorInfo.Msg = "Trigger Price of "
					+ OrderInfo.Trigger + " is not valid";
			return false;
		}
		if ("SL".equals(OrderInfo.Book)) {
			if (Integer.valueOf(OrderInfo.DisQty) != 0
					&& OrderInfo.Scrip.Exchange() != 32) {
				OrderInfo.ErrorInfo.Msg = "Stop-loss with disclosed qty not allowed";
				return false;
			}

			if (xTriggerRate.signum() <= 0) {
				OrderInfo.ErrorInfo.Msg = "Trigger Price cannot be 0 or less";
				return false;
			}

			if (!OrderInfo.Scrip.IsPrice_TickValid(OrderInfo.Trigger)) {
				OrderInfo.ErrorInfo.Msg = "Trigger Price is not in multiples of tick size of Rs."
						+ Float.toString(OrderInfo.Scrip.TickSize());
				return false;
			}
			// Trigger-versus-price order is enforced only when a price is given. For example, a
			// buy with price 100 and trigger 101 fails, while a trigger equal to the price passes.
			if (xPriceRate.signum() != 0) {
				if (OrderInfo.BuySell == 1) {
					if (xTriggerRate.compareTo(xPriceRate) > 0) {
						OrderInfo.ErrorInfo.Msg = "TriggerPrice should be less than the buy price.";
						return false;
					}
				} else {
					if (xTriggerRate.compareTo(xPriceRate) < 0) {
						OrderInfo.ErrorInfo.Msg = "TriggerPrice should be more than the sell price";
						return false;
					}
				}
			}
		} else {
			// Books other than SL must carry a zero trigger.
			if (xTriggerRate.signum() != 0) {
				OrderInfo.ErrorInfo.Msg = "Invalid Trigger Price.";
				return false;
			}
		}
		return true;
	}

	private boolean IsBranchOK(IOrderInfo OrderInfo) {
		return true;
	}

	/**
	 * Rejects any settlor that is not blank, so only an empty or whitespace-only Settlor passes;
	 * the constructor default of an empty string satisfies this.
	 */
	private boolean IsSettlorOK(IOrderInfo OrderInfo) {

		if (!OrderInfo.Settlor.trim().equals("")) {
			OrderInfo.ErrorInfo.Msg = OrderInfo.Client
					+ " is not mapped to any participant.";
			OrderInfo.ErrorInfo.Header = "Invalid Participant "
					+ OrderInfo.Settlor;
			return false;
		}

		return true;
	}

	protected boolean IsSpecial_OrderOK(IOrderInfo OrderInfo) {
		if (OrderInfo.Flag3 != 0) {
			OrderInfo.ErrorInfo.Msg = "Special Orders not allowed";
			OrderInfo.ErrorInfo.Header = "Invalid Special Order";
			return false;
		}
		return true;
	}

	protected boolean ValueAlertOK(IOrderInfo OrderInfo) {

		int xValueAlerts;
		float xPrice;

		float ordervalue;

		// Skips unless defaults exist, alerts are on, the price is nonzero and the alert is
		// nonzero after truncation to int.
		if (OrderInfo.orderDefault == null)
			return true;

		if (OrderInfo.ErrorInfo.IsCheckAlerts == false)
			return true;

		xPrice = Float.valueOf(OrderInfo.Price);
		if (xPrice == 0)
			return true;

		xValueAlerts = (int) OrderInfo.orderDefault.ValueAlert;
		if (xValueAlerts == 0)
			return true;

		// Order value is price times quantity times the scrip multiplier, e.g. 250 × 100 × 1 =
		// 25000, which fails against a 20000 alert.
		ordervalue = Float.valueOf(OrderInfo.Price)
				* Integer.valueOf(OrderInfo.Qty);
		ordervalue = ordervalue * OrderInfo.Scrip.ValueMultiplier();

		if (ordervalue > xValueAlerts) {
			OrderInfo.ErrorInfo.Msg = "Order value is greater than value alert of Rs. "
					+ Integer.toString(xValueAlerts);
			return false;
		}

		return true;
	}
}
