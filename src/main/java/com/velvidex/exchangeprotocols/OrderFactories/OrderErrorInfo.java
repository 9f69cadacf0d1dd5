/*
 * Holds the outcome and message text of an order check, and builds the confirmation prompt from
 * the optional dprMessage and beforeOpenMessage warnings.
 */
package com.velvidex.exchangeprotocols.OrderFactories;

public class OrderErrorInfo {

    public String Msg = "";

    public boolean ShowMsg = true;

    public boolean AllowAmends = true;
    public boolean IsOK = false;
    public boolean IsCheckAlerts = true;
    public String Header = "";

    public String dprMessage = null;
    public String beforeOpenMessage = null;

    public String getConfirmationMessage(boolean isModify) {
        // With only dprMessage set to "X", the prompt is "X. Do you want to continue?". With
        // neither message set, the prompt depends on isModify.
        if (beforeOpenMessage != null) {
            if (dprMessage != null) {
                return dprMessage + "  " + beforeOpenMessage + ". Do you want to continue?";
            }

            return beforeOpenMessage + ". Do you want to continue?";
        }

        if (dprMessage == null) {
           return isModify?"Modify Order?":"Place New Order?";
        } else {
            return dprMessage + ". Do you want to continue?";
        }
    }

}
