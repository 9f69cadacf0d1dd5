/*
 * Gives a RecyclerView a fixed 20 rows inflated from itemview_addspinnerdata. Binding leaves each
 * row exactly as inflated, so no data reaches the rows and the stored context is never read.
 */
package com.fenrotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;

public class PriceviewSymbolAdapter extends RecyclerView.Adapter<PriceviewSymbolAdapter.MyViewHolder> {

    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View view) {
            super(view);

        }
    }

    public PriceviewSymbolAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemview_addspinnerdata, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PriceviewSymbolAdapter.MyViewHolder myViewHolder, int i) {
    }

    @Override
    public int getItemCount() {
        // The count is constant and not tied to any data, so this alone decides how many rows
        // appear.
        return 20;
    }

}
