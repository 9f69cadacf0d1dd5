/*
 * Adapter for corporate action rows, each inflated from itemview_corporate_action with a date and
 * an agenda text view looked up in CAHolder. getItemCount returns zero and onBindViewHolder sets
 * nothing, so RecyclerView asks for no rows and the views keep their layout defaults.
 */
package com.fenrotix.adapter.normalAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;

public class CorporateActionNormalAdapter extends RecyclerView.Adapter<CorporateActionNormalAdapter.CAHolder> {

    private Context mContext;

    public CorporateActionNormalAdapter(Context context) {
        mContext = context;
    }

    @Override
    public CAHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_corporate_action, parent, false);
        return new CAHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CAHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public class CAHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once when the holder is created, keyed by the layout's txt_date and txt_agenda
         * ids.
         */
        private CustomText txt_date, txt_agenda;

        public CAHolder(View itemView) {
            super(itemView);

            txt_date = itemView.findViewById(R.id.txt_date);
            txt_agenda = itemView.findViewById(R.id.txt_agenda);
        }
    }
}
