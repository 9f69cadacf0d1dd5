/*
 * Builds market-data subscription requests and sends them through MyGlobal.sendToBroadcastServer,
 * each wrapped by UserMessageHeader with the user ID and a transaction code. A payload is a
 * little-endian 2-byte exchange followed by 4-byte tokens, or 8-byte entries for spreads.
 * Subscribe(Object, int) routes types 1 to 4 to the price-view, instrument, order/trade/net and
 * holdings paths. Exchanges with bits outside the Refresh mask are left out. lastSubcriptionType
 * lets repeated type 2, 3 and 4 calls send nothing until reset or UnsubscribeAll clears it.
 */
package com.velvidex.exchangeprotocols.startup;

import com.velvidex.exchangeprotocols.General.ClientHoldingRecord4;
import com.velvidex.exchangeprotocols.General.UserMessageHeader;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.PriceDisplayItem;
import com.velvidex.exchangeprotocols.components.PriceView;
import com.velvidex.exchangeprotocols.protocols.BitConvertor;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.ParsedToken;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.velvidex.exchangeprotocols.scrips.Scrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class Subscriptions {
    /**
     * Token ID of the instrument last sent through type 2. A repeat of it is ignored while
     * lastSubcriptionType is still 2.
     */
    private String lastTokenID = "";
    /**
     * Token IDs gathered by AllPricesRequest, which clears and refills it and returns its size.
     * SubscribeAsset also adds to it and requests an asset only when its ID is not already here.
     */
    private HashSet<String> dic = new HashSet<String>();
    private int deletionRequests = 0;
    private int maxDeletionRequest = 5;
    /**
     * When true, tokens from the order, trade and net stores, holdings and permanent subscriptions
     * are included.
     */
    private boolean _isMtmSubcriptions = true;

    public void reset()
    {
       // Clears only the last type, so the next type 3 or 4 request is sent again even if nothing
       // changed.
       lastSubcriptionType= 0;
    }
    /**
     * Unknown types, or an object of the wrong class for types 1 and 2, do nothing.
     */
    public void Subscribe(Object obj, int subscription_type)
    {
       switch(subscription_type)
       {
           case 1:
           {
               if(obj instanceof PriceView)
               {
                   this.DropAndResubscribe((PriceView)obj);
               }
               break;
           }
           case 2:
           {
               if(obj instanceof Instrument)
               {
                 this.DropAndResubscribe((Instrument)obj);
               }
               break;
           }
           case 3:
           {
               this.DropAndResubscribeTransactions();
               break;
           }
           case 4:
           {
               this.DropAndResubscribeHoldings();
               break;
           }
       }
    }
    private HashMap<String, Scrip> PermenantSubscriptions = new HashMap<String, Scrip>();

    /**
     * Groups the view's tokens by exchange, deduplicated through a set, and sends one code-20
     * request per exchange. Unlike the other paths it does not check lastSubcriptionType, so each
     * call sends.
     */
    public void DropAndResubscribe(PriceView view)
    {
        if (view == null) return;

        HashMap<Short, HashSet<Integer>> dic = new HashMap<Short, HashSet<Integer>>();
        for (PriceDisplayItem item : view.get_items())
        {
            // Every bit of the exchange must be set in _loginAllowed. With a mask of 5 (binary
            // 101), exchange 4 passes and exchange 2 is skipped; exchange 0 always passes.
            if ((_loginAllowed & item.instrument.scrip.Exchange()) != item.instrument.scrip.Exchange()) continue;
            if(!dic.containsKey(item.instrument.scrip.Exchange()))
                dic.put(item.instrument.scrip.Exchange(),new HashSet<Integer>());
            dic.get(item.instrument.scrip.Exchange()).add(item.instrument.scrip.Token());
        }
        for (short exchange : dic.keySet())
        {
            ArrayList<ParsedToken> tokens = new ArrayList<ParsedToken>();
            for (int token : dic.get(exchange))
                tokens.add(new ParsedToken(exchange, token));
            this.SubscribeTokensCore(tokens.toArray(new ParsedToken[tokens.size()]), exchange, (short) 20);
        }
        lastSubcriptionType = 1;
    }
    private void DropAndResubscribeTransactions()
    {
        // Returns at once if the last request was already of this type.
        if(this.lastSubcriptionType==3) return;
        HashSet<String> dic = new HashSet<String>();
        // A RuntimeException from any store ends collection early; tokens gathered before it are
        // still sent.
        try {
            if (_isMtmSubcriptions) {
                MyGlobal.orderStore.addToSubscriptions(dic);
                MyGlobal.tradeStore.addToSubscriptions(dic);
                MyGlobal.netStore.addToSubscriptions(dic);
            }
        }catch(RuntimeException exx){}

        HashMap<Short, HashSet<Integer>> dicc = new HashMap<Short, HashSet<Integer>>();
        for(String tokenID: dic)
        {
            ParsedToken token= new ParsedToken(tokenID);
            // Spreads and invalid IDs are dropped. Each remaining ID contributes its Token1 under
            // its exchange.
            if(!token.IsValid() || token.IsSpread()) continue;

            if(!dicc.containsKey(token.Exchange())) { dicc.put(token.Exchange(), new HashSet<Integer>()); }
            dicc.get(token.Exchange()).add(token.Token1());
        }
        // The first exchange is requested with code 26, the rest with code 20
        short tcode= (short) 26;

        // HashMap iteration order is unspecified, so which exchange receives code 26 is not fixed.
        for(short exchange: dicc.keySet())
        {
            ArrayList<ParsedToken> tokens= new ArrayList<ParsedToken>();
            for(int token:  dicc.get(exchange)) tokens.add(new ParsedToken(exchange, token));
            SubscribeTokensCore(tokens.toArray(new ParsedToken[tokens.size()]), exchange, tcode);
            if(tcode== 26)
            {
                tcode= (short) 20;
            }
        }
        lastSubcriptionType=3;
    }

    private void DropAndResubscribeHoldings()
    {
        // Skipped when holdings were the last request type.
        if(this.lastSubcriptionType==4) return ;
        HashSet<String> dic= new HashSet<String>();
        try
        {
            if(_isMtmSubcriptions)
            {
                // Both the NSE and BSE instruments of a holding are added when present, and the
                // set removes duplicates.
                for(ClientHoldingRecord4 record: MyGlobal.holdingsDispenser.records)
                {
                    if(record.NseInstrument!=null)
                        dic.add(record.NseInstrument.scrip.TokenID());
                    if(record.BseInstrument!=null)
                        dic.add(record.BseInstrument.scrip.TokenID());
                }
            }
        }
        catch(RuntimeException exx)
        { }
        HashMap<Short, HashSet<Integer>> dicc = new HashMap<Short, HashSet<Integer>>();
        for(String tokenID: dic)
        {
            ParsedToken token= new ParsedToken(tokenID);
            if(!token.IsValid() || token.IsSpread()) continue;

            if(!dicc.containsKey(token.Exchange())) { dicc.put(token.Exchange(), new HashSet<Integer>()); }
            dicc.get(token.Exchange()).add(token.Token1());
        }
        // Unlike the transaction path, every exchange here is requested with code 20.
        short tcode= (short) 20;

        for(short exchange: dicc.keySet())
        {
            ArrayList<ParsedToken> tokens= new ArrayList<ParsedToken>();
            for(int token:  dicc.get(exchange)) tokens.add(new ParsedToken(exchange, token));
            SubscribeTokensCore(tokens.toArray(new ParsedToken[tokens.size()]), exchange, tcode);
        }
        lastSubcriptionType=4;
    }
    private int lastSubcriptionType= 0;
    /**
     * Sends the instrument alone with code 26 and its asset with code 20.
     */
    private void DropAndResubscribe(Instrument instrument)
    {
        if (instrument == null) return;
        // This early return also skips the asset request.
        if(lastSubcriptionType==2 ) if(this.lastTokenID.equals(instrument.scrip.TokenID())) return;
        // When the instrument's exchange is not allowed, nothing is recorded and
        // lastSubcriptionType is unchanged, but its asset may still be requested below.
        if ((instrument.scrip.Exchange() & _loginAllowed) == instrument.scrip.Exchange())
        {
            byte[] bytes = new byte[2 + 4];
            BitConvertor.ShortToLittleEndian(instrument.scrip.Exchange(), bytes, 0);
            BitConvertor.IntToLittleEndian(instrument.scrip.Token(), bytes, 2);
            SubscriptionRequest(bytes, (short) 26);
            lastTokenID = instrument.scrip.TokenID();
            lastSubcriptionType=2;

        }
        Instrument asset = instrument.asset();
        if (asset == null) return;
        // An instrument that is its own asset is not requested twice.
        if (asset.scrip.TokenID().equals(instrument.scrip.TokenID())) return;
        if ((asset.scrip.Exchange() & _loginAllowed) == asset.scrip.Exchange())
        {

            byte[] bytes = new byte[2 + 4];
            BitConvertor.ShortToLittleEndian(asset.scrip.Exchange(), bytes, 0);
            BitConvertor.IntToLittleEndian(asset.scrip.Token(), bytes, 2);
            SubscriptionRequest(bytes, (short) 20);
        }

    }
    /**
     * Works like the type-2 path, but sends both instrument and asset with code 20 and records
     * nothing about the last request.
     */
    private void Subscribe(Instrument instrument)
    {
        if (instrument == null) return;

        if ((instrument.scrip.Exchange() & _loginAllowed) == instrument.scrip.Exchange())
            {
                byte[] bytes = new byte[2 + 4];
                BitConvertor.ShortToLittleEndian(instrument.scrip.Exchange(), bytes, 0);
                BitConvertor.IntToLittleEndian(instrument.scrip.Token(), bytes, 2);
                SubscriptionRequest(bytes, (short) 20);
            }
            Instrument asset = instrument.asset();
            if (asset == null) return;
            if (asset.scrip.toString().equals(instrument.scrip.TokenID())) return;
            if ((asset.scrip.Exchange() & _loginAllowed) == asset.scrip.Exchange())
            {

                byte[] bytes = new byte[2 + 4];
                BitConvertor.ShortToLittleEndian(asset.scrip.Exchange(), bytes, 0);
                BitConvertor.IntToLittleEndian(asset.scrip.Token(), bytes, 2);
                SubscriptionRequest(bytes, (short) 20);
            }
    }
    /**
     * Requests one valid, non-spread token with code 20. Spreads and invalid IDs are ignored
     * without any error.
     */
    public void SubscribeTokenID(String tokenID)
    {
        ParsedToken token= new ParsedToken(tokenID);
        if(!token.IsValid()) return;
        if(token.IsSpread()) return;
        this.RequestToken(token);
    }



    /**
     * The payload is 2 bytes of exchange, then 4 bytes per token. Three tokens give 14 bytes, with
     * tokens at offsets 2, 6 and 10.
     */
    private void SubscribeTokensCore(ParsedToken[] tokens, short exchange,short tcode)
    {
        byte[] bytes = new byte[2 + tokens.length * 4];

        BitConvertor.ShortToLittleEndian(exchange, bytes, 0);
        for (int i = 0; i < tokens.length; i++) BitConvertor.IntToLittleEndian(tokens[i].Token1(), bytes, 2 + i * 4);

        SubscriptionRequest(bytes, tcode);
    }
    /**
     * Subscription and unsubscription wrap the payload the same way; only the code passed in tells
     * them apart.
     */
    private void SubscriptionRequest(byte[] bytes, short txCode)
    {
        MyGlobal.sendToBroadcastServer(UserMessageHeader.GetBufferedBytes(txCode, MyGlobal.userDetails.UserID, bytes));
    }
    private void UnsubscriptionRequest(byte[] bytes, short txCode)
    {
        MyGlobal.sendToBroadcastServer(UserMessageHeader.GetBufferedBytes(txCode, MyGlobal.userDetails.UserID, bytes));
    }
    /**
     * Sends a bare header with code 25 and no payload, then clears the last type so the next type
     * 2, 3 or 4 request is sent.
     */
    public void UnsubscribeAll()
    {

        MyGlobal.sendToBroadcastServer(new UserMessageHeader(MyGlobal.userID, (short) 25).getBytes());
        this.lastSubcriptionType=0;
    }


    /**
     * Only stores the mask; nothing is resent until a later request.
     */
    public void Refresh(short loginAllowed)
    {
        _loginAllowed = loginAllowed;
    }

    private short _loginAllowed;

    /**
     * Spreads go out as one 10-byte code-22 request, and other valid tokens as a 6-byte code-20
     * request.
     */
    private void RequestSubscription(String tokenID)
    {
        ParsedToken token= new ParsedToken(tokenID);
        if(!token.IsValid()) return;
        if(token.IsSpread()) {RequestSpread(token);}else RequestToken(token);

    }


    /**
     * Keeps only valid IDs on the given exchange, splits spreads from plain tokens and sends each
     * group. isAdd picks the subscribe codes (20/22) or the unsubscribe codes (21/23).
     */
    private void Resubcription(List<String> allTokens, short exchange,boolean isAdd)
    {
        ArrayList<ParsedToken> spreads= new ArrayList<ParsedToken>();
        ArrayList<ParsedToken> tokens= new ArrayList<ParsedToken>();
        for(String tokenID: allTokens)
        {
            ParsedToken token= new ParsedToken(tokenID);
            if(!token.IsValid()) continue;
            if(token.Exchange()!=exchange) continue;
            if(token.IsSpread()) spreads.add(token);else tokens.add(token);
        }
        if(spreads.size()>0) ResubscribeSpreads(spreads.toArray(new ParsedToken[spreads.size()]),exchange,isAdd);
        if(tokens.size()>0) ResubscribeTokens(tokens.toArray(new ParsedToken[tokens.size()]),exchange,isAdd);



    }

    private void RequestToken(ParsedToken token)
    {
        byte[] bytes = new byte[2 +  4];

        BitConvertor.ShortToLittleEndian(token.Exchange(), bytes, 0);
        BitConvertor.IntToLittleEndian(token.Token1(), bytes, 2);

        SubscriptionRequest(bytes,(short) 20);

    }
    private void ResubscribeTokens(ParsedToken[]  tokens, short exchange, boolean isSubscribe)
    {
       // Large requests are split into chunks of this many tokens
       int count= ((int)Math.round(8191.75))-32;
       // count is 8192-32=8160, and fewer tokens than that go out in one request. 20000 tokens go
       // as chunks of 8160, 8160 and 3680, each payload at most 2+8160*4=32642 bytes.
       if(tokens.length<count)
       {
           this.ResubscribeTokensCore(tokens,exchange,isSubscribe);
           return;
       }
       ArrayList<ParsedToken> tkhens= new ArrayList<ParsedToken>();
       for(int i=0; i<tokens.length;++i)
       {
           if(tkhens.size()>= count)
           {
               this.ResubscribeTokensCore(tkhens.toArray(new ParsedToken[tkhens.size()]),exchange,isSubscribe);
               tkhens= new ArrayList<ParsedToken>();
           }
           tkhens.add(tokens[i]);
       }
       // Exactly 8160 tokens fall through the loop and go out here as a single chunk.
       if(tkhens.size()>0)
       {
           this.ResubscribeTokensCore(tkhens.toArray(new ParsedToken[tkhens.size()]),exchange,isSubscribe);
       }
    }
    private void ResubscribeTokensCore(ParsedToken[]  tokens, short exchange, boolean isSubscribe)
    {
        byte[] bytes = new byte[2 + tokens.length * 4];

        BitConvertor.ShortToLittleEndian(exchange, bytes, 0);
        for (int i = 0; i < tokens.length; i++)
            BitConvertor.IntToLittleEndian(tokens[i].Token1(), bytes, 2 + i * 4);
        if(isSubscribe) SubscriptionRequest(bytes,(short) 20); else UnsubscriptionRequest(bytes, (short) 21);
    }
    /**
     * Spreads are sent unchunked, 8 bytes each after the 2-byte exchange, so n spreads take 2+8n
     * bytes.
     */
    private void ResubscribeSpreads(ParsedToken[]  tokens, short exchange, boolean isSubscribe)
    {
        byte[] bytes = new byte[2 + tokens.length * 8];

        BitConvertor.ShortToLittleEndian(exchange, bytes, 0);
        for (int i = 0; i < tokens.length; i++)
        {
            BitConvertor.IntToLittleEndian(tokens[i].Token1(), bytes, 2 + i * 8);
            BitConvertor.IntToLittleEndian(tokens[i].Token1(), bytes, 2 + i * 8 +4);
        }
        if(isSubscribe)SubscriptionRequest(bytes,(short) 22); else UnsubscriptionRequest(bytes, (short) 23);

    }
    private void RequestSpread(ParsedToken token)
    {
        // 2 bytes of exchange plus one 8-byte spread entry.
        byte[] bytes= new byte[10];

        BitConvertor.ShortToLittleEndian(token.Exchange(),bytes,0);
        BitConvertor.IntToLittleEndian(token.Token1(),bytes,2);
        BitConvertor.IntToLittleEndian(token.Token1(),bytes,6);

        SubscriptionRequest(bytes,(short) 22);

    }

    private void SubscribeAsset(String subscibableString)
    {
        Scrip scrip= MyGlobal.scripMaster.findScrip(subscibableString);
        if(scrip==null) return;
        // AssetToken 0 means the scrip has no asset, so nothing is requested.
        if(scrip.AssetToken()==0) return;
        String subscribableString2= scrip.AssetTokenID();
        if(!this.dic.contains(subscribableString2))
        {
             this.dic.add(subscribableString2);
             this.RequestSubscription(subscribableString2);
        }

    }

    private HashSet<String> getAllTokens(short exchange)
    {
        // The set covers every exchange; Resubcription later keeps only IDs on the requested
        // exchange. A RuntimeException from any source returns whatever was collected so far.
        HashSet<String> allTokens = new HashSet<String>();
        try {
            for (PriceView view : MyGlobal.priceViews.values()) view.addToSubscriptions(allTokens);

            if (_isMtmSubcriptions)
            {
                MyGlobal.orderStore.addToSubscriptions(allTokens);
                MyGlobal.tradeStore.addToSubscriptions(allTokens);
                MyGlobal.netStore.addToSubscriptions(allTokens);
                for (String key : PermenantSubscriptions.keySet()) allTokens.add(key);
            }
        }
        catch(RuntimeException exx)
        {
        }
        return allTokens;
    }
    /**
     * For each allowed non-zero exchange, gathers all tokens, records them in dic and subscribes
     * them. Returns the number of distinct IDs, or 0 if none.
     */
    private int AllPricesRequest()
    {
        dic.clear();
        try {
              for (short exchange : Packet.allExchanges())
              {
                if ((_loginAllowed & exchange) != exchange) continue;
                // Exchange 0 passes any mask check (0 & x is 0), so it is excluded explicitly.
                if(exchange==0) continue;
                HashSet<String> allTokens = this.getAllTokens(exchange);
                dic.addAll(allTokens);
                List<String> tokens = Arrays.asList(allTokens.toArray(new String[allTokens.size()]));
                if (tokens.size() == 0) continue;
                this.Resubcription(tokens, exchange, true);

             }
           }
           catch (RuntimeException exx) {

           }
        return dic.size();
    }

    /**
     * Sends nothing and always reports true.
     */
    public boolean Subscribe(String tokenID)
    {
        return true;
    }
}
