/*
 * Holds the user's column-content names in display order for a reorderable settings list. moveItem
 * applies a drag to both the list and the RecyclerView, and getFinalContents turns the final order
 * into the integer codes that PriceViewHolder maps onto row views, through
 * Enums.ColumnContent.fromString.
 */
package com.fenrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.ArrayList;

public class PriceViewSettingAdapter extends RecyclerView.Adapter<PriceViewSettingAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<String> items;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomText txt_title;

        public MyViewHolder(View view) {
            super(view);
            txt_title = (CustomText) view.findViewById(R.id.txt_title);
        }
    }

    public PriceViewSettingAdapter(Context mContext, ArrayList<String> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_priceview_setting, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Removes the item and then inserts it at newPos in the shortened list, so [A, B, C] moved
     * from 0 to 2 becomes [B, C, A], and then RecyclerView is told about the move.
     */
    public void moveItem(int oldPos, int newPos) {
        String item = items.get(oldPos);
        items.remove(oldPos);
        items.add(newPos, item);
        notifyItemMoved(oldPos, newPos);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.txt_title.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Produces one code per item, in display order, so index 0 holds the first column's content.
     */
    public int[] getFinalContents(){
        int[] contents = new int[items.size()];
        for (int i=0; i<items.size(); i++) contents[i] = Enums.ColumnContent.fromString(items.get(i));
        return contents;
    }
}
