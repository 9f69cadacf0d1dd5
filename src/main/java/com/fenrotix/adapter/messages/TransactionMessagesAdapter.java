/*
 * Lists transaction messages and opens the history screen for the one a user taps. The constructor
 * presets the public filter to the Transaction type and takes the activity's support
 * FragmentManager. Each bound row gets a click listener that stores its StringTransaction in
 * MyGlobal.selectedTransaction and swaps MessageHistoryFragment into content_frame.
 * MessageHistoryAdapter then reads that global to build its own filter.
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
import com.fenrotix.fragments.messages.MessageHistoryFragment;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.MessageFilter;
import com.velvidex.exchangeprotocols.interactive.StringTransaction;

import java.util.ArrayList;

public class TransactionMessagesAdapter extends RecyclerView.Adapter<TransactionMessagesAdapter.MyViewHolder> {
    public ArrayList<StringTransaction> lookup = new ArrayList<>();
    public final MessageFilter filter = new MessageFilter();

    private Context mContext;
    private FragmentManager fragmentManager;

    public TransactionMessagesAdapter(Context context) {
        mContext = context;
        filter.type = StringTransaction.Type.Transaction;
        // The cast needs an AppCompatActivity; the manager obtained here is used by every row
        // click.
        fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_message, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final StringTransaction item = lookup.get(position);
        if (item == null) return;

        holder.txt_time.setText(item.strTime());
        holder.txt_msg.setText(item.message);

        // A fresh listener is set on each bind, so a recycled row opens the item it currently
        // shows, captured through the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageHistoryFragment fragment = MessageHistoryFragment.newInstance();
                MyGlobal.selectedTransaction = item;

                // Adding to the back stack lets Back return to this list; commitAllowingStateLoss
                // still commits after the activity has saved its state, though the change may then
                // be dropped on restore.
                fragmentManager.beginTransaction().replace(R.id.content_frame, fragment)
                        .addToBackStack(fragment.toString()).commitAllowingStateLoss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return lookup.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CustomText txt_time, txt_msg;

        public MyViewHolder(View itemView) {
            super(itemView);

            txt_time = itemView.findViewById(R.id.txt_time);
            txt_msg = itemView.findViewById(R.id.txt_msg);
        }
    }

}
