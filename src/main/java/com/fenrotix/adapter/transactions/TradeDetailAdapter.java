/*
 * Turns one GenTrade into a fixed ten-row detail list for a RecyclerView, where each row shows two
 * label and value pairs. onBindViewHolder calls updateTrade, which asks getItemAt for the row's
 * pair of TradeDetailItem constants. getItemCore then turns each constant into a label through
 * toString and a value through getDetailItem, which reads the trade, its Header() or its nested
 * Trade record. The trade is fixed at construction, and getItemCount reports 0 rows when it is
 * null, so none of the lookups run without a trade.
 */
package com.fenrotix.adapter.transactions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.General.GenTrade;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

public class TradeDetailAdapter extends RecyclerView.Adapter<TradeDetailAdapter.TradedetailHolder> {

    private GenTrade trade;
    /**
     * Formats the trade time as 24-hour hours, minutes and seconds, so 2:05:09 PM shows as
     * 14:05:09; no time zone is set, so SimpleDateFormat uses the device default.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");


    public TradeDetailAdapter(GenTrade toShow) {

        this.trade = toShow;

    }

    @Override
    public TradedetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // attachToRoot is false because the RecyclerView adds the row view itself; passing parent
        // still lets the row layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_order_detail, parent, false);
        return new TradedetailHolder(view);
    }

    /**
     * The four strings go to txt1 through txt4 in order: first label, first value, second label,
     * second value.
     */
    private void updateTrade(TradedetailHolder holder, int position) {
        String[] item = getItemAt(position);
        holder.txt1.setText(item[0]);
        holder.txt2.setText(item[1]);
        holder.txt3.setText(item[2]);
        holder.txt4.setText(item[3]);
    }


    /**
     * Builds a row as [label1, value1, label2, value2], with the labels taken from the enum
     * constants' toString and the values from getDetailItem.
     */
    private String[] getItemCore(Enums.TradeDetailItem item1, Enums.TradeDetailItem item2) {
        String[] temp = new String[4];
        temp[0] = item1.toString();
        temp[1] = getDetailItem(item1);
        temp[2] = item2.toString();
        temp[3] = getDetailItem(item2);

        return temp;
    }

    /**
     * Sets the fixed row order; position 1, for example, pairs Qty with Symbol. Positions 0 to 9
     * match the count of 10 from getItemCount, and any other position gets four empty strings
     * rather than an exception.
     */
    private String[] getItemAt(int position) {

        switch (position) {

            case 0:
                return getItemCore(Enums.TradeDetailItem.Side, Enums.TradeDetailItem.Exchange);

            case 1:
                return getItemCore(Enums.TradeDetailItem.Qty, Enums.TradeDetailItem.Symbol);

            case 2:
                return getItemCore(Enums.TradeDetailItem.Price, Enums.TradeDetailItem.Series);
            case 3:
                return getItemCore(Enums.TradeDetailItem.TradeNo, Enums.TradeDetailItem.Instrument);
            case 4:
                return getItemCore(Enums.TradeDetailItem.OrderNo, Enums.TradeDetailItem.Strike);
            case 5:
                return getItemCore(Enums.TradeDetailItem.UserOrderNo, Enums.TradeDetailItem.Option);
            case 6:
                return getItemCore(Enums.TradeDetailItem.QtyRemaining, Enums.TradeDetailItem.Client);
            case 7:
                return getItemCore(Enums.TradeDetailItem.OriginalQty, Enums.TradeDetailItem.UserID);
            case 8:
                return getItemCore(Enums.TradeDetailItem.Value, Enums.TradeDetailItem.Branch);
            case 9:
                return getItemCore(Enums.TradeDetailItem.Time, Enums.TradeDetailItem.Product);
            default:
                return new String[]{"", "", "", ""};
        }

    }

