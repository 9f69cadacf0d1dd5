/*
 * Holds one row of exchange connection details as public fields. The constructor sets each field
 * from its arguments, replacing the empty-string and false defaults.
 */
package com.velvidex.exchangeprotocols.General;

public class InfoItem
{

    public String Exchange = "";
    public String Broker = "";
    public String SebiRegistration = "";
    public String Status = "";
    public boolean IsConnected = false;

    public InfoItem(String exch, String broker, String sebi, String status, boolean connected)
    {
        this.Exchange = exch;
        this.Broker = broker;
        this.SebiRegistration = sebi;
        this.Status = status;
        this.IsConnected = connected;
    }
}
