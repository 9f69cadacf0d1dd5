/*
 * Holds a name and URL pair that counts as valid only when both are non-empty.
 */
package com.velvidex.exchangeprotocols.components;

public class YesBankMaster {
    public String Name = "";
    public String Url = "";
    public boolean IsValid(){
        if(Name.equals("")) return false;
        if(Url.equals("")) return false;
        return true;
    }
}
