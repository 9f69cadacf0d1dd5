/*
 * Shows a single Net as a fixed table of 12 rows, each row holding two label/value pairs.
 * getItemAt maps a row index to two Enums.NetDetailItem tags, and getItemCore turns each tag into
 * its label (the tag's toString) and its value (getDetailItem). updateNet then writes those four
 * strings into txt1 to txt4. The row count is 12 whenever net is set and 0 when it is null, so
 * adding a row means changing getItemCount and the getItemAt switch together.
 */
package com.fenrotix.adapter.transactions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.interactive.Net;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.text.SimpleDateFormat;

public class NetPositionDetailAdapter extends RecyclerView.Adapter<NetPositionDetailAdapter.NetDetailHolder>
{

    public Net net;
    private SimpleDateFormat timeFormat;

    public NetPositionDetailAdapter(Net _net)
    {
        super();
        this.net = _net;
        // The pattern gives 24-hour hours, minutes and seconds.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
    }

    private void updateNet(NetDetailHolder _holder, int _position )
    {
        String[] texts = getItemAt(_position);
        _holder.txt1.setText( texts[0]  );
        _holder.txt2.setText( texts[1] );
        _holder.txt3.setText( texts[2] );
        _holder.txt4.setText( texts[3] );
    }

    //region --DEFAULT METHODS

    @Override
    public NetDetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout used here is itemview_order_detail.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_order_detail, parent, false /* attachToRoot */ );
        return new NetDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(NetDetailHolder holder, final int position) {
        updateNet(holder, position);
        // The click listener has an empty body, so tapping a row does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null net gives an empty list, so getDetailItem, which reads net's fields directly, is
        // never reached without a position.
        if (net == null)
            return 0;
        // 12 matches cases 0 to 11 in getItemAt; any index past those would fall to the blank
        // default row.
        return 12;
    }
    //endregion


    //region --UTIL METHODS

    private String[] getItemCore(Enums.NetDetailItem _tag1, Enums.NetDetailItem _tag2)
    {
        // The order is label, value, label, value, which matches txt1, txt2, txt3 and txt4 in
        // updateNet.
        return new String[] { _tag1.toString(), getDetailItem(_tag1), _tag2.toString(), getDetailItem(_tag2) };
    }

    private String[] getItemAt(int _position)
    {
        // The left column holds quantities, prices and values, and the right column holds contract
        // and account details. Row 4, for example, pairs MTM with Strike.
        switch (_position)
        {
            //name, value, name, value
            case 0:return  getItemCore(Enums.NetDetailItem.NetPrice, Enums.NetDetailItem.Exchange);
            case 1:return  getItemCore(Enums.NetDetailItem.NetQty, Enums.NetDetailItem.Symbol);
            case 2:return  getItemCore(Enums.NetDetailItem.NetValue, Enums.NetDetailItem.Series);
            case 3:return  getItemCore(Enums.NetDetailItem.MarketPrice, Enums.NetDetailItem.Instrument);
            case 4:return  getItemCore(Enums.NetDetailItem.MTM, Enums.NetDetailItem.Strike);
            case 5:return  getItemCore(Enums.NetDetailItem.BuyQty, Enums.NetDetailItem.Option);
            case 6:return  getItemCore(Enums.NetDetailItem.BuyAvg, Enums.NetDetailItem.Client);
            case 7:return  getItemCore(Enums.NetDetailItem.BuyValue, Enums.NetDetailItem.User);
            case 8:return  getItemCore(Enums.NetDetailItem.SellQty, Enums.NetDetailItem.ISIN);
            case 9:return  getItemCore(Enums.NetDetailItem.SellAvg, Enums.NetDetailItem.LotSize);
            case 10:return  getItemCore(Enums.NetDetailItem.SellValue, Enums.NetDetailItem.Unit);
            case 11:return  getItemCore(Enums.NetDetailItem.MTMVPos, Enums.NetDetailItem.Product);
            default:return  new String[] { "","","","" };
        }
    }

    private String fromFloat(float _fval)
    {
        // Uses the same exchange-dependent price format as the list screen, so prices and strike
        // match the card's decimals.
        return String.format(Packet.GetPriceFormat(net.Exchange_2), _fval );
    }

    private String getDetailItem(Enums.NetDetailItem _item)
    {
        switch (_item)
        {
            case NetPrice: return fromFloat(net.NetPrice());
            case NetQty: return Integer.toString(net.NetQty());
            // Value fields are cast to long, which truncates the fraction: a net value of 1234.9
            // shows as "1234" and -0.5 shows as "0".
            case NetValue: return Long.toString((long)net.NetValue());
            case MarketPrice: return fromFloat(net.LTP());
            case MTM: return Long.toString((long)net.MTM());
            case BuyQty:return Integer.toString(net.BuyQty());
            case BuyAvg: return fromFloat(net.BuyAvgPrice());
            case BuyValue: return Long.toString((long)net.BuyValue());
            case SellQty: return Integer.toString(net.SellQty());
            case SellAvg: return fromFloat(net.SellAvgPrice());
            case SellValue: return Long.toString((long)net.SellValue());
            case MTMVPos: return Long.toString((long)net.MTMV());
            // Text fields such as Symbol, Series, InstrumentType and OptionType are passed back as
            // stored, with no formatting or defaulting.
            case Symbol: return net.Symbol;
            case Series: return net.Series;
            case Exchange: return Enums.Exchange.toString(net.Exchange_2);
            case Instrument: return net.InstrumentType;
            case Strike: return fromFloat( net.StrikePrice );
            case Option: return net.OptionType;
            case Client: return net.Client();
            case User: return net.UserID();
            case ISIN: return net.ISIN();
            case LotSize: return Integer.toString(net.LotSize());
            case Unit: return net.Unit();
            case Product: return Enums.ProductType.toString(net.Product());
            // This default covers any NetDetailItem value that has no case here, showing an empty
            // string.
            default: return "";
        }
    }
    //endregion


    class NetDetailHolder extends RecyclerView.ViewHolder
    {
        private CustomText txt1, txt2, txt3, txt4;

        NetDetailHolder(View _itemView)
        {
            super(_itemView);
            txt1 = (CustomText)_itemView.findViewById(R.id.txt1);
            txt2 = (CustomText)_itemView.findViewById(R.id.txt2);
            txt3 = (CustomText)_itemView.findViewById(R.id.txt3);
            txt4 = (CustomText)_itemView.findViewById(R.id.txt4);
        }
    }
}
