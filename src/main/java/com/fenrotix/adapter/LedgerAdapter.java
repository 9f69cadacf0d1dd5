package com.fenrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.backOffice.LedgerItem;
import com.fenrotix.customfont.CustomText;

import java.util.ArrayList;

/**
 * Ledger rows that expand on tap to show voucher, code, narration, cheque number and running
 * balance.
 */
public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.MyViewHolder> {

    private ArrayList<LedgerItem> data = new ArrayList<>();
    private Context mContext;

    public LedgerAdapter(Context context, ArrayList<LedgerItem> items)
    {
        mContext = context;
        setItems(items);
    }

    /**
     * Copies the entries into the adapter's own list. A null list throws. The adapter isn't
     * notified here.
     */
    public void setItems(ArrayList<LedgerItem> items)
    {
        data.clear();
        for (LedgerItem m : items)
        {
            data.add(m);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_ledger, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txt_date.setText(data.get(position).strDate);
        holder.txt_type.setText(data.get(position).TransactionType);
        holder.txt_dr.setText(data.get(position).DrAmt);
        holder.txt_cr.setText(data.get(position).CrAmt);

        // Set before the expand state is applied below. That order is harmless because clicks only
        // arrive after binding finishes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position).isExpand)
                {
                    holder.linear_expand.setVisibility(View.GONE);
                    data.get(position).setExpand(false);
                    holder.img_arrow.setRotation(360);
                }
                else
                {
                    holder.linear_expand.setVisibility(View.VISIBLE);
                    data.get(position).setExpand(true);
                    holder.img_arrow.setRotation(180);
                }
            }
        });

        holder.txt_voucher_no.setText(data.get(position).VoucherNo);
        holder.txt_code.setText(data.get(position).Code);
        holder.txt_narration.setText(data.get(position).Narration);
        holder.txt_chq_no.setText(data.get(position).ChqNo);
        // RunningBal is shown with two decimals, e.g. 1234.5 becomes "1234.50", with the separator
        // of the default locale.
        holder.txt_running_bal.setText(String.format("%.2f", Double.valueOf(data.get(position).RunningBal)));

        // Restores the stored expand state, because the holder may have been recycled from another
        // row.
        if(data.get(position).isExpand)
        {
            holder.linear_expand.setVisibility(View.VISIBLE);
            data.get(position).setExpand(true);
            holder.img_arrow.setRotation(180);
        }
        else
        {
            holder.linear_expand.setVisibility(View.GONE);
            data.get(position).setExpand(false);
            holder.img_arrow.setRotation(360);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        CustomText txt_date;
        CustomText txt_type;
        CustomText txt_dr;
        CustomText txt_cr;

        CustomText txt_voucher_no;
        CustomText txt_code;
        CustomText txt_narration;
        CustomText txt_chq_no;
        CustomText txt_running_bal;


        ImageView img_arrow;
        LinearLayout linear_expand;


        public MyViewHolder(View view){
            super(view);
            txt_date = view.findViewById(R.id.txt_date);
            txt_type = view.findViewById(R.id.txt_type);
            txt_dr = view.findViewById(R.id.txt_dr);
            txt_cr = view.findViewById(R.id.txt_cr);
            txt_voucher_no = view.findViewById(R.id.txt_voucher_no);
            txt_code = view.findViewById(R.id.txt_code);
            txt_narration = view.findViewById(R.id.txt_narration);
            txt_chq_no = view.findViewById(R.id.txt_chq_no);
            txt_running_bal = view.findViewById(R.id.txt_running_bal);

            img_arrow = view.findViewById(R.id.img_arrow);
            linear_expand = view.findViewById(R.id.linear_expand);
        }

    }
}
