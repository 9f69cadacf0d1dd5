/*
 * Shows search results as rows of label and exchange, each with three tap targets. Tapping the
 * name adds that instrument to the last-visited price view through AddToLastVisited. Tapping the
 * add icon passes the row position to the host, and tapping the quote passes the instrument, both
 * through AddToPriceViewInterface. Both add methods append a PriceDisplayItem, save the view
 * through MyGlobal, record it as lastSelectedPriceView and then ask the host to
 * showLastVisitedPriceView.
 */
package com.fenrotix.adapter.recentsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.PriceDisplayItem;
import com.velvidex.exchangeprotocols.components.PriceView;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHolder> {

    /**
     * The caller fills this list; until then getItemCount returns 0 and no rows appear.
     */
    public ArrayList<Instrument> instruments = new ArrayList<>();
    private Context mContext;
    private AddToPriceViewInterface equitiesInterface;

    public SearchAdapter(Context context, AddToPriceViewInterface equitiesInterface) {
        this.mContext = context;
        this.equitiesInterface = equitiesInterface;
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_equity_search, parent, false);
        return new SearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHolder holder, final int position) {

        // Listeners are replaced on every bind, so a recycled holder never keeps the previous
        // row's handler. Each listener captures the bind-time position, so changes to instruments
        // need an adapter notification before rows rebind.
        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the index is passed, so the host has to resolve it against this same
                // instruments list.
                equitiesInterface.addToPriceview(position);
            }
        });

        holder.txtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddToLastVisited(position);
            }
        });

        holder.txtName.setText(instruments.get(position).scrip.Label0());
        holder.txt_exchange.setText(instruments.get(position).scrip.strExchange());

        holder.txt_quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                equitiesInterface.getInstrument(instruments.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return instruments.size();
    }

    public void AddToLastVisited(int pos_inst) {

        PriceDisplayItem pitem;
        Instrument ins = instruments.get(pos_inst);

        if (ins == null)
            return;

        // A null last-visited view ends the call silently, with no save and no callback.
        PriceView ol = MyGlobal.getLastVisitedPriceView();

        if (ol == null)
            return;

        pitem = new PriceDisplayItem(ins);
        ol.add(pitem, false);
        MyGlobal.savePriceView(ol);
        MyGlobal.lastSelectedPriceView = ol.Name();
        equitiesInterface.showLastVisitedPriceView();

    }

    /**
     * Unlike the dialog adapter's method of the same name, this one has no 100-item limit, and it
     * ends by calling showLastVisitedPriceView.
     */
    public void AddToSelectedPriceview(int pos_inst, String str_priceview_name) {

        PriceDisplayItem pitem;
        Instrument ins = instruments.get(pos_inst);

        if (ins == null)
            return;

        PriceView ol = MyGlobal.priceViews.get(str_priceview_name);

        if (ol == null)
            return;

        pitem = new PriceDisplayItem(ins);
        ol.add(pitem, false);
        MyGlobal.savePriceView(ol);
        MyGlobal.lastSelectedPriceView = ol.Name();
        equitiesInterface.showLastVisitedPriceView();
    }

    public class SearchHolder extends RecyclerView.ViewHolder {

        private ImageView img_add;
        private CustomText txtName, txt_exchange, txt_quote;

        public SearchHolder(@NonNull View itemView) {
            super(itemView);
            img_add = itemView.findViewById(R.id.img_add);
            txtName = itemView.findViewById(R.id.txt1);
            txt_exchange = itemView.findViewById(R.id.txt_exchange);
            txt_quote = itemView.findViewById(R.id.txt_quote);
        }
    }

    /**
     * These are plain int codes from 0 to 3 rather than an enum, so they are compared with == and
     * must stay distinct.
     */
    public static class SearchFragmentType {
        public static final int Equities = 0;
        public static final int Derivatives = 1;
        public static final int Currency = 2;
        public static final int Commodities = 3;
    }

    public interface AddToPriceViewInterface {
        void addToPriceview(int pos);

        void showLastVisitedPriceView();

        void getInstrument(Instrument instrument);
    }

}
