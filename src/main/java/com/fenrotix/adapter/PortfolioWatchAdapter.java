/*
 * Shows a list of portfolio holdings in a RecyclerView, one row per PortfolioWatch entry, and
 * reports the tapped row's instrument back through PorfolioInterface. The constructor stores the
 * caller's list and callback. onBindViewHolder reads the entry at the bound position, writes its
 * fields to the row's text views with the money figures at two decimals, and colours the
 * mark-to-market figure by its sign. The adapter never copies the list or calls notify itself, so
 * list changes show only after the caller notifies it.
 */
package com.fenrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.model.PortfolioWatch;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class PortfolioWatchAdapter extends RecyclerView.Adapter<PortfolioWatchAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<PortfolioWatch> data;
    /**
     * Called from every row click without a null check, so it must be set before any row can be
     * tapped.
     */
    private PorfolioInterface porfolioInterface;

    public interface PorfolioInterface {
        void getInstrument(Instrument scripData);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row view and reused each time RecyclerView recycles the
         * holder for another position.
         */
        private CustomText txt_token, txt_qty, txt_avg, txt_value, txt_isin, txt_m2m,
                txt_market_price, txt_current_value;

        public MyViewHolder(View view) {
            super(view);
            txt_token = (CustomText) view.findViewById(R.id.txt_token);
            txt_qty = (CustomText) view.findViewById(R.id.txt_qty);
            txt_avg = (CustomText) view.findViewById(R.id.txt_avg);
            txt_value = (CustomText) view.findViewById(R.id.txt_value);
            txt_isin = (CustomText) view.findViewById(R.id.txt_isin);
            txt_m2m = (CustomText) view.findViewById(R.id.txt_m2m);
            txt_market_price = (CustomText) view.findViewById(R.id.txt_market_price);
            txt_current_value = (CustomText) view.findViewById(R.id.txt_current_value);
        }
    }


    /**
     * No argument is checked; a null list fails on the first getItemCount call.
     */
    public PortfolioWatchAdapter(Context mContext, ArrayList<PortfolioWatch> data,PorfolioInterface porfolioInterface) {
        this.mContext = mContext;
        this.data = data;
        this.porfolioInterface=porfolioInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_portfolio_watch, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txt_token.setText(data.get(position).getToken());
        holder.txt_qty.setText(data.get(position).getQty());
        // String.format uses the default locale, so 1234.5 shows as "1234.50" or "1234,50"
        // depending on the device.
        holder.txt_avg.setText(String.format("%.2f", (data.get(position).getAverage())));
        holder.txt_value.setText(String.format("%.2f", (data.get(position).getVal())));
        holder.txt_isin.setText(data.get(position).getIsin());
        // Only a strictly negative M2M gets the sell colour; zero and positive values get the buy
        // colour, and both branches set a colour so a recycled row never keeps the old one.
        if (data.get(position).getM2m() < 0.0) {
            holder.txt_m2m.setTextColor(ContextCompat.getColor(mContext, R.color.colorSell));
        } else {
            holder.txt_m2m.setTextColor(ContextCompat.getColor(mContext, R.color.colorBuy));
        }
        holder.txt_m2m.setText(String.format("%.2f", data.get(position).getM2m()));
        holder.txt_market_price.setText(String.format("%.2f", data.get(position).getMarkert_price()));
        holder.txt_current_value.setText(String.format("%.2f", data.get(position).getCurr_value()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the entry at the position captured when this row was bound, not at tap
                // time.
                porfolioInterface.getInstrument(data.get(position).getInstrument());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
