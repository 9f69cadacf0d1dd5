/*
 * Shows a mixed list of technical-change rows in a RecyclerView: section headers, signed
 * price-percentage bars, volume bars, a fixed OHLC column header and OHLC rows. Each element of
 * the data list reports its own type code through getTypeItem, and getItemViewType passes that
 * code on. onCreateViewHolder maps codes 0 to 4 to a layout and holder class. onBindViewHolder
 * then picks the data class to cast to from the holder's class. Every element's type code must
 * therefore agree with its concrete class.
 */
package com.fenrotix.adapter.advanceadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.headerlist.TechChangesDataItem;
import com.fenrotix.headerlist.TechChangesHeaderData;
import com.fenrotix.headerlist.TechChangesOhlcData;
import com.fenrotix.headerlist.TechChangesPricePercentData;
import com.fenrotix.headerlist.TechChangesVolumeData;

import java.util.ArrayList;

public class TechChangesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Rows in display order; the element at a position gives both that row's view type and its
     * values. No method here calls a notify method, so whoever changes this public list must also
     * tell the RecyclerView.
     */
    public ArrayList<TechChangesDataItem> data = new ArrayList<>();


    public TechChangesAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Codes 0 to 4 each inflate their own layout. Any other code from getTypeItem throws a
        // RuntimeException, so a new row kind needs a branch here and a matching one in
        // onBindViewHolder.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_changes_header, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tech_changes_price_percent, parent, false);
            return new PricePercentViewHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_changes_volume, parent, false);
            return new VolumeViewHolder(v);
        } else if (viewType == 3) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_changes_ohlc_header, parent, false);
            return new OhlcHeaderViewHolder(v);
        } else if (viewType == 4) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_changes_ohlc, parent, false);
            return new OhlcViewHolder(v);
        } else {
            throw new RuntimeException("there is no type that matches the type" +
                    viewType + "make sure your using types corectly");
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder was built from the element's type code, so its class decides the cast. An
        // element whose class does not match its type code fails here with a ClassCastException,
        // for example a volume item reporting code 1.
        if (holder instanceof HeaderViewHolder) {
            TechChangesHeaderData headerItem = (TechChangesHeaderData) data.get(position);
            ((HeaderViewHolder) holder).txt_header.setText(headerItem.getHeaderTitle());
        } else if (holder instanceof PricePercentViewHolder) {
            TechChangesPricePercentData item = (TechChangesPricePercentData) data.get(position);
            ((PricePercentViewHolder) holder).Fill(item);
        } else if (holder instanceof VolumeViewHolder) {
            TechChangesVolumeData item = (TechChangesVolumeData) data.get(position);
            ((VolumeViewHolder) holder).Fill(item);
        } else if (holder instanceof OhlcHeaderViewHolder) {
            // the OHLC header row is static, nothing to bind
        } else if (holder instanceof OhlcViewHolder) {
            TechChangesOhlcData item = (TechChangesOhlcData) data.get(position);
            ((OhlcViewHolder) holder).Fill(item);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the element's own code unchanged; only 0 to 4 can be inflated by
        // onCreateViewHolder.
        return (data.get(position).getTypeItem());
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        CustomText txt_header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            txt_header = (CustomText) itemView.findViewById(R.id.txt_header);
        }
    }

    /**
     * Holds a gain pair and a loss pair of label and bar in one layout; each bind shows exactly
     * one pair.
     */
    private class PricePercentViewHolder extends RecyclerView.ViewHolder {
        CustomText txtItemName;
        CustomText txtPositiveValue, txtNegativeValue;
        ProgressBar pbPositiveValue, pbNegativeValue;

        public PricePercentViewHolder(View itemView) {
            super(itemView);
            txtItemName = (CustomText) itemView.findViewById(R.id.txt_item_name);
            txtPositiveValue = (CustomText) itemView.findViewById(R.id.txt_positive_value);
            txtNegativeValue = (CustomText) itemView.findViewById(R.id.txt_negative_value);
            pbPositiveValue = (ProgressBar) itemView.findViewById(R.id.progress_positive);
            pbNegativeValue = (ProgressBar) itemView.findViewById(R.id.progress_negative);
        }

        /**
         * A negative value goes to the loss pair, with the bar set to the magnitude: value -30
         * with maxValue 100 fills the loss bar to 30. Zero and positive values use the gain pair.
         * Both pairs are set visible or gone on every call because a recycled holder keeps the
         * visibility left by its previous row, and skipping that step could show both bars at
         * once.
         */
        public void Fill(TechChangesPricePercentData item) {
            txtItemName.setText(item.title);
            if (item.value < 0) {
                txtPositiveValue.setVisibility(View.GONE);
                pbPositiveValue.setVisibility(View.GONE);
                txtNegativeValue.setVisibility(View.VISIBLE);
                pbNegativeValue.setVisibility(View.VISIBLE);
                txtNegativeValue.setText(item.strValue);
                pbNegativeValue.setMax(item.maxValue);
                pbNegativeValue.setProgress(Math.abs(item.value));
            } else {
                txtPositiveValue.setVisibility(View.VISIBLE);
                pbPositiveValue.setVisibility(View.VISIBLE);
                txtNegativeValue.setVisibility(View.GONE);
                pbNegativeValue.setVisibility(View.GONE);
                txtPositiveValue.setText(item.strValue);
                pbPositiveValue.setMax(item.maxValue);
                pbPositiveValue.setProgress(item.value);
            }
        }
    }

    /**
     * Has only the gain-side pair, so value is passed to setProgress as is. ProgressBar clamps
     * progress to the range 0 to max, so a value above maxValue shows a full bar.
     */
    private class VolumeViewHolder extends RecyclerView.ViewHolder {
        CustomText txtItemName;
        CustomText txtPositiveValue;
        ProgressBar pbPositiveValue;

        public VolumeViewHolder(View itemView) {
            super(itemView);
            txtItemName = (CustomText) itemView.findViewById(R.id.txt_item_name);
            txtPositiveValue = (CustomText) itemView.findViewById(R.id.txt_positive_value);
            pbPositiveValue = (ProgressBar) itemView.findViewById(R.id.progress_positive);
        }

        /**
         * Label text comes from the preformatted strValue, while the bar length comes from the
         * numeric value and maxValue, so the two can be formatted independently.
         */
        public void Fill(TechChangesVolumeData item) {
            txtItemName.setText(item.title);
            txtPositiveValue.setText(item.strValue);
            pbPositiveValue.setMax(item.maxValue);
            pbPositiveValue.setProgress(item.value);
        }
    }

    /**
     * Fixed column header with no views to bind; the data element at its position is never read
     * beyond its type code.
     */
    private class OhlcHeaderViewHolder extends RecyclerView.ViewHolder {
        public OhlcHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class OhlcViewHolder extends RecyclerView.ViewHolder {
        CustomText txtItemName;
        CustomText txtOpen, txtHigh, txtLow, txtClose;

        public OhlcViewHolder(View itemView) {
            super(itemView);
            txtItemName = (CustomText) itemView.findViewById(R.id.txt_item_name);
            txtOpen = (CustomText) itemView.findViewById(R.id.txt_open);
            txtHigh = (CustomText) itemView.findViewById(R.id.txt_high);
            txtLow = (CustomText) itemView.findViewById(R.id.txt_low);
            txtClose = (CustomText) itemView.findViewById(R.id.txt_close);
        }

        /**
         * Each column's text comes from the item's preformatted string. Its colour is computed by
         * the item from the matching numeric field, one getColor call per column.
         */
        public void Fill(TechChangesOhlcData item) {
            txtItemName.setText(item.title);
            txtOpen.setText(item.strOpen);
            txtHigh.setText(item.strHigh);
            txtLow.setText(item.strLow);
            txtClose.setText(item.strClose);
            txtOpen.setTextColor(item.getColor(item.Open));
            txtHigh.setTextColor(item.getColor(item.High));
            txtLow.setTextColor(item.getColor(item.Low));
            txtClose.setTextColor(item.getColor(item.Close));
        }
    }
}
