/*
 * Shows a list of GenTrade entries as expandable trade-book rows, filled from the public lookup
 * list. updateTrade writes all text and colours and restores expansion from GenTrade.IsExpanded,
 * and a row tap flips that flag in place. The view-more button opens TradeDetailFragment in
 * content_frame through the activity's support FragmentManager, so the constructor's context must
 * be an AppCompatActivity.
 */
package com.fenrotix.adapter.transactions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.fragments.transactions.TradeDetailFragment;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class TradeBookAdapter extends RecyclerView.Adapter<TradeBookAdapter.TradeBookHolder> {

    private FragmentManager fragmentManager;
    public ArrayList<GenTrade> lookup = new ArrayList<>();
    /**
     * Trade times are shown as hours, minutes and seconds only.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public TradeBookAdapter(Context context){
        this.fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
    }

    class TradeBookHolder extends RecyclerView.ViewHolder{

        CustomText txt_symbol;
        CustomText txt_symbol2;
        CustomText txt_side;
        CustomText txt_price;
        CustomText txt_product;
        CustomText txt_qty;

        CustomText txt_trade_no;
        CustomText txt_trade_value;
        CustomText txt_order_no;
        CustomText txt_time;

        CustomTextButton btn_view_more;

        LinearLayout linear_expand;
        ImageView img_arrow;

        /**
         * The view-more button is found under the btn_detail id, and the trade time under
         * txt_trade_time.
         */
        TradeBookHolder(@NonNull View itemView) {
            super(itemView);
            txt_symbol = itemView.findViewById(R.id.txt_symbol);
            txt_symbol2 = itemView.findViewById(R.id.txt_symbol2);
            txt_side = itemView.findViewById(R.id.txt_side);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_product = itemView.findViewById(R.id.txt_product);
            txt_qty = itemView.findViewById(R.id.txt_qty);

            btn_view_more = itemView.findViewById(R.id.btn_detail);

            linear_expand = itemView.findViewById(R.id.linear_expand);
            img_arrow = itemView.findViewById(R.id.img_arrow);

            txt_trade_no = itemView.findViewById(R.id.txt_trade_no);
            txt_trade_value = itemView.findViewById(R.id.txt_trade_value);
            txt_order_no = itemView.findViewById(R.id.txt_order_no);
            txt_time = itemView.findViewById(R.id.txt_trade_time);
        }
    }

    /**
     * Writes every field, so a recycled holder keeps nothing from the trade it showed before.
     */
    private void updateTrade(@NonNull TradeBookHolder holder, GenTrade trade){
        holder.txt_symbol.setText(trade.Label1());
        // The side text reads "Sold" only for a BuySell value of 2 and "Bought" for any other
        // value.
        String text = "Bought";
        if(trade.Trade.BuySell() == 2){
            text = "Sold";
        }
        holder.txt_side.setText(text);
        holder.txt_price.setText(String.format(trade.Trade.PriceFormat(),trade.Trade.TradePrice()));
        holder.txt_symbol2.setText(trade.Label2());
        // The product label is taken from the header's DayTrade value.
        holder.txt_product.setText(Enums.ProductType.toString(trade.Header().DayTrade()));
        holder.txt_qty.setText(Integer.toString(trade.Trade.TradedQty()));

        holder.txt_trade_no.setText("Trade No   " + trade.Trade.StrTradeNumber());
        // The trade value uses the same price pattern as the trade price.
        holder.txt_trade_value.setText("Value   " + String.format(trade.Trade.PriceFormat(),trade.TradeValue()));

        // The quantity takes the buy colour only for a BuySell value of 1, and the sell colour
        // otherwise.
        if(trade.Trade.BuySell() == 1){
            holder.txt_qty.setTextColor(Constants.master.BuyColor());
        }
        else{
            holder.txt_qty.setTextColor(Constants.master.SellColor());
        }

        holder.txt_order_no.setText("Ord No   " + trade.Trade.StrExchangeOrderNumber());
        GregorianCalendar calEntry = trade.Trade.Time();
        // With no trade time the line is left blank, with no "Trade Time" prefix.
        if(calEntry == null)
            text = "";
        else
            text = "Trade Time   " + timeFormat.format(calEntry.getTime());

        holder.txt_time.setText(text);

        // Expansion is applied from the model on every bind, because holders are reused across
        // positions.
        if(trade.IsExpanded){
            holder.linear_expand.setVisibility(View.VISIBLE);
            trade.IsExpanded = true;
            holder.img_arrow.setRotation(180);
        }
        else
        {
            holder.linear_expand.setVisibility(View.GONE);
            trade.IsExpanded = false;
            holder.img_arrow.setRotation(360);
        }
    }

    @NonNull
    @Override
    public TradeBookHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_tradebook,parent,false);
        TradeBookHolder holder = new TradeBookHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final TradeBookHolder holder, final int position) {
        updateTrade(holder,lookup.get(position));

        // Tapping a row flips the model flag and the views in place, without notifying the
        // adapter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TradeBookAdapter.this.lookup.get(position).IsExpanded){
                    holder.linear_expand.setVisibility(View.GONE);
                    TradeBookAdapter.this.lookup.get(position).IsExpanded = false;
                    holder.img_arrow.setRotation(360);
                }
                else{
                    holder.linear_expand.setVisibility(View.VISIBLE);
                    TradeBookAdapter.this.lookup.get(position).IsExpanded = true;
                    holder.img_arrow.setRotation(180);
                }
            }
        });

        holder.btn_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeDetailFragment tradeDetailFragment = TradeDetailFragment.newInstance();
                // The trade is read from lookup when the button is clicked and handed to the
                // fragment through its trade field.
                tradeDetailFragment.trade = TradeBookAdapter.this.lookup.get(position);
                // Added to the back stack so Back returns to the trade list.
                // commitAllowingStateLoss still commits after the activity's state is saved.
                fragmentManager.beginTransaction().replace(R.id.content_frame, tradeDetailFragment).addToBackStack(tradeDetailFragment.toString()).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows lookup directly.
        return this.lookup.size();
    }

}
