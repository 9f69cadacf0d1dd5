/*
 * Lists price views by name inside a dialog and adds one chosen instrument to whichever view the
 * user taps. A tap passes only the view's name to AddToSelectedPriceview. That method looks the
 * view up in MyGlobal.priceViews, appends the instrument, saves the view, marks it as the last
 * selected one and then fires the AddtoPriceview callback.
 */
package com.fenrotix.adapter.recentsearch;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.PriceDisplayItem;
import com.velvidex.exchangeprotocols.components.PriceView;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class AddToPriceviewAdapter extends RecyclerView.Adapter<AddToPriceviewAdapter.SearchHolder> {


    /**
     * Together with pos_inst, this list picks the single instrument that every tap adds; pos_inst
     * is fixed at construction.
     */
    public ArrayList<Instrument> instruments = new ArrayList<>();
    AddtoPriceview addtoPriceviewInterface;
    private Context mContext;
    /**
     * This is the row source: each row shows ol.get(position).Name(), and getItemCount follows the
     * list's size.
     */
    private ArrayList<PriceView> ol;
    private int pos_inst = 0;
    private AlertDialog dialog;

    public AddToPriceviewAdapter(Context context, ArrayList<Instrument> instruments, int pos, ArrayList<PriceView> ol_new, AlertDialog dialog, AddtoPriceview interface_add_priceview) {
        this.mContext = context;
        this.ol = ol_new;
        this.instruments = instruments;
        this.pos_inst = pos;
        this.addtoPriceviewInterface = interface_add_priceview;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_addtopriceview, parent, false);
        return new SearchHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull SearchHolder holder, final int position) {
        holder.txt_priceview.setText(ol.get(position).Name());
        holder.txt_priceview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddToSelectedPriceview(pos_inst, ol.get(position).Name());
            }
        });

    }

    @Override
    public int getItemCount() {
        return ol.size();
    }

    public void AddToSelectedPriceview(int pos_inst, String str_priceview_name) {

        PriceDisplayItem pitem;
        // ArrayList.get throws for a position outside the list; the null check below only catches
        // a null entry.
        Instrument ins = instruments.get(pos_inst);

        if (ins == null)
            return;

        // This local shadows the ol field, so the add goes to the view registered under that name
        // in the global map, not to the list object shown in the rows.
        PriceView ol = MyGlobal.priceViews.get(str_priceview_name);

        if (ol == null)
            return;

        // The add is refused only once the view already holds more than 100 items. For example, at
        // 101 items the dialog closes, the toast shows, and neither the save nor the callback
        // happens.
        if (ol.size() > 100) {
            dialog.dismiss();
            Toast.makeText(mContext, "You can't add more than 100 scripts.", Toast.LENGTH_LONG).show();
            return;
        }

        pitem = new PriceDisplayItem(ins);
        ol.add(pitem, true);
        MyGlobal.savePriceView(ol);
        MyGlobal.lastSelectedPriceView = ol.Name();
        addtoPriceviewInterface.addtopriceview();
    }

    public interface AddtoPriceview {
        void addtopriceview();

    }

    public class SearchHolder extends RecyclerView.ViewHolder {
        private CustomText txt_priceview;

        public SearchHolder(@NonNull View itemView) {
            super(itemView);
            txt_priceview = itemView.findViewById(R.id.txt_priceview);
        }
    }
}
