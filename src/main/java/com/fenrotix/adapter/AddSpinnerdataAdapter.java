package com.fenrotix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;

/**
 * Lists a fixed set of ten index names. Clicks go to the listener given by the caller.
 */
public class AddSpinnerdataAdapter extends RecyclerView.Adapter<AddSpinnerdataAdapter.MyViewHolder> {

    private View.OnClickListener _listener;
    private String[] views;

    public AddSpinnerdataAdapter(View.OnClickListener listener) {
        this._listener = listener;
        views = new String[]{"Nifty","NiftyNext50","NiftyMidcap50","NiftyIT","NiftyIndustry","BankNifty","NiftyFmcg","NiftyPharma","Sensex","BseMidcap"};
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_addspinnerdata, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.txtPriceView.setText(views[position]);
    }

    @Override
    public int getItemCount() {
        return views.length;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        CustomText txtPriceView;
        public MyViewHolder(View view){
            super(view);
            txtPriceView = (CustomText) view.findViewById(R.id.txtAddPriceViewItem);

            // The listener receives the clicked text view itself, so the caller reads its text to
            // tell which index was chosen. A null listener ignores clicks.
            txtPriceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (_listener != null)
                    {
                        _listener.onClick(v);
                    }
                }
            });
        }

    }
}
