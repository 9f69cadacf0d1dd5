/*
 * Shows exactly two rows inflated from itemview_message. Each holder looks up its time and message
 * views, but binding writes nothing to them, so rows keep the layout's own content.
 */
package com.fenrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;

public class TransactionalHistoryAdapter extends RecyclerView.Adapter<TransactionalHistoryAdapter.MyViewHolder> {

    private Context mContext;

    public TransactionalHistoryAdapter(Context mContext) {
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemview_message, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {


    }

    @Override
    public int getItemCount() {
        // A fixed count not tied to any data source.
        return 2;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        CustomText txt_time, txt_msg;

        public MyViewHolder(View view) {
            super(view);
            // The casts require txt_time and txt_msg in the layout to be CustomText; any other
            // view type throws ClassCastException when a holder is created.
            this.txt_time = (CustomText) view.findViewById(R.id.txt_time);
            this.txt_msg = (CustomText) view.findViewById(R.id.txt_msg);
        }

    }
}
