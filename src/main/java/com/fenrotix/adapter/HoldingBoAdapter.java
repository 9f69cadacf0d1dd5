package com.fenrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.backOffice.HoldingsBOItem;
import com.fenrotix.customfont.CustomText;

import java.util.ArrayList;

/**
 * Holdings rows that expand on tap to show the full holding detail.
 */
public class HoldingBoAdapter extends RecyclerView.Adapter<HoldingBoAdapter.MyViewHolder> {

    private ArrayList<HoldingsBOItem> data = new ArrayList<>();
    private Context mContext;

    public HoldingBoAdapter(Context context, ArrayList<HoldingsBOItem> items)
    {
        mContext = context;
        setItems(items);
    }

    /**
     * Copies the entries into the adapter's own list. A null list throws. No change notification
     * is sent.
     */
    public void setItems(ArrayList<HoldingsBOItem> items)
    {
        data.clear();
        for (HoldingsBOItem m : items)
        {
            data.add(m);
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_holding_bo, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txt_script.setText(data.get(position).ScripName);
        holder.txt_total.setText(data.get(position).Total);
        holder.txt_amount.setText(data.get(position).Amount);
        holder.txt_isin.setText(data.get(position).Isin);
        holder.txt_free_balance.setText(data.get(position).FreeBal);
        holder.txt_pledge.setText(data.get(position).Pledge);
        holder.txt_pending_demand.setText(data.get(position).PendingDemat);
        holder.txt_locking.setText(data.get(position).Lockin);
        holder.txt_pending_remat.setText(data.get(position).PendingRemat);
        holder.txt_closing_rate.setText(data.get(position).ClosingRate);
        holder.txt_earmark_qty.setText(data.get(position).EarmarkQty);

        // Expand state lives on the item, not the holder, so a recycled view gets the right state
        // back on rebind.
        if(data.get(position).isExpand)
        {
            holder.linear_expand.setVisibility(View.VISIBLE);
            data.get(position).isExpand = true;
            holder.img_arrow.setRotation(180);
        }
        else
        {
            holder.linear_expand.setVisibility(View.GONE);
            data.get(position).isExpand = false;
            // 360 degrees looks the same as 0, the collapsed arrow. 180 points the arrow the other
            // way when expanded.
            holder.img_arrow.setRotation(360);
        }

        // A new listener replaces the old one on every bind, so a recycled holder toggles the item
        // it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles both the view and the stored flag together, so the state survives
                // scrolling.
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
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        CustomText txt_script;
        CustomText txt_total;
        CustomText txt_amount;
        CustomText txt_isin;
        CustomText txt_free_balance;
        CustomText txt_pledge;
        CustomText txt_pending_demand;
        CustomText txt_locking;
        CustomText txt_pending_remat;
        CustomText txt_closing_rate;
        CustomText txt_earmark_qty;

        private LinearLayout linear_expand;
        private ImageView img_arrow;


        public MyViewHolder(View view){
            super(view);
            txt_script = view.findViewById(R.id.txt_script);
            txt_total = view.findViewById(R.id.txt_total);
            txt_amount = view.findViewById(R.id.txt_amount);
            txt_isin = view.findViewById(R.id.txt_isin);
            txt_free_balance = view.findViewById(R.id.txt_free_balance);
            txt_pledge = view.findViewById(R.id.txt_pledge);
            txt_pending_demand = view.findViewById(R.id.txt_pending_demand);
            txt_locking = view.findViewById(R.id.txt_locking);
            txt_pending_remat = view.findViewById(R.id.txt_pending_remat);
            txt_closing_rate = view.findViewById(R.id.txt_closing_rate);
            txt_earmark_qty = view.findViewById(R.id.txt_earmark_qty);

            linear_expand = (LinearLayout) view.findViewById(R.id.linear_expand);
            img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
        }

    }
}
