/*
 * Collects net positions that share client, exchange, token and product under one key, and merges
 * them into one combined net. The constructor seeds the public group list with its first net. That
 * first net also supplies every descriptive field of the merged result.
 */
package com.velvidex.exchangeprotocols.components;

import com.velvidex.exchangeprotocols.interactive.Net;

import java.util.ArrayList;

public class NetGroup{
    public final short Exchange;
    public final String Client;
    public final int Token;
    public final short Product;
    public final String ID;//should be unique

    public final ArrayList<Net> group  = new ArrayList<Net>();
    public NetGroup(Net net){
        this.Exchange = net.Exchange_2;
        this.Client = net.Client();
        this.Token = net.Token;
        this.Product = net.Product();
        // Key such as "C1-1-22-2" for client C1, exchange 1, token 22 and product 2.
        this.ID = this.Client + "-" + this.Exchange + "-" + this.Token + "-" + this.Product;
        group.add(net);
    }
    public Net createNet(){
        Net pNet = group.get(0);
        // An empty display client on the first net marks the merged net as a user net.
        boolean isUserNet = pNet.DisplayClient().equals("") ? true : false;

        ArrayList<String> users = new ArrayList<String>();

        int gBuyQty = 0;
        int gSellQty = 0;
        float gBuyValue = 0f;
        float gSellValue = 0f;
        // Sums quantities and values over all nets, so two nets buying 10 and 15 give a buy
        // quantity of 25.
        for(Net net  : this.group){
            gBuyQty += net.BuyQty();
            gSellQty += net.SellQty();
            gSellValue += net.SellValue();
            gBuyValue += net.BuyValue();
            // Each distinct user id is kept once, in the order first seen.
            if(users.contains(net.UserID()) == false){
                users.add(net.UserID());
            }

        }
        Net gNet = new Net(
            isUserNet,
            this.Token,
            this.Exchange,
            this.Client,
            pNet.InstrumentType,
            pNet.Symbol,
            pNet.Series,
            pNet.StrikePrice,
            pNet.OptionType,
            gBuyQty,
            gBuyValue,
            gSellQty,
            gSellValue,
            pNet.ValueMultiplier(),
            pNet.LotSize(),
            pNet.Unit(),
            pNet.Product(),
            this.ConvertList2String(users));
        return gNet;
    }
    /**
     * Joins entries with ", ", so ["U1","U2"] gives "U1, U2". A single entry is returned as it is,
     * and a null or empty list gives an empty string.
     */
    private String ConvertList2String(ArrayList<String> list) {
        String returnString = "";
        if(list == null){
            return returnString;
        }
        if (list.size() == 1){
            return list.get(0);
        }
        if (list.size() < 1) {
            return returnString;
        }
        returnString = list.get(0);
        for (int i = 1; i < list.size(); ++i) {
            returnString = returnString + ", " + list.get(i);
        }
        return returnString;
    }
}
