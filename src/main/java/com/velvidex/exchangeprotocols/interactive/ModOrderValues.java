/*
 * Holds the values for one order modification. They are set once through three chained
 * constructors and then read through getters. The two shorter constructors default showMsg to
 * true, take the exit price, exit trigger and flag4 from the order's header, and set the target
 * price to 0. Flag3 is always read from orderToModify's header, so every constructor needs a
 * non-null orderToModify. ExitPrice, ExitTrigger and TargetPrice return the stored value only for
 * certain Flag3 codes and return 0 otherwise.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.GenOrder;

public class ModOrderValues {

	private boolean _showMsg = true;
	private GenOrder _orderToModify;
	private GenOrder _originalModOrder;
	private int _qty;
	private float _price;
	private float _triggerPrice;
	private String _book;
	private int _discQty;
	private String _validity;
	private int _days;
	private short _exchange;
	private short _protection;
	private short _productType;
	private short _flag3;
	private float _exitPrice;
	private float _exitTrigger;
	private float _targetPrice;
	private short _flag4;

	public short Exchange() {
		return _exchange;
	}

	public ModOrderValues(short exchange, GenOrder orderToModify,
			GenOrder originalModOrder, int qty, float price, float triggerPrice,
			String book, int discQty, String validity, int days,
			short protection, short productType) {
		this(exchange, orderToModify, originalModOrder, qty, price, triggerPrice, book, discQty, validity, days, protection, productType, true);
	}

	public ModOrderValues(short exchange, GenOrder orderToModify,
			GenOrder originalModOrder, int qty, 
			float price, float triggerPrice,
			String book, int discQty, String validity, int days,
			short protection, short productType, boolean showMsg) {
		// Fills the extra fields from the header of the order being modified, with the target
		// price fixed at 0.
		this(exchange, orderToModify, originalModOrder, qty, price, triggerPrice, book, discQty, validity, days, protection, productType, showMsg, orderToModify.Header().ExitPrice(), orderToModify.Header().ExitTrigger(), 0, orderToModify.Header().Flag4());
	}

	public ModOrderValues(short exchange, GenOrder orderToModify,
			GenOrder originalModOrder, int qty, float price, float triggerPrice,
			String book, int discQty, String validity, int days,
			short protection, short productType, boolean showMsg, float exitPrice, float exitTrigger, float targetPrice, short flag4) {
		_orderToModify = orderToModify;
		_originalModOrder = originalModOrder;
		_qty = qty;
		_price = price;
		_triggerPrice = triggerPrice;
		_book = book;
		_discQty = discQty;
		_validity = validity;
		_days = days;
		_exchange = exchange;
		_showMsg = showMsg;
		_protection = protection;
		_productType = productType;
		// Flag3 is never a parameter; it always comes from the order being modified.
		_flag3 = orderToModify.Header().Flag3();
		_exitPrice = exitPrice;
		_exitTrigger = exitTrigger;
		_targetPrice = targetPrice;
		_flag4 = flag4;
	}

	public GenOrder OrderToModify() {
		return _orderToModify;
	}

	public GenOrder OriginalModOrder() {
		return _originalModOrder;
	}

	public int Qty() {
		return _qty;
	}

	public float Price() {
		return _price;
	}

	public float TriggerPrice() {
		return _triggerPrice;
	}

	public String Book() {
		return _book;
	}

	public int DiscQty() {
		return _discQty;
	}

	public String Validity() {
		return _validity;
	}

	public int Days() {
		return _days;
	}

	public boolean ShowMessage() {
		return _showMsg;
	}

	public short MarketProtection() {
		return _protection;
	}

	public short ProductType() {
		return _productType;
	}

	public short Flag3() {
		return _flag3;
	}

	public float ExitPrice() {
		// For example, Flag3 2 returns the stored exit price, while Flag3 4 or 7 returns 0.
		return (_flag3 == 1 || _flag3 == 2 || _flag3 == 3 ? _exitPrice : 0);
	}

	public float ExitTrigger() {
		return (_flag3 == 1 || _flag3 == 2 || _flag3 == 3 ? _exitTrigger : 0);
	}
	
	public short Flag4() {
		return (_flag4);
	}
	
	public float TargetPrice(){
		// This set of codes differs from the exit getters. With Flag3 2 the exit values come
		// through but the target is 0, and with Flag3 4 or 7 the target comes through but the exit
		// values are 0.
		return (_flag3 == 1 || _flag3 == 3 || _flag3 == 7 || _flag3 == 4) ? _targetPrice: 0;  
	}

}
