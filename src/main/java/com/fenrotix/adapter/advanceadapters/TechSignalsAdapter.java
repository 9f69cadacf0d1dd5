/*
 * Lists the signal history of the currently selected instrument in a RecyclerView, one date and
 * description per row. The constructor reads the rows once from the shared selectedInstrument. On
 * bind, each row's Value is looked up in the shared signalDisplays map, which supplies the
 * description and a direction code. The direction code then sets a buy, sell or neutral colour for
 * the whole row.
 */
package com.fenrotix.adapter.advanceadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Display;
import com.velvidex.exchangeprotocols.Technicals.TechSignalValues;
import com.velvidex.exchangeprotocols.protocols.Packet;

import java.util.ArrayList;

public class TechSignalsAdapter extends RecyclerView.Adapter<TechSignalsAdapter.TechSignalHolder> {

    private Context mContext;

    /**
     * Starts empty, so the list shows no rows when no instrument is selected at construction time.
     */
    public ArrayList<TechSignalValues.Item> items = new ArrayList<>();

    public TechSignalsAdapter(Context context) {
        this.mContext = context;

        // The list is fetched only here; a later change of selectedInstrument is not seen by this
        // adapter instance.
        if (MyGlobal.selectedInstrument != null)
            items = MyGlobal.selectedInstrument.GetSignalItems();

    }


    @Override
    public TechSignalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_signals, parent, false);
        return new TechSignalHolder(v);
    }


    @Override
    public void onBindViewHolder(TechSignalHolder holder, int position) {
        if (holder instanceof TechSignalHolder) {
            TechSignalValues.Item items = this.items.get(position);

            // The date is always set, even when no display entry exists for the signal.
            holder.txt_date.setText(Packet.seriesFromExpiry(items.Date));
            // When no display entry matches Value, the description text and both colours are left
            // unchanged.
            Display data = MyGlobal.signalDisplays.get(items.Value);

            if (data != null) {
                holder.txt_desc.setText(data.Description);

                int clr = MyUIGlobals.blackColor;
                // Direction 1 gives buyColor, 2 gives sellColor, and any other code keeps the
                // black default.
                switch (data.Direction) {
                    case 1:
                        clr = MyUIGlobals.buyColor;
                        break;

                    case 2:
                        clr = MyUIGlobals.sellColor;
                        break;
                }

                holder.txt_date.setTextColor(clr);
                holder.txt_desc.setTextColor(clr);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TechSignalHolder extends RecyclerView.ViewHolder {
        private CustomText txt_date;
        private CustomText txt_desc;

        public TechSignalHolder(View itemView) {
            super(itemView);
            txt_date = (CustomText) itemView.findViewById(R.id.txt_date);
            txt_desc = (CustomText) itemView.findViewById(R.id.txt_desc);

        }
    }
}
