/*
 * Lists client holding records read directly from the shared MyGlobal.holdingsDispenser.records
 * list, with no local copy, so item count and every bind read that list live. updateInfo works out
 * each row's quantities, average and last price, percent change and profit or loss. Each row can
 * expand to show more, and the expanded flag is stored on the record itself so recycled rows bind
 * back to the right state. Buttons set MyGlobal.selectedHolding and then open either a sell order
 * screen through squareOff or the holding detail screen.
 */
package com.fenrotix.adapter.drawerAdapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.fragments.NewOrderFragment;
import com.fenrotix.fragments.drawers.HoldingDetailFragment;
import com.velvidex.exchangeprotocols.General.ClientHoldingRecord4;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

public class HoldingAdapter extends RecyclerView.Adapter<HoldingAdapter.HoldingHolder> {
    private Context mContext;
    private FragmentManager fragmentManager;

    /**
     * The context must be an AppCompatActivity, since its support FragmentManager is used for
     * every screen swap.
     */
    public HoldingAdapter(Context context) {
        mContext = context;
        fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
    }

    @NonNull
    @Override
    public HoldingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_holding, parent, false);
        return new HoldingHolder(view);
    }

    /**
     * Fills one row from a record and derives its figures. Net quantity is Qty plus NseBtst and
     * BseBtst minus TodaysSoldQty, summed as long: Qty 100, NseBtst 10, BseBtst 0 and sold 20 give
     * 90. With BuyPrice 50, the invested value is 4500.
     */
    private void updateInfo(HoldingHolder holder,final ClientHoldingRecord4 holding)
    {
        holder.txtName.setText(holding.Name());
        holder.txtFreeQty.setText(Integer.toString(holding.FreeQty()));
        // The blocked-quantity field shows TodaysSoldQty.
        holder.txtBlockedQty.setText(Integer.toString(holding.TodaysSoldQty()));
        holder.txtNseBtst.setText(Integer.toString(holding.NseBtst()));
        holder.txtBseBtst.setText(Integer.toString(holding.BseBtst()));
        long totalQty = ((long) holding.Qty() + holding.NseBtst() + holding.BseBtst()) -
                (holding.TodaysSoldQty());
        double avgPrice= holding.BuyPrice();
        double investedValue =totalQty * (avgPrice);
        holder.txtQtyValue.setText(Long.toString(totalQty));
        holder.txtAvgValue.setText(String.format(Packet.GetPriceFormat((short) 1), avgPrice));
        holder.txtInvestedValue.setText(String.format("%.2f", investedValue));
        // NSE LTP, falling back to BSE LTP
        float ltp = (float) (holding.NseLtp() == 0.0 ? holding.BseLtp() : holding.NseLtp());
        holder.txtLtpValue.setText(String.format(Packet.GetPriceFormat((short) 1),ltp));
        //percentage
        double netPercetage = 0.0;
        // The change percent is read only when an NSE instrument exists, and a zero NSE tick
        // percent falls back to the BSE tick. A null BSE instrument or null tick throws
        // NullPointerException, which is caught, so the row still binds with 0.0.
        try {
            if (holding.NseInstrument != null) {
                netPercetage = (holding.NseInstrument.Tick().percent() == 0.0 ? holding.BseInstrument.Tick().percent() : holding.NseInstrument.Tick().percent());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        holder.txtChange.setText("(" + String.format(Packet.GetPriceFormat((short) 1), netPercetage)+ " %)");
        // Only a strictly positive change gets the buy color; zero is colored like a loss.
        if (netPercetage > 0.0)
        {
            holder.txtChange.setTextColor(ContextCompat.getColor(mContext, R.color.colorBuy));
        }
        else
        {
            holder.txtChange.setTextColor(ContextCompat.getColor(mContext, R.color.colorSell));
        }
        // Continuing the example, an LTP of 55 gives a market value of 4950 and a P/L of 450,
        // shown as 450.00. The percentage is 450 * 100 / 4500 = 10, shown as (+10.00%).
        double mktValue= totalQty * (ltp);
        double scripPl=mktValue - investedValue;
        if (scripPl > 0.0)
            holder.txtScripPL.setTextColor(ContextCompat.getColor(mContext, R.color.colorBuy));
        else
            holder.txtScripPL.setTextColor(ContextCompat.getColor(mContext, R.color.colorSell));

        holder.txtScripPL.setText(String.format("%.2f", scripPl));
        double scripPLPercentage;
        // A zero invested value (for example net quantity 0) would make the division yield NaN or
        // Infinity, so the text is fixed at (0.00%) and the percentage is set to 0 for coloring.
        if(investedValue !=0.0){
            scripPLPercentage = (scripPl) * 100/investedValue;
            holder.txt_scripplper.setText("(" + getPMSign(scripPLPercentage) + getTwoDecimalValue(scripPLPercentage )+ "%)");
        }else{
            holder.txt_scripplper.setText("(0.00%)");
            scripPLPercentage=0.0;
        }

        setColor(scripPLPercentage,holder.txt_scripplper);

        // Reapplies the stored expanded state on every bind, because the holder may have last
        // shown another record. A rotation of 180 degrees marks expanded and 360 (the same as 0)
        // marks collapsed.
        if (holding.IsExpanded) {
            holder.linear_expand.setVisibility(View.VISIBLE);
            holding.IsExpanded = true;
            holder.img_arrow.setRotation(180);
        } else {
            holder.linear_expand.setVisibility(View.GONE);
            holding.IsExpanded = false;
            holder.img_arrow.setRotation(360);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HoldingHolder holder, final int position) {

        final ClientHoldingRecord4 holding = MyGlobal.holdingsDispenser.records.get(position);

        // setting initial data to holder
        updateInfo(holder, holding);


        // Toggling writes IsExpanded back to the record, so the state survives scrolling and
        // rebinding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holding.IsExpanded) {
                    holder.linear_expand.setVisibility(View.GONE);
                    holding.IsExpanded = false;
                    holder.img_arrow.setRotation(360);
                } else {
                    holder.linear_expand.setVisibility(View.VISIBLE);
                    holding.IsExpanded = true;
                    holder.img_arrow.setRotation(180);
                }

            }
        });


        // Re-reads the record at click time and stores it as the shared selection before
        // squareOff, which takes the order quantity from MyGlobal.selectedHolding.
        holder.btn_square_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClientHoldingRecord4 selectedHolding = MyGlobal.holdingsDispenser.records.get(position);
                MyGlobal.selectedHolding = selectedHolding;
                squareOff(MyGlobal.selectedHolding);

            }
        });

        // The detail fragment is created without arguments, so the tapped record is published
        // through MyGlobal.selectedHolding before the fragment is swapped into content_frame on
        // the back stack.
        holder.btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HoldingDetailFragment fragment = HoldingDetailFragment.newInstance();
                MyGlobal.selectedHolding = MyGlobal.holdingsDispenser.records.get(position);
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .addToBackStack(fragment.toString())
                        .commitAllowingStateLoss();

            }
        });

    }

    /**
     * Opens a sell order for the holding's free quantity, preferring the NSE instrument and
     * falling back to BSE. It returns without doing anything when the holding is null, when
     * neither instrument exists, or when the scrip's series is "IX". The order is preset with
     * product 4 and a locked side.
     */
    private void squareOff(ClientHoldingRecord4 holding) {
        if (holding == null)
            return;

        final Instrument cmp = holding.NseInstrument == null ? holding.BseInstrument :
                holding.NseInstrument;

        if (cmp == null)
            return;

        if (cmp.scrip.Series().equals("IX"))
            return;

        final NewOrderFragment pawf = NewOrderFragment.newInstance();
        Bundle args = new Bundle();
        args.putBoolean("isNewOrder", true);
        args.putString("tokenID", cmp.scrip.TokenID());
        args.putString("side", "Sell");
        args.putInt("qty", MyGlobal.selectedHolding.FreeQty());
        args.putShort("product", (short) 4);
        args.putBoolean("disableSide", true);
        pawf.setArguments(args);

        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, pawf)
                .addToBackStack(pawf.toString())
                .commitAllowingStateLoss();
    }

    @Override
    public int getItemCount() {
        // The size comes from the shared list, so any change to that list has to be followed by a
        // notify call on this adapter to keep positions in range.
        return MyGlobal.holdingsDispenser.records.size();
    }


    /**
     * Looks up the row views once per inflated item: txtScripPL and txt_scripplper sit at ids txt8
     * and txt7, and linear_expand is the section shown or hidden by the expand toggle.
     */
    class HoldingHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView txtName;
        private AppCompatTextView txtQtyValue;
        private LinearLayout linear_expand;
        private CustomTextButton btn_square_off, btn_detail;
        private ImageView img_arrow;

        private AppCompatTextView txtFreeQty;
        private AppCompatTextView txtBlockedQty;
        private AppCompatTextView txtNseBtst;
        private AppCompatTextView txtBseBtst;
        private AppCompatTextView txtAvgValue;
        private AppCompatTextView txtInvestedValue;
        private AppCompatTextView txtLtpValue;
        private AppCompatTextView txtChange;
        private AppCompatTextView txtScripPL;
        private AppCompatTextView txt_scripplper;


        HoldingHolder(View itemView) {
            super(itemView);
            txtName = (AppCompatTextView) itemView.findViewById(R.id.txt1);
            txtQtyValue = (AppCompatTextView) itemView.findViewById(R.id.qty_value);
            linear_expand = itemView.findViewById(R.id.linear_expand);
            btn_square_off = itemView.findViewById(R.id.btn_square_off);
            btn_detail = itemView.findViewById(R.id.btn_detail);
            img_arrow = itemView.findViewById(R.id.img_arrow);


            txtFreeQty = (AppCompatTextView) itemView.findViewById(R.id.txt_freeqty);
            txtBlockedQty = (AppCompatTextView) itemView.findViewById(R.id.txt_blockedqty);
            txtNseBtst = (AppCompatTextView) itemView.findViewById(R.id.txt_nse_btst);
            txtBseBtst = (AppCompatTextView) itemView.findViewById(R.id.txt_bse_btst);
            txtAvgValue = (AppCompatTextView) itemView.findViewById(R.id.avg_value);
            txtInvestedValue = (AppCompatTextView) itemView.findViewById(R.id.invested_value);
            txtLtpValue = (AppCompatTextView) itemView.findViewById(R.id.txt_ltpvalue);
            txtChange = (AppCompatTextView) itemView.findViewById(R.id.txt_change);
            txtScripPL = (AppCompatTextView) itemView.findViewById(R.id.txt8);
            txt_scripplper = (AppCompatTextView) itemView.findViewById(R.id.txt7);

        }
    }

    /**
     * Formats only the magnitude, to two decimals, because getPMSign supplies the sign separately:
     * -3.456 becomes "-" plus "3.46".
     */
    public String getTwoDecimalValue(Double value) {
        return String.format("%.2f", Math.abs(value));
    }

    /**
     * Returns "+" for positive, "-" for negative and an empty string for zero; NaN fails every
     * test and also yields an empty string.
     */
    public String getPMSign(Double value) {
        String sign = "";
        if (value == 0.0) {
            sign = "";
        } else if (value > 0.0) {
            sign = "+";
        } else if (value < 0.0) {
            sign = "-";
        }
        return sign;
    }

    /**
     * Unlike the change and P/L amount colors, zero (and NaN) gets black here rather than the sell
     * color.
     */
    public void setColor(Double value, AppCompatTextView txt) {
        if (value > 0.0)
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.colorBuy));
        else if (value < 0.0)
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.colorSell));
        else
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.black));
    }
}
