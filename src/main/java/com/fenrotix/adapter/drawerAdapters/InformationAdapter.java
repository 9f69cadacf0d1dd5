/*
 * Lists connection information entries, one row per InfoItem, showing exchange, broker,
 * registration and status. The list is kept by reference, so code that changes it must notify the
 * adapter. The first entry's text views are hidden, and in the other rows the status text is
 * coloured by connection state.
 */
package com.fenrotix.adapter.drawerAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.General.InfoItem;

import java.util.ArrayList;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.MyViewHolder> {
    private Context mContext;
    private ArrayList<InfoItem> data_info;


    public class MyViewHolder extends RecyclerView.ViewHolder {
CustomText txt_exchange,txt_broker,txt_sebi,txt_status;


        public MyViewHolder(View view) {
            super(view);
            txt_exchange=view.findViewById(R.id.txt_exchange);
            txt_broker=view.findViewById(R.id.txt_broker);
            txt_sebi=view.findViewById(R.id.txt_sebi);
            txt_status=view.findViewById(R.id.txt_status);

        }

    }
    /**
     * The list is stored as given, not copied; getItemCount and onBindViewHolder read it directly,
     * so it must not be null.
     */
    public InformationAdapter(Context context, ArrayList<InfoItem> data_info) {
        mContext = context;
        this.data_info = data_info;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_information, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
       holder.txt_exchange.setText(data_info.get(position).Exchange);
       holder.txt_broker.setText(data_info.get(position).Broker);
       holder.txt_sebi.setText(data_info.get(position).SebiRegistration);
       holder.txt_status.setText(data_info.get(position).Status);

       // The first row is hidden
       if(position==0){
           holder.txt_exchange.setVisibility(View.GONE);
           holder.txt_broker.setVisibility(View.GONE);
           holder.txt_sebi.setVisibility(View.GONE);
           holder.txt_status.setVisibility(View.GONE);
       }else {
           // Visibility is set back explicitly because a holder hidden for row 0 can be recycled
           // to show another row.
           holder.txt_exchange.setVisibility(View.VISIBLE);
           holder.txt_broker.setVisibility(View.VISIBLE);
           holder.txt_sebi.setVisibility(View.VISIBLE);
           holder.txt_status.setVisibility(View.VISIBLE);
           // Connected entries use the buy colour and disconnected ones the sell colour.
           if(data_info.get(position).IsConnected){
               holder.txt_status.setTextColor(MyUIGlobals.buyColor);
           }else {
               holder.txt_status.setTextColor(MyUIGlobals.sellColor);
           }
       }
    }

    @Override
    public int getItemCount() {
        return data_info.size();
    }
}
