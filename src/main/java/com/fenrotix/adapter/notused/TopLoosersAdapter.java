/*
 * Supplies a RecyclerView with a fixed number of rows inflated from the itemview_top_loosers
 * layout. The holder only wraps the view, and binding leaves each row as the layout defines it.
 */
package com.fenrotix.adapter.notused;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;

public class TopLoosersAdapter extends RecyclerView.Adapter<TopLoosersAdapter.MyViewHolder> {
    private Context mContext;

    public TopLoosersAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_top_loosers, parent, false);
        return new TopLoosersAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // The count is a constant 20 and does not depend on any data.
        return 20;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CustomText txt_symbol;
        CustomText txt_price;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
