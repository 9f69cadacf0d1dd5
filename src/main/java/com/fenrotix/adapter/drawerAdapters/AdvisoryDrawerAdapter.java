/*
 * Builds a RecyclerView list of advisory calls for one market segment, where tapping a row's
 * buy/sell label opens a new-order screen. The constructor resets the shared AdvisoryCall.Filter
 * fields to "All" and then calls FillAdvisories. FillAdvisories scans the global
 * MyGlobal.advisories map and keeps the calls whose exchange code matches the segment and that
 * pass isFilterable. It subscribes each kept call's token and sorts the list newest first.
 * onBindViewHolder formats one call from that sorted list into the row views held by
 * AdvisoryHolder.
 */
package com.fenrotix.adapter.drawerAdapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.fragments.NewOrderFragment;
import com.velvidex.exchangeprotocols.General.AdvisoryCall;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdvisoryDrawerAdapter extends RecyclerView.Adapter<AdvisoryDrawerAdapter.AdvisoryHolder> {

    /**
     * Segment selectors passed as advisoryType; FillAdvisories switches on these four values, and
     * any other value leaves the list empty because the switch has no default.
     */
    public static class AdvisoryFragmentType {
        public final static int Equities = 0;
        public final static int Derivatives = 1;
        public final static int Currency = 2;
        public final static int Commodities = 3;
    }

    private Context mContext;
    /**
     * Filtered, sorted list that backs getItemCount and every bind; FillAdvisories rebuilds it in
     * place.
     */
    private ArrayList<AdvisoryCall> advisories = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int advisoryType;
    private String exchangeName = "";

    /**
     * The context must be an AppCompatActivity, because its support FragmentManager is taken for
     * the order screen; any other context fails the cast. The filter fields are static, so
     * resetting them here also affects every other reader of AdvisoryCall.Filter.
     */
    public AdvisoryDrawerAdapter(Context context, int advisoryType) {
        mContext = context;
        fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        this.advisoryType = advisoryType;
        AdvisoryCall.Filter.Status = "All";
        AdvisoryCall.Filter.Side = "All";
        AdvisoryCall.Filter.Category = "All";
        FillAdvisories();
    }

    /**
     * Skips calls that fail isFilterable; an accepted call has its token subscribed through
     * MyGlobal.subscriptions before it is listed.
     */
    private void add(AdvisoryCall call) {
        if (!call.isFilterable())
            return;

        MyGlobal.subscriptions.SubscribeTokenID(call.TokenID());
        advisories.add(call);
    }

    /**
     * Clears and rebuilds the list without notifying the RecyclerView, so a caller refreshing an
     * attached adapter has to call a notify method afterwards.
     */
    public void FillAdvisories() {
        advisories.clear();
        // each advisory type covers a pair of exchange codes
        for (AdvisoryCall call : MyGlobal.advisories.values())
            switch (advisoryType) {
                case AdvisoryFragmentType.Equities:
                    if (call.Exchange() == 1 || call.Exchange() == 4)
                        add(call);
                    break;
                case AdvisoryFragmentType.Derivatives:
                    if (call.Exchange() == 2 || call.Exchange() == 8)
                        add(call);
                    break;
                case AdvisoryFragmentType.Currency:
                    if (call.Exchange() == 16 || call.Exchange() == 128)
                        add(call);
                    break;
                case AdvisoryFragmentType.Commodities:
                    if (call.Exchange() == 32 || call.Exchange() == 64)
                        add(call);
                    break;
            }
        // The arguments are swapped (o before a), which gives descending LastModified: values 5, 9
        // and 7 sort as 9, 7, 5. Integer.compare also avoids the overflow a plain subtraction
        // could hit.
        Collections.sort(advisories, new Comparator<AdvisoryCall>() {
            @Override
            public int compare(AdvisoryCall a, AdvisoryCall o) {
                return Integer.compare(o.LastModified(), a.LastModified());
            }
        });
    }

    @Override
    public AdvisoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_advisory_drawer, parent, false);
        return new AdvisoryHolder(view);
    }

    @Override
    public void onBindViewHolder(AdvisoryHolder holder, int position) {

        // The listener looks the call up in advisories when tapped, not at bind time, and opens
        // NewOrderFragment as a new order preset to that call's token and side.
        holder.txtbuyOrSell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AdvisoryCall adR = advisories.get(position);
                if (adR == null) return;

                NewOrderFragment pawf = NewOrderFragment.newInstance();
                Bundle args = new Bundle();
                args.putBoolean("isNewOrder", true);
                args.putString("tokenID", adR.TokenID());
                args.putString("side", Enums.BuySell.toString(adR.Side()));
                pawf.setArguments(args);

                // commitAllowingStateLoss lets the swap go through even after the activity has
                // saved its state; in that case the transaction can be lost when the activity is
                // restored.
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, pawf)
                        .addToBackStack(pawf.toString())
                        .commitAllowingStateLoss();
            }
        });

        AdvisoryCall ad = advisories.get(position);

        String name = ad.Symbol();

        // Row title: a call with no positive expiry shows symbol plus series. Otherwise the series
        // text is derived from the expiry, and strike and option type are appended only when
        // Strike is positive.
        if (ad.Expiry() <= 0)
            name += " " + ad.Series();
        else {
            name += " " + Packet.seriesFromExpiry(ad.Expiry());
            name += ad.Strike() > 0 ? " " + Packet.PriceToString(ad.Exchange(), ad.Strike())
                    + " " + Enums.OptionType.toString(ad.OptionType())
                    : "";
        }
        holder.txtScriptName.setText(name);
        holder.txtExchange.setText(Enums.Exchange.toString(ad.Exchange()));
        holder.txtPeriodicity.setText(ad.strPeriodicity());
        holder.txtEntryAt.setText(Packet.str_ddMMMyyHHmmaFromDate(ad.Date()));
        holder.txtEndDate.setText(Packet.seriesFromExpiry(ad.EndDate()));
        // A positive EntryPriceUpto turns the entry price into a range printed as low-high, with
        // both ends formatted for the call's exchange.
        if (ad.EntryPriceUpto() > 0)
            holder.txtEntryPrice.setText(Packet.PriceToString(ad.Exchange(), ad.EntryPrice()) + "-" + Packet.PriceToString(ad.Exchange(), ad.EntryPriceUpto()));
        else
            holder.txtEntryPrice.setText(Packet.PriceToString(ad.Exchange(), ad.EntryPrice()));
        holder.txtStopLoss.setText(Packet.PriceToString(ad.Exchange(), ad.StopLoss()));
        holder.txtStatus.setText(ad.strStatus());
        holder.txtTarget1.setText(ad.strTarget1());
        holder.txtTarget2.setText(ad.strTarget2());

        // side 1 is buy
        if (ad.Side() == 1)
            holder.txtbuyOrSell.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBuy));
        else
            holder.txtbuyOrSell.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorSell));
        holder.txtbuyOrSell.setText(Enums.BuySell.toString(ad.Side()));
        holder.txtRealizedProfit.setText(ad.strRealizedPL());
        holder.txtRemarks.setText(ad.Remarks());

    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "==size===>" + advisories.size());
        return advisories.size();
    }

    public class AdvisoryHolder extends RecyclerView.ViewHolder {

        CustomText txtScriptName, txtExchange, txtbuyOrSell;
        CustomText txtPeriodicity, txtEntryAt, txtEndDate, txtEntryPrice, txtStopLoss, txtTarget1, txtTarget2;
        CustomText txtRealizedProfit, txtStatus, txtRemarks;

        public AdvisoryHolder(View itemView) {
            super(itemView);

            txtScriptName = (CustomText) itemView.findViewById(R.id.txtScriptName);
            txtExchange = (CustomText) itemView.findViewById(R.id.txtExchange);
            txtbuyOrSell = (CustomText) itemView.findViewById(R.id.txt_buy_or_sell);
            txtPeriodicity = (CustomText) itemView.findViewById(R.id.txtPeriodicity);
            txtEntryAt = (CustomText) itemView.findViewById(R.id.txtEntryAt);
            txtEndDate = (CustomText) itemView.findViewById(R.id.txtEndDate);
            txtEntryPrice = (CustomText) itemView.findViewById(R.id.txtEntryPrice);
            txtStopLoss = (CustomText) itemView.findViewById(R.id.txtStopLoss);
            txtTarget1 = (CustomText) itemView.findViewById(R.id.txtTarget1);
            txtTarget2 = (CustomText) itemView.findViewById(R.id.txtTarget2);
            txtRealizedProfit = (CustomText) itemView.findViewById(R.id.txtRealizedPL);
            txtStatus = (CustomText) itemView.findViewById(R.id.txtStatus);
            txtRemarks = (CustomText) itemView.findViewById(R.id.txtRemarks);

        }

    }
}
