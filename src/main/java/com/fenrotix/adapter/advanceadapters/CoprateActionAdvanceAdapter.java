/*
 * Lists the corporate actions for the globally selected instrument. They are looked up in
 * MyGlobal.corporateActions by the scrip's ISIN and sorted by ex-date, newest first. Each row
 * shows the formatted ex-date and the action's purpose. Loading happens once in the constructor,
 * so later changes to the selection are not picked up.
 */
package com.fenrotix.adapter.advanceadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.General.CorporateActionCompact;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CoprateActionAdvanceAdapter extends RecyclerView.Adapter<CoprateActionAdvanceAdapter.CorpActionHolder> {

    private Context mContext;
    /**
     * Starts as an empty list so getItemCount is 0 when no instrument is selected or no actions
     * exist.
     */
    private ArrayList<CorporateActionCompact> actions = new ArrayList<>();

    public CoprateActionAdvanceAdapter(Context context) {
        this.mContext = context;
        Fill();
    }

    private void Fill() {
        if (MyGlobal.selectedInstrument == null)
            return;

        Instrument inst = MyGlobal.selectedInstrument;

        // This local shadows the field. Collections.sort reorders the very list object returned by
        // the lookup, and the adapter then keeps that same object.
        ArrayList<CorporateActionCompact> actions = MyGlobal.corporateActions.get(inst.scrip.ISIN());
        if(actions == null) return;

        Collections.sort(actions, new Comparator<CorporateActionCompact>() {
            @Override
            public int compare(CorporateActionCompact o1, CorporateActionCompact o2) {
                // ExDate is an int count of seconds since 1980, as the bind step shows, so a
                // descending compare puts later dates first: 2000 sorts before 1000.
                return Integer.compare(o2.ExDate(), o1.ExDate());
            }
        });
        this.actions = actions;
    }

    @NonNull
    @Override
    public CoprateActionAdvanceAdapter.CorpActionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemview_advance_coprate_action, viewGroup, false);
        return new CorpActionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CoprateActionAdvanceAdapter.CorpActionHolder holder, int i) {

        CorporateActionCompact corporateAction = actions.get(i);
        // Converts ExDate from seconds since 1980 into a calendar date, then formats it with
        // Packet.dd_MMM_yyyyFormat.
        holder.txt_date.setText(Packet.dd_MMM_yyyyFormat.format(Packet.dateFromSecondsSince1980(corporateAction.ExDate()).getTime()));
        holder.txt_agenda.setText(corporateAction.Purpose());


    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    public class CorpActionHolder extends RecyclerView.ViewHolder {


        private CustomText txt_date, txt_agenda;

        public CorpActionHolder(@NonNull View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_agenda = itemView.findViewById(R.id.txt_agenda);


        }


    }
}
