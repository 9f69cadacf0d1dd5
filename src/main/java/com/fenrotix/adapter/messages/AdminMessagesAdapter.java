/*
 * Shows admin messages in a RecyclerView, one row per StringTransaction in the public lookup list,
 * each row giving the entry's formatted time and message text. The constructor presets the public
 * filter to the AdminMsg type so callers can use it when fetching entries. Callers then fill
 * lookup and notify the adapter themselves, since nothing here refreshes the list.
 */
package com.fenrotix.adapter.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.components.MessageFilter;
import com.velvidex.exchangeprotocols.interactive.StringTransaction;

import java.util.ArrayList;

public class AdminMessagesAdapter extends RecyclerView.Adapter<AdminMessagesAdapter.AdminMsgHolder> {
    /**
     * Filled by callers; the adapter only reads it, so any change must be followed by a notify
     * call for RecyclerView to redraw.
     */
    public ArrayList<StringTransaction> lookup = new ArrayList<>();
    public final MessageFilter filter = new MessageFilter();

    private Context mContext;
    private FragmentManager fragmentManager;

    public AdminMessagesAdapter(Context context) {
        mContext = context;
        filter.type = StringTransaction.Type.AdminMsg;
        // The cast throws ClassCastException unless the context is an AppCompatActivity.
        fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
    }

    @Override
    public AdminMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_message, parent, false);
        return new AdminMsgHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdminMsgHolder holder, int position) {
        final StringTransaction item = lookup.get(position);
        if (item == null) return;

        holder.txt_time.setText(item.strTime());
        holder.txt_msg.setText(item.message);
    }

    @Override
    public int getItemCount() {
        return lookup.size();
    }

    class AdminMsgHolder extends RecyclerView.ViewHolder {

        CustomText txt_time, txt_msg;

        AdminMsgHolder(View itemView) {
            super(itemView);

            txt_time = itemView.findViewById(R.id.txt_time);
            txt_msg = itemView.findViewById(R.id.txt_msg);
        }
    }
}
