package com.fenrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.backOffice.FinancialSummaryItem;
import com.fenrotix.customfont.CustomText;

import java.util.ArrayList;

/**
 * Shows one row per financial summary item: the item's toString as the label and its Amount.
 */
public class FinancialInfoAdapter extends RecyclerView.Adapter<FinancialInfoAdapter.MyViewHolder> {

    private ArrayList<FinancialSummaryItem> lst = new ArrayList<>();
    private Context mContext;

    public FinancialInfoAdapter(Context context, ArrayList<FinancialSummaryItem> items)
    {
        mContext = context;
        setItems(items);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list don't
     * show. A null list throws. The adapter isn't notified here.
     */
    public void setItems(ArrayList<FinancialSummaryItem> items)
    {
        lst.clear();
        for (FinancialSummaryItem m : items)
        {
            lst.add(m);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_financial_info, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txt_item.setText(lst.get(position).toString());
        holder.txt_amount.setText(lst.get(position).Amount);
    }

    @Override
    public int getItemCount() {
        return lst.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        CustomText txt_item;
        CustomText txt_amount;
        public MyViewHolder(View view){
            super(view);
            txt_item = view.findViewById(R.id.txt_item);
            txt_amount = view.findViewById(R.id.txt_amount);
        }

    }
}
