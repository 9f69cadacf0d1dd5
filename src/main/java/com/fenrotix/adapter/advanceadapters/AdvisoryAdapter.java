/*
 * Lists the active advisory calls for the globally selected instrument, newest first. Tapping a
 * row's buy/sell label opens a new-order screen prefilled from that call. The list is built once
 * in the constructor from MyGlobal.advisories, so later changes to that map or to the selected
 * instrument need a new adapter. The context must be an AppCompatActivity, whose support fragment
 * manager places the order fragment in content_frame. Each holder formats prices with the call's
 * exchange and colors the side label.
 */
package com.fenrotix.adapter.advanceadapters;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdvisoryAdapter extends RecyclerView.Adapter<AdvisoryAdapter.AdvisoryHolder> {

    private Context mContext;
    private ArrayList<AdvisoryCall> advisories = new ArrayList<>();
    private FragmentManager fragmentManager;

    public AdvisoryAdapter(Context mContext) {
        this.mContext = mContext;
        // Any context other than an AppCompatActivity makes this cast throw ClassCastException.
        fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        FillAdvisories();
    }

    private void FillAdvisories() {
        // With no selected instrument the list stays empty, so getItemCount returns 0.
        if (MyGlobal.selectedInstrument == null)
            return;

        Instrument inst = MyGlobal.selectedInstrument;
        advisories.clear();
        Log.d("TAG", "====>" + MyGlobal.advisories.values());
        for (AdvisoryCall call : MyGlobal.advisories.values()) {
            // Keeps only calls whose token matches the instrument's scrip and whose status is 1;
            // every other status is left out.
            if (call.TokenID().equals(inst.scrip.TokenID()) && call.Status() == 1) {
                advisories.add(call);
            }
        }
        Log.d("TAG", "====>" + advisories.size());
        // Sorts descending by LastModified: comparing 500 with 700 returns Integer.compare(700,
        // 500) > 0, so 700 comes first.
        Collections.sort(advisories, new Comparator<AdvisoryCall>() {
            @Override
            public int compare(AdvisoryCall o1, AdvisoryCall o2) {
                return Integer.compare(o2.LastModified(), o1.LastModified());
            }
        });
    }

    @NonNull
    @Override
    public AdvisoryAdapter.AdvisoryHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemview_advisory, viewGroup, false);
        return new AdvisoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdvisoryAdapter.AdvisoryHolder advisoryHolder, final int i) {

        // A fresh listener is attached on each bind because holders are recycled. The position it
        // captures is the one the holder was bound at.
        advisoryHolder.txtbuyOrSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AdvisoryCall call = advisories.get(i);
                // A null entry at that position makes the tap do nothing.
                if (call == null) return;

                NewOrderFragment newOrderFragment = NewOrderFragment.newInstance();
                Bundle b = new Bundle();
                // Arguments for NewOrderFragment: a new-order flag, the call's token ID, and its
                // side as the Enums.BuySell text.
                b.putBoolean("isNewOrder", true);
                b.putString("tokenID", call.TokenID());
                b.putString("side", Enums.BuySell.toString(call.Side()));

                newOrderFragment.setArguments(b);
                // Replaces whatever is in content_frame and adds a back stack entry, so Back
                // returns to this list. commitAllowingStateLoss lets the transaction proceed even
                // after the activity has saved its state.
                fragmentManager.beginTransaction().replace(R.id.content_frame, newOrderFragment).addToBackStack(newOrderFragment.toString()).commitAllowingStateLoss();

            }
        });
        Log.d("TAG", "ONBIND___" + advisories.size());
        advisoryHolder.Set(advisories.get(i));

    }

    @Override
    public int getItemCount() {
        return advisories.size();
    }

    public class AdvisoryHolder extends RecyclerView.ViewHolder {

        CustomText txtbuyOrSell, txtPeriodicity, txtEntryAt,
                txtEndDate, txtEntryPrice, txtStopLoss, txtTarget1, txtTarget2, txtRealizedProfit, txtStatus, txtRemarks;


        public AdvisoryHolder(@NonNull View itemView) {
            super(itemView);

            txtbuyOrSell = itemView.findViewById(R.id.txt_buy_or_sell);

            txtPeriodicity = itemView.findViewById(R.id.txtPeriodicity);
            txtEntryAt = itemView.findViewById(R.id.txtEntryAt);
            txtEndDate = itemView.findViewById(R.id.txtEndDate);
            txtEntryPrice = itemView.findViewById(R.id.txtEntryPrice);
            txtStopLoss = itemView.findViewById(R.id.txtStopLoss);
            txtTarget1 = itemView.findViewById(R.id.txtTarget1);
            txtTarget2 = itemView.findViewById(R.id.txtTarget2);
            txtRealizedProfit = itemView.findViewById(R.id.txtRealizedPL);
            txtStatus = itemView.findViewById(R.id.txtStatus);
            txtRemarks = itemView.findViewById(R.id.txtRemarks);
        }

        public void Set(AdvisoryCall advisoryCall) {
            // A null call leaves the recycled holder showing whatever it showed before.
            if (advisoryCall == null) return;

            txtPeriodicity.setText(advisoryCall.strPeriodicity());
            txtEntryAt.setText(Packet.str_ddMMMyyHHmmaFromDate(advisoryCall.Date()));
            txtEndDate.setText(Packet.seriesFromExpiry(advisoryCall.EndDate()));
            // Entry is shown as a "low-high" range only when the upper bound is positive;
            // otherwise it is a single price.
            if (advisoryCall.EntryPriceUpto() > 0) {
                txtEntryPrice.setText(Packet.PriceToString(advisoryCall.Exchange(), advisoryCall.EntryPrice()) + "-" + Packet.PriceToString(advisoryCall.Exchange(), advisoryCall.EntryPriceUpto()));
            } else {
                txtEntryPrice.setText(Packet.PriceToString(advisoryCall.Exchange(), advisoryCall.EntryPrice()));
            }
            txtStopLoss.setText(Packet.PriceToString(advisoryCall.Exchange(), advisoryCall.StopLoss()));
            txtStatus.setText(advisoryCall.strStatus());
            txtTarget1.setText(advisoryCall.strTarget1());
            txtTarget2.setText(advisoryCall.strTarget2());
            // Side 1 gets the buy color, and any other side value gets the sell color.
            if (advisoryCall.Side() == 1) {
                txtbuyOrSell.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorBuy));
            } else {
                txtbuyOrSell.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorSell));
            }
            txtbuyOrSell.setText(Enums.BuySell.toString(advisoryCall.Side()));
            txtRealizedProfit.setText(advisoryCall.strRealizedPL());
            txtRemarks.setText(advisoryCall.Remarks());
        }
    }
}
