/*
 * Carries a dialog's title and message plus a result flag set later.
 */
package com.velvidex.exchangeprotocols.startup;

public class MyDialogMessage {

	public String message = "";
	public String title = "";
	public boolean resullt;
	
	public MyDialogMessage(String message, String title) {
		
		this.message = message;
		this.title = title;
	}
}
