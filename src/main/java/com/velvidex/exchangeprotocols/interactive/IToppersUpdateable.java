/*
 * Listener that is pushed updates for a ToppersFilter and reports its own current filter.
 */
package com.velvidex.exchangeprotocols.interactive;

import com.velvidex.exchangeprotocols.General.ToppersFilter;

public interface IToppersUpdateable {
	void update(ToppersFilter filter);
	
	ToppersFilter filter();
}
