/*
 * Callback that receives one StringTransaction per update.
 */
package com.velvidex.exchangeprotocols.interactive;

public interface ITransactionDumpUpdateable {

	void update(StringTransaction transaction);

}
