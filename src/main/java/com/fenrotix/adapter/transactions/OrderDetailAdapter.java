/*
 * Shows a single GenOrder as a fixed grid of 13 rows, each with two label/value pairs. getItemAt
 * picks the pair of OrderDetailItem keys for a row, getItemCore turns them into four strings, and
 * getDetailItem reads each value from the order. The order is set only in the constructor. With no
 * order the list is empty.
 */
package com.fenrotix.adapter.transactions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderDetailHolder>{

    private GenOrder order;

    /**
     * Formats times of day on a 24-hour clock in the default time zone; the date part is dropped.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public OrderDetailAdapter(GenOrder order){
        this.order = order;
    }

    class OrderDetailHolder extends RecyclerView.ViewHolder{

        private CustomText txt1, txt2, txt3, txt4;
        OrderDetailHolder(@NonNull View itemView) {
            super(itemView);
            txt1 = itemView.findViewById(R.id.txt1);
            txt2 = itemView.findViewById(R.id.txt2);
            txt3 = itemView.findViewById(R.id.txt3);
            txt4 = itemView.findViewById(R.id.txt4);

        }
    }

    /**
     * Zero width plus a weight lets the parent LinearLayout size these two views by weight. If
     * they share the space alone, 0.8 to 1 gives txt2 about 44% and txt3 about 56%.
     */
    private void updateOrder(@NonNull OrderDetailHolder holder, int itemIndex){
        String[] row = getItemAt(itemIndex);

        holder.txt2.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));
        holder.txt3.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // The four strings are, in order, the left label, the left value, the right label and the
        // right value.
        holder.txt1.setText(row[0]);
        holder.txt2.setText(row[1]);
        holder.txt3.setText(row[2]);
        holder.txt4.setText(row[3]);

    }

    @NonNull
    @Override
    public OrderDetailAdapter.OrderDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_order_detail,parent,false);
        OrderDetailHolder holder = new OrderDetailHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderDetailAdapter.OrderDetailHolder holder, final int position) {
        updateOrder(holder,position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        if(this.order == null){
            return 0;
        }
        // The count of 13 has to match getItemAt's cases 0 to 12. Any higher index would fall
        // through to a blank row.
        return 13;
    }

    /**
     * Each label is the enum constant's toString, and each value comes from getDetailItem.
     */
    private String[] getItemCore(Enums.OrderDetailItem left, Enums.OrderDetailItem right){
        String[] items = new String[4];
        items[0] = left.toString();
        items[1] = getDetailItem(left);
        items[2] = right.toString();
        items[3] = getDetailItem(right);
        return items;
    }

    /**
     * Fixes which fields share a row. For example, index 1 gives the Price label and formatted
     * price on the left and the Symbol label and symbol on the right.
     */
    private String[] getItemAt(int index){
        switch (index){
            case 0:
                return getItemCore(Enums.OrderDetailItem.Side,Enums.OrderDetailItem.Exchange);
            case 1:
                return getItemCore(Enums.OrderDetailItem.Price,Enums.OrderDetailItem.Symbol);
            case 2:
                return getItemCore(Enums.OrderDetailItem.QtyRemaining,Enums.OrderDetailItem.Series);
            case 3:
                return getItemCore(Enums.OrderDetailItem.BookType,Enums.OrderDetailItem.Instrument);
            case 4:
                return getItemCore(Enums.OrderDetailItem.Trigger,Enums.OrderDetailItem.Strike);
            case 5:
                return getItemCore(Enums.OrderDetailItem.DiscQty,Enums.OrderDetailItem.Option);
            case 6:
                return getItemCore(Enums.OrderDetailItem.Product,Enums.OrderDetailItem.Client);
            case 7:
                return getItemCore(Enums.OrderDetailItem.Status,Enums.OrderDetailItem.UserID);
            case 8:
                return getItemCore(Enums.OrderDetailItem.QtyTraded,Enums.OrderDetailItem.Branch);
            case 9:
                return getItemCore(Enums.OrderDetailItem.UserOrderNo,Enums.OrderDetailItem.Settlor);
            case 10:
                return getItemCore(Enums.OrderDetailItem.EntryAt,Enums.OrderDetailItem.GTD);
            case 11:
                return getItemCore(Enums.OrderDetailItem.ModifiedAt,Enums.OrderDetailItem.Reason);
            case 12:
                return getItemCore(Enums.OrderDetailItem.Flags,Enums.OrderDetailItem.Auction);
        }
        // An index outside 0 to 12 gives four empty strings, so the row draws blank instead of
        // failing.
        return new String[] {"","","",""};
    }

    /**
     * Uses the order's own price pattern, so the price, strike and trigger values share the same
     * number format.
     */
    private String fromFloat(float value){
        return String.format(order.Order.PriceFormat(),value);
    }

    private String getDetailItem(Enums.OrderDetailItem item){
        switch(item){
            case Side:
                // A BuySell value of 1 reads "Buy" and any other value "Sell".
                return order.Order.BuySell() == 1 ? "Buy" : "Sell";
            case Price:
                return fromFloat(order.Order.Price());
            case Symbol:
                return order.Order.Symbol();
            case Strike:
                return fromFloat(order.Order.StrikePrice());
            case Option:
                return order.Order.OptionType();
            case Series:
                return order.Order.Series();
            case Qty:
                return Integer.toString(order.Order.Volume());
            case QtyTraded:
                return Integer.toString(order.Order.VolumeFilledToday());
            case QtyRemaining:
                return Integer.toString(order.Order.TotalVolumeRemaining());
            case DiscQty:
                return Integer.toString(order.Order.DisclosedVolume());
            case Trigger:
                return fromFloat(order.Order.TriggerPrice());
            case GTD:
                return order.Order.strGoodTillDate();
            case Exchange:
                return Enums.Exchange.toString(order.Exchange());
            case Instrument:
                return order.Header().InstrumentType();
            case Product:
                return Enums.ProductType.toString(order.ProductType());
            case Client:
                return order.Order.AccountNumber();
            case UserID:
                return order.Header().UserID();
            case Branch:
                return order.Header().BranchCode();
            case Status:
                return Enums.OrderStatus.toString(order.Header().Status());
            case UserOrderNo:
                return Integer.toString(order.Order.UserOrderNumber());
            case OrderNo:
                // Exchange value 64 shows the order number's string form; every other exchange
                // shows the numeric form converted to text.
                return order.Exchange() == 64 ? order.Order.StrExchangeOrderNumber() : Long.toString(order.Order.ExchangeOrderNumber());
            case Auction:
                return Long.toString(order.Order.AuctionNumber());
            case Reason:
                return Integer.toString(order.Order.ReasonCode());
            case EntryAt:
                // A missing entry time shows as an empty cell instead of throwing.
                GregorianCalendar calEntry = order.Order.EntryTime();
                if(calEntry == null)
                    return "";
                else
                    return timeFormat.format(calEntry.getTime());
            case ModifiedAt:
                // A missing modification time also shows as an empty cell.
                GregorianCalendar calMod = order.Order.ModifiedTime();
                if(calMod == null)
                    return "";
                else
                    return timeFormat.format(calMod.getTime());
            case Flags:
                return "";
            case BookType:
                return Enums.OrderBookType.toString(order.Order.OrderBookType());
            case Settlor:
                return order.Order.Settlor();
        }
        // Any item not matched above gives an empty value.
        return "";
    }
}
