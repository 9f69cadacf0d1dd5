/*
 * Shows the message history of one transaction as RecyclerView rows of time and text. The
 * constructor copies MyGlobal.selectedTransaction into the public HistoryFilter, so that global
 * must hold the wanted transaction before the adapter is built. Later reassignments of the global
 * do not reach a filter that already exists. Callers fill lookup with the matching entries.
 */
package com.fenrotix.adapter.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.HistoryFilter;
import com.velvidex.exchangeprotocols.interactive.StringTransaction;

import java.util.ArrayList;

public class MessageHistoryAdapter extends RecyclerView.Adapter<MessageHistoryAdapter.HistoryHolder>{
    public ArrayList<StringTransaction> lookup = new ArrayList<>();
    public final HistoryFilter filter = new HistoryFilter();

    public MessageHistoryAdapter(Context context) {
        // Read once here; a TransactionMessagesAdapter row click sets this global before opening
        // the history screen.
        filter.transaction = MyGlobal.selectedTransaction;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.itemview_message, parent, false);

        return new HistoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {

        // Guards against a position past the list end, returning without binding instead of
        // throwing IndexOutOfBoundsException.
        if (position >= lookup.size()) return;
        StringTransaction item = lookup.get(position);
        if (item == null) return;

        holder.txt_time.setText(item.strTime());
        holder.txt_msg.setText(item.message);
    }

    @Override
    public int getItemCount() {
        return lookup.size();
    }

    class HistoryHolder extends RecyclerView.ViewHolder {

        CustomText txt_time, txt_msg;

        HistoryHolder(View itemView) {
            super(itemView);

            txt_time = itemView.findViewById(R.id.txt_time);
            txt_msg = itemView.findViewById(R.id.txt_msg);
        }

    }

}
