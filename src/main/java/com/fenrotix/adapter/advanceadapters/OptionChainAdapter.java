/*
 * Shows one option-chain row per strike, with call open interest, IV, price and percent change
 * beside the matching put values. Rows come only from FillItems, which the constructor does not
 * call. Until the caller runs it and notifies the adapter, the list is empty. Only the first group
 * in the chain's map is displayed.
 */
package com.fenrotix.adapter.advanceadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.OptionChainPair;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;
import java.util.HashMap;

public class OptionChainAdapter extends RecyclerView.Adapter<OptionChainAdapter.OptionChainHolder> {

    private Context mContext;

    /**
     * items holds every group returned by the chain, and pairs is the one list actually bound to
     * rows.
     */
    HashMap<String, ArrayList<OptionChainPair>> items = new HashMap<String, ArrayList<OptionChainPair>>();
    ArrayList<OptionChainPair> pairs = new ArrayList<>();

    public OptionChainAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public OptionChainAdapter.OptionChainHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemview_option_chain, viewGroup, false);
        return new OptionChainHolder(view);
    }

    public void FillItems() {
        if (MyGlobal.selectedInstrument == null)
            return;

        Instrument inst = MyGlobal.selectedInstrument;
        // The chain is read right after the request. If OptChain is still null then, pairs keeps
        // whatever it held before.
        inst.RequestOptionChain();

        if (inst.OptChain == null) return;
        items = inst.OptChain.Values();
        // An empty map resets pairs to a new empty list, so old rows disappear once the adapter is
        // notified.
        if (items.size() == 0) {
            pairs = new ArrayList<OptionChainPair>();
            return;
        }

        // Takes the first value in the map's iteration order. For a HashMap that order does not
        // follow the keys, so which group appears depends on the map.
        pairs = (ArrayList<OptionChainPair>) items.values().toArray()[0];
    }

    @Override
    public void onBindViewHolder(@NonNull OptionChainAdapter.OptionChainHolder optionChainHolder, int i) {
        OptionChainPair optionChainPair = pairs.get(i);

        optionChainHolder.txtStrike.setText(optionChainPair.strStrike());

        // Open interest and IV are printed as raw integers, with no scaling.
        optionChainHolder.txtCallOI.setText(Integer.toString(optionChainPair.Call.OI()));
        optionChainHolder.txtCallIV.setText(Integer.toString(optionChainPair.Call.IV()));
        optionChainHolder.txtCallPrice.setText(optionChainPair.Call.strPrice());
        // NetChangePercent is scaled by 0.01 and printed with one decimal in the default locale:
        // 250 becomes 2.5 and shows as "2.5%".
        optionChainHolder.txtCallPriceChange.setText(String.format("%.1f", optionChainPair.Call.NetChangePercent() * 0.01f) + "%");
        optionChainHolder.txtPutOI.setText(Integer.toString(optionChainPair.Put.OI()));
        optionChainHolder.txtPutIV.setText(Integer.toString(optionChainPair.Put.IV()));
        optionChainHolder.txtPutPrice.setText(optionChainPair.Put.strPrice());
        optionChainHolder.txtPutPriceChange.setText(String.format("%.1f", optionChainPair.Put.NetChangePercent() * 0.01f) + "%");
    }

    @Override
    public int getItemCount() {
        return pairs.size();
    }

    public class OptionChainHolder extends RecyclerView.ViewHolder {

        CustomText txtCallOI;
        CustomText txtCallIV;
        CustomText txtCallPrice;
        CustomText txtCallPriceChange;
        CustomText txtStrike;
        CustomText txtPutOI;
        CustomText txtPutIV;
        CustomText txtPutPrice;
        CustomText txtPutPriceChange;

        public OptionChainHolder(@NonNull View itemView) {
            super(itemView);

            txtCallOI = itemView.findViewById(R.id.txtCallOI);
            txtCallIV = itemView.findViewById(R.id.txtCallIV);
            txtCallPrice = itemView.findViewById(R.id.txtCallPrice);
            txtCallPriceChange = itemView.findViewById(R.id.txtCallPriceChange);
            txtStrike = itemView.findViewById(R.id.txtStrike);
            txtPutOI = itemView.findViewById(R.id.txtPutOI);
            txtPutIV = itemView.findViewById(R.id.txtPutIV);
            txtPutPrice = itemView.findViewById(R.id.txtPutPrice);
            txtPutPriceChange = itemView.findViewById(R.id.txtPutPriceChange);

        }


    }
}
