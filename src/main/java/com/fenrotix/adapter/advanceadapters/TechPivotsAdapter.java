/*
 * Shows pivot levels as one row per point type, with a value under each of four calculation
 * methods, taken from a map keyed by row position. Every cell's text comes from the item's
 * formatted string. Its colour comes from comparing the item's ltp with that method's numeric
 * level. Only one layout is used, so no view types are involved.
 */
package com.fenrotix.adapter.advanceadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.Technicals.PPCItem;

import java.util.HashMap;

public class TechPivotsAdapter extends RecyclerView.Adapter<TechPivotsAdapter.TechPivotHolder> {

    private Context mContext;

    /**
     * Keyed by row position. getItemCount returns the entry count, so rows expect keys 0 to size
     * minus 1.
     */
    public HashMap<Integer, PPCItem> pivots = new HashMap<>();


    public TechPivotsAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public TechPivotHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_pivot, parent, false);
        return new TechPivotHolder(v);
    }

    /**
     * A zero on either side gives black. Otherwise a price below the level gives buyColor, and a
     * price at or above it gives sellColor. Example: ltp 100 against a level of 105 gives
     * buyColor, while ltp 105 or 110 gives sellColor.
     */
    private int colorForPPCItem(float ltp, float ppcValue) {
        if (ltp == 0)
            return (MyUIGlobals.blackColor);

        if (ppcValue == 0)
            return (MyUIGlobals.blackColor);

        if (ltp < ppcValue)
            return (MyUIGlobals.buyColor);

        return (MyUIGlobals.sellColor);
    }

    @Override
    public void onBindViewHolder(TechPivotHolder holder, int position) {
        if (holder instanceof TechPivotHolder) {
            // The position is looked up as a map key; when no entry exists for it, nothing on the
            // row is set.
            PPCItem item = pivots.get(position);

            if (item != null) {
                holder.txt_value.setText(item.PointType);
                holder.txt_classic_value.setText(item.strClassic());
                holder.txt_classic_value.setTextColor(colorForPPCItem(item.ltp, item.Classic));

                holder.txt_woodie_value.setText(item.strWoodie());
                holder.txt_woodie_value.setTextColor(colorForPPCItem(item.ltp, item.Woodie));

                holder.txt_camarilla_value.setText(item.strCamilla());
                holder.txt_camarilla_value.setTextColor(colorForPPCItem(item.ltp, item.Camilla));

                holder.txt_fibonacci_value.setText(item.strFibonacci());
                holder.txt_fibonacci_value.setTextColor(colorForPPCItem(item.ltp, item.Fibonacci));
            }
        }
    }

    @Override
    public int getItemCount() {
        return pivots.size();
    }

    public class TechPivotHolder extends RecyclerView.ViewHolder {
        private CustomText txt_value;
        private CustomText txt_classic_value;
        private CustomText txt_woodie_value;
        private CustomText txt_camarilla_value;
        private CustomText txt_fibonacci_value;

        public TechPivotHolder(View itemView) {
            super(itemView);
            // txt_value is bound to the txt2 view and shows the point type label, not a number.
            txt_value = (CustomText) itemView.findViewById(R.id.txt2);
            txt_classic_value = (CustomText) itemView.findViewById(R.id.txt_classic_value);
            txt_woodie_value = (CustomText) itemView.findViewById(R.id.txt_woodie_value);
            txt_camarilla_value = (CustomText) itemView.findViewById(R.id.txt_camarilla_value);
            txt_fibonacci_value = (CustomText) itemView.findViewById(R.id.txt_fibonacci_value);
        }
    }
}
