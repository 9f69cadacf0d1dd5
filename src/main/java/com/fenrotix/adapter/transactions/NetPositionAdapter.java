/*
 * Shows each net trading position in FList as an expandable card in a RecyclerView and sends the
 * card's buttons to other screens. onBindViewHolder fills the row through updateNet and then sets
 * four click listeners. The row-tap listener flips the Net's own IsExpanded flag, so the open or
 * closed state stays with the data rather than with the recycled view. The view-more, convert and
 * square-off buttons each replace the fragment in content_frame through the activity's
 * FragmentManager and add the change to the back stack; square-off first builds an opposite-side
 * order in squareOff. MTM() totals mark-to-market and net value over FList while holding
 * NetStore._lock.
 */
package com.fenrotix.adapter.transactions;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.fragments.NetPositionConvertFragment;
import com.fenrotix.fragments.NewOrderFragment;
import com.fenrotix.fragments.transactions.NetPositionDetailFragment;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.interactive.Net;
import com.velvidex.exchangeprotocols.interactive.NetStore;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class NetPositionAdapter extends RecyclerView.Adapter<NetPositionAdapter.NetsViewHolder>
{
    /**
     * Callers fill this list directly and the adapter never adds or removes entries, so whoever
     * changes it must also call the adapter's notify methods.
     */
    public final ArrayList<Net> FList = new ArrayList<>();
    private FragmentManager fragmentManager;

    public NetPositionAdapter(Context context) {
        super();
        // The cast means the adapter must be built with an activity context; any other Context
        // throws ClassCastException here.
        this.fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
    }

    @Override
    public NetsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_netposition, parent, false /* attachToRoot */ );
        return new NetsViewHolder(view);
    }

    private void updateNet(NetsViewHolder _holder, Net _net )
    {
        _holder.txtSymbol1.setText( _net.Label1() );

        // The cast truncates toward zero before display and colouring: -12.9 shows as -12 in the
        // sell colour, while anything between -1 and 1 becomes 0 and leaves the colour as it was.
        long mtm = (long)_net.MTM();
        _holder.txtMtm.setText(Long.toString(mtm) );
        if (mtm > 0)
            _holder.txtMtm.setTextColor(MyUIGlobals.buyColor );
        else if (mtm <0)
            _holder.txtMtm.setTextColor( MyUIGlobals.sellColor );
        // The format string comes from the position's exchange, so the number of decimals depends
        // on Exchange_2; the same format is used for the buy average, sell average and LTP below.
        _holder.txtNetPrice.setText( String.format(Packet.GetPriceFormat(_net.Exchange_2), _net.NetPrice()));
        Log.d("TAG","netprice"+String.format(Packet.GetPriceFormat(_net.Exchange_2), _net.NetPrice()));
        _holder.txtSymbol2.setText( _net.Label2() );
        _holder.txtProduct.setText(Enums.ProductType.toString(_net.Product()));

        _holder.txtNetQty.setText(Integer.toString(_net.NetQty()));
        // A zero net quantity counts as the buy side for colouring.
        if(_net.NetQty() >= 0)
            _holder.txtNetQty.setTextColor(MyUIGlobals.buyColor);
        else
            _holder.txtNetQty.setTextColor(MyUIGlobals.sellColor);


        _holder.txt_buyqty.setText(Integer.toString(_net.BuyQty()));
        _holder.txt_buyavg.setText(String.format(Packet.GetPriceFormat(_net.Exchange_2), _net.BuyAvgPrice()));
        _holder.txt_sellavg.setText(String.format(Packet.GetPriceFormat(_net.Exchange_2), _net.SellAvgPrice()));
        _holder.txt_ltp.setText(String.format(Packet.GetPriceFormat(_net.Exchange_2), _net.LTP()));
        _holder.txt_sellqty.setText(Integer.toString(_net.SellQty()));
        // Net value is shown rounded to a whole number, unlike the prices, which use the exchange
        // format.
        _holder.txt_netvalue.setText(String.format("%.0f", _net.NetValue()));

        // A recycled holder may last have shown another row, so the expanded state is reapplied
        // from the Net on every bind; an arrow rotation of 180 means open and 360 means closed.
        if(_net.IsExpanded) {
            _holder.linear_expand.setVisibility(View.VISIBLE);
            _net.IsExpanded = true;
            _holder.img_arrow.setRotation(180f);
        }
        else {
            _holder.linear_expand.setVisibility(View.GONE);
            _net.IsExpanded = false;
            _holder.img_arrow.setRotation(360f);
        }
    }

    @Override
    public void onBindViewHolder(NetsViewHolder holder, final int position) {
        updateNet(holder, FList.get(position));

        // Listeners are recreated on each bind and capture the bound position, so a click acts on
        // whatever Net sits at that index in FList at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both the view and the Net flag are changed so that a later rebind through
                // updateNet shows the same state.
                if(FList.get(position).IsExpanded) {
                    holder.linear_expand.setVisibility(View.GONE);
                    FList.get(position).IsExpanded = false;
                    holder.img_arrow.setRotation(360f);
                }
                else {
                    holder.linear_expand.setVisibility(View.VISIBLE);
                    FList.get(position).IsExpanded = true;
                    holder.img_arrow.setRotation(180f);
                }

            }
        });

        holder.btn_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetPositionDetailFragment  netPositionDetailFragment = NetPositionDetailFragment.newInstance();
                // The detail screen is handed the live Net object through a field, not through
                // fragment arguments.
                netPositionDetailFragment.net = FList.get(position);
                // commitAllowingStateLoss lets the switch go ahead even after the activity has
                // saved its state, at the cost of the transaction being dropped if that state is
                // later restored.
                fragmentManager.beginTransaction().replace(R.id.content_frame, netPositionDetailFragment).addToBackStack(netPositionDetailFragment.toString()).commitAllowingStateLoss();
            }

        });

        holder.btn_square_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                squareOff(FList.get(position));
            }
        });

        holder.btn_convert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetPositionConvertFragment netPositionConvertFragment = NetPositionConvertFragment.newInstance();
                netPositionConvertFragment._net = FList.get(position);
                fragmentManager.beginTransaction().replace(R.id.content_frame, netPositionConvertFragment).addToBackStack(netPositionConvertFragment.toString()).commitAllowingStateLoss();
            }
        });
    }

    /**
     * Opens a new-order screen on the opposite side with the absolute net quantity. It returns
     * without doing anything for a null Net, a missing Instrument, series "IX", or equal buy and
     * sell quantities. Example: with BuyQty 150 and SellQty 50 the side is "Sell" and qty is
     * Math.abs(NetQty()).
     */
    private void squareOff(Net _net)
    {
        if (_net == null)
            return;
        Instrument instrument = _net.Instrument();
        if (instrument == null)
            return;
        if (instrument.scrip.Series().equals("IX"))
            return;
        if (_net.BuyQty() == _net.SellQty())
            return;

        String side = ((_net.BuyQty() > _net.SellQty()) ? "Sell" : "Buy");

        NewOrderFragment newOrderFragment = NewOrderFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean("isNewOrder", true);
        args.putString("tokenID", instrument.scrip.TokenID());
        args.putString("side", side);
        args.putInt("qty", Math.abs(_net.NetQty()) );
        args.putShort("product", _net.Product());
        args.putBoolean("disableSide", false);
        newOrderFragment.setArguments(args);
        fragmentManager.beginTransaction().replace(R.id.content_frame, newOrderFragment).addToBackStack(newOrderFragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public int getItemCount() {
        return FList.size();
    }

    /**
     * Returns {sum of MTM, sum of NetValue} over FList, built under NetStore._lock. An empty list
     * gives {0, 0}. Any exception is swallowed, so the sums reached so far are returned.
     */
    public float[] MTM()
    {
        float[] ret = new float[2];
        try
        {
            synchronized (NetStore._lock)
            {
                for(Net n : FList)
                {
                    ret[0] += n.MTM();
                    ret[1] += n.NetValue();
                }
            }

        }
        catch(Exception ex){}
        return ret;

    }


    /**
     * Looks up every child view once per inflated row so that updateNet can set values without
     * searching the view tree.
     */
    class NetsViewHolder extends RecyclerView.ViewHolder
    {
        CustomTextButton btn_view_more,btn_square_off,btn_convert;
        ImageView img_arrow;
        LinearLayout linear_expand;
        CustomText txtSymbol1, txtMtm, txtNetPrice, txtSymbol2, txtProduct;
        CustomText txt_buyqty, txt_buyavg, txt_sellavg, txt_ltp, txt_sellqty, txt_netvalue;
        CustomText txtNetQty;

        NetsViewHolder(View itemview) {
            super(itemview);
            btn_view_more = (CustomTextButton) itemview.findViewById(R.id.btn_view_more);
            btn_square_off= (CustomTextButton) itemview.findViewById(R.id.btn_square_off);
            btn_convert= (CustomTextButton) itemview.findViewById(R.id.btn_convert);

            linear_expand = (LinearLayout) itemview.findViewById(R.id.linear_expand);
            img_arrow = (ImageView) itemview.findViewById(R.id.img_arrow);

            txtSymbol1 = (CustomText) itemview.findViewById(R.id.txtSymbol1);
            txtMtm = (CustomText) itemview.findViewById(R.id.txtMtm);
            txtNetPrice = (CustomText) itemview.findViewById(R.id.txtNetPrice);
            txtSymbol2 = (CustomText) itemview.findViewById(R.id.txtSymbol2);
            txtNetQty= (CustomText) itemview.findViewById(R.id.txtNetQty);
            txtProduct = (CustomText) itemview.findViewById(R.id.txtProduct);


            txt_buyqty = (CustomText) itemview.findViewById(R.id.txt_buy_qty);
            txt_sellqty = (CustomText) itemview.findViewById(R.id.txt_sell_qty);
            txt_buyavg = (CustomText) itemview.findViewById(R.id.txt_buy_avg);
            txt_sellavg = (CustomText) itemview.findViewById(R.id.txt_sell_avg);
            txt_ltp = (CustomText) itemview.findViewById(R.id.txt_ltp);
            txt_netvalue = (CustomText) itemview.findViewById(R.id.txt_netvalue);
        }
    }
}
