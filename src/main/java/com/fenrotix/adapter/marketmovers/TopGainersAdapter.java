/*
 * Binds the top-mover entries held in a ToppersFilter to rows of prices, changes and volumes, and
 * reports a tapped row's instrument through the GetInstrument callback. The filter starts on
 * exchange code 1, the EQUITIES instrument name and index 0. Its Infos list is both the data
 * source and the item count, so whoever fills it must refresh the adapter. The filter's ranking
 * type decides which figures appear in two of the columns.
 */
package com.fenrotix.adapter.marketmovers;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.General.ToppersFilter;
import com.velvidex.exchangeprotocols.General.ToppersInfo;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.scrips.Instrument;

public class TopGainersAdapter extends RecyclerView.Adapter<TopGainersAdapter.ToppersAdapter> {
    private Context mContext;
    public final ToppersFilter filter = new ToppersFilter();
    public FragmentManager fragmentManager;
    public GetInstrument getInstrument;


    public TopGainersAdapter(Context mContext, GetInstrument getInstr) {
        this.mContext = mContext;
        getInstrument = getInstr;

        // Default query settings; other code can change them later through the public filter
        // field.
        filter.setExchange((short) 1);
        filter.setInstrumentName("EQUITIES");
        filter.setIndex(0L);
    }


    @Override
    public ToppersAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_top_gainers, parent, false);
        return new ToppersAdapter(v);
    }

    @Override
    public void onBindViewHolder(ToppersAdapter holder, final int position) {

        // Skips a bind for a position that is no longer present in Infos.
        if (position >= filter.Infos.size()) return;
        final ToppersInfo info = filter.Infos.get(position);

        // Prices use the decimal format that Packet gives for the filter's exchange.
        String format = Packet.GetPriceFormat(filter.Exchange());

        holder.txt00.setText(info.Label0());
        holder.txt01.setText(String.format(format, info.LastTradePrice()));
        holder.txt10.setText(info.ExchangeAndLUT());
        holder.txt12.setText(Packet.percentFormat.format(info.PercentChange()) + "%");
        // For ranking type 3 this column shows value in lakhs instead of volume, and the switch
        // below puts volume in txt02, so the two figures swap places; for type 4 txt11 shows
        // volume and txt02 value in lakhs.
        if (filter.RankOnType() != 3) holder.txt11.setText(Long.toString(info.Volume()));
        else holder.txt11.setText(Long.toString(info.ValueInLakhs()));

        // Third column depends on the ranking type
        switch (filter.RankOnType()) {
            case 3:
                holder.txt02.setText(Long.toString(info.Volume()));
                break;
            case 4:
                holder.txt02.setText(Long.toString(info.ValueInLakhs()));
                break;

            case 5:
            case 6:
                holder.txt02.setText(String.format(format, info.LastTradePrice()));
                break;

            // Any other ranking type shows the change, formatted like a price.
            default:
                holder.txt02.setText(String.format(format, info.Change()));
                break;
        }

        // A zero change counts as a rise and gets the buy colour.
        if (info.Change() < 0) holder.boxChange.setBackgroundColor(MyUIGlobals.sellColor);
        else holder.boxChange.setBackgroundColor(MyUIGlobals.buyColor);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click hands the row's instrument to the callback given in the constructor.
                getInstrument.getInstrument(info.instrument);
            }
        });
    }

    @Override
    public int getItemCount() {

        return filter.Infos.size();
    }

    class ToppersAdapter extends RecyclerView.ViewHolder {
        CustomText txt00, txt01, txt02, txt10, txt11, txt12;
        LinearLayout boxChange;

        ToppersAdapter(View view) {
            super(view);
            txt00 = (CustomText) view.findViewById(R.id.txt00);
            txt01 = (CustomText) view.findViewById(R.id.txt01);
            txt02 = (CustomText) view.findViewById(R.id.txt02);
            txt10 = (CustomText) view.findViewById(R.id.txt10);
            txt11 = (CustomText) view.findViewById(R.id.txt11);
            txt12 = (CustomText) view.findViewById(R.id.txt12);
            boxChange = view.findViewById(R.id.boxChange);
        }
    }

    /**
     * Implemented by the owner to react when the user picks an entry in the list.
     */
    public interface GetInstrument {
        void getInstrument(Instrument instr);
    }
}