    /**
     * Uses the trade's own PriceFormat string as the format pattern, so the number of decimals
     * follows the trade; with a pattern of "%.2f", 101.5 would show as 101.50, with the decimal
     * separator set by the default locale.
     */
    private String fromFloat(float val) {
        return String.format(this.trade.Trade.PriceFormat(), val);
    }

    private String getDetailItem(Enums.TradeDetailItem item) {

        // Starts empty, so any constant without a case below shows as an empty value.
        String retval = "";

        switch (item) {
            case Branch:
                retval = this.trade.Header().BranchCode();
                break;
            case Strike:
                retval = fromFloat(this.trade.Trade.StrikePrice());
                break;
            case Exchange:
                retval = Enums.Exchange.toString(this.trade.Exchange());
                break;
            case Instrument:
                retval = this.trade.Header().InstrumentType();
                break;
            case Option:
                retval = this.trade.Trade.OptionType();
                break;
            case Price:
                retval = fromFloat(this.trade.Trade.TradePrice());
                break;
            case Qty:
                retval = Integer.toString(this.trade.Trade.TradedQty());
                break;
            case QtyRemaining:
                retval = Integer.toString(this.trade.Trade.RemainingVolume());
                break;
            case OriginalQty:
                retval = Integer.toString(this.trade.Trade.OriginalVolume());
                break;
            case Series:
                retval = this.trade.Trade.Series();
                break;
            case Side:
                // Only a BuySell value of exactly 1 reads as Buy; every other value, such as 0 or
                // 2, reads as Sell.
                retval = (this.trade.Trade.BuySell() == 1) ? "Buy" : "Sell";
                break;
            case Symbol:
                retval = this.trade.Trade.Symbol();
                break;
            case Time:
                GregorianCalendar cal = this.trade.Trade.Time();
                // A trade without a time shows an empty value instead of reaching format with a
                // null calendar.
                if (cal == null) {
                    retval = "";
                    break;
                }
                retval = this.timeFormat.format(cal.getTime());
                break;
            case UserID:
                retval = this.trade.Header().UserID();
                break;
            case Value:
                // The cast to long drops any fraction without rounding, so a value of 1234.99
                // would show as 1234.
                retval = Long.toString((long) this.trade.TradeValue());
                break;
            case Client:
                retval = this.trade.Trade.AccountNumber();
                break;
            case OrderNo:
                // exchange code 64 carries its order number as a string
                if (this.trade.Trade.Exchange() == 64) {
                    retval = this.trade.Trade.StrExchangeOrderNumber();
                } else {
                    retval = Long.toString(this.trade.Trade.ExchangeOrderNumber());
                }


                break;
            case TradeNo:
                // Uses the same exchange-64 split as the order number: for that exchange the trade
                // number is read as a string, and for the others as an int.
                if (this.trade.Trade.Exchange() == 64) {
                    retval = this.trade.Trade.StrTradeNumber();
                } else {
                    retval = Integer.toString(this.trade.Trade.TradeNumber());
                }
                break;
            case UserOrderNo:
                retval = Integer.toString(this.trade.Header().UserOrderNumber());
                break;
            case Product:
                retval = Enums.ProductType.toString(this.trade.ProductType());
                break;
        }

        return retval;
    }

    @Override
    public void onBindViewHolder(TradedetailHolder holder, int position) {

        updateTrade(holder, position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    public int getItemCount() {
        if (this.trade == null) {
            return 0;
        }
        // There is one row for each case 0 to 9 in getItemAt, so adding or removing a row means
        // changing both places.
        return 10;
    }

    class TradedetailHolder extends RecyclerView.ViewHolder {
        private CustomText txt1, txt2, txt3, txt4;


        TradedetailHolder(View itemView) {
            super(itemView);

            this.txt1 = itemView.findViewById(R.id.txt1);
            this.txt2 = itemView.findViewById(R.id.txt2);
            this.txt3 = itemView.findViewById(R.id.txt3);
            this.txt4 = itemView.findViewById(R.id.txt4);


        }


    }


}
