/*
 * Shows a list of Depth entries as title and value pairs, one row per element of the list passed
 * to the constructor. The adapter keeps the caller's list reference rather than a copy. Edits the
 * caller makes to that list show up after a notify call, and the row count tracks its size.
 */
package com.fenrotix.adapter.normalAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.model.Depth;

import java.util.ArrayList;

public class DepthAdapter extends RecyclerView.Adapter<DepthAdapter.MyViewHolder>{

    private Context mContext;
    private ArrayList<Depth> data;

    public DepthAdapter(Context context, ArrayList<Depth> array) {
        mContext = context;
        // Must not be null: getItemCount calls size() on it.
        data = array;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_depth, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each row reads the element at its position twice; getTitle fills txt1 and getValue fills
        // txt2.
        holder.txt_name.setText(data.get(position).getTitle());
        holder.txt_value.setText(data.get(position).getValue());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CustomText txt_name, txt_value;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_name = itemView.findViewById(R.id.txt1);
            txt_value = itemView.findViewById(R.id.txt2);
        }
    }
}
