/*
 * Binds a list of technical-indicator rows to a RecyclerView using three row kinds: section
 * headers, paired moving-average entries and single indicator values with an interpretation. As in
 * the other list adapters, each element's getTypeItem code selects the layout in
 * onCreateViewHolder. onBindViewHolder then casts the element to the class matching the holder it
 * was given. The colour of each value is decided by the data item, not by the adapter.
 */
package com.fenrotix.adapter.advanceadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.headerlist.ListItemIndicators;
import com.fenrotix.headerlist.TechIndicHeader;
import com.fenrotix.headerlist.TechIndicMA;
import com.fenrotix.headerlist.TechIndicValues;

import java.util.ArrayList;

public class TechIndicatorsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Rows in display order, read on every bind. Each element's type code must be 0 for
     * TechIndicHeader, 1 for TechIndicMA or 2 for TechIndicValues, or binding fails with a
     * ClassCastException.
     */
    public ArrayList<ListItemIndicators> data = new ArrayList<>();

    public TechIndicatorsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Only codes 0 to 2 are handled; any other code from getTypeItem throws a
        // RuntimeException.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_indic_header, parent, false);
            return new TechIndicHeaderHolder(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_indic_ma, parent, false);
            return new TechIndicMAHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_indic_values, parent, false);
            return new TechIndicValuesHolder(v);
        } else {
            throw new RuntimeException("there is no type that matches the type" +
                    viewType + "make sure your using types corectly");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class stands in for the type code here, so the cast below depends on the
        // element's class agreeing with the code it reported.
        if (holder instanceof TechIndicHeaderHolder) {
            TechIndicHeader headerItem = (TechIndicHeader) data.get(position);
            ((TechIndicHeaderHolder) holder).txt_header.setText(headerItem.getHeaderTitle());
        } else if (holder instanceof TechIndicMAHolder) {
            TechIndicMA item = (TechIndicMA) data.get(position);
            ((TechIndicMAHolder) holder).FIll(item);
        } else if (holder instanceof TechIndicValuesHolder) {
            TechIndicValues item = (TechIndicValues) data.get(position);
            ((TechIndicValuesHolder) holder).FIll(item);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return (data.get(position).getTypeItem());
    }

    private class TechIndicHeaderHolder extends RecyclerView.ViewHolder {
        CustomText txt_header;

        public TechIndicHeaderHolder(View itemView) {
            super(itemView);
            txt_header = (CustomText) itemView.findViewById(R.id.txt_header);
        }
    }

    /**
     * One row shows two moving-average entries side by side, each a title with its value.
     */
    private class TechIndicMAHolder extends RecyclerView.ViewHolder {
        CustomText txtItemTitle1, txtItemTitle2, txtValue1, txtValue2;

        public TechIndicMAHolder(View itemView) {
            super(itemView);
            txtItemTitle1 = (CustomText) itemView.findViewById(R.id.txtItemTitle1);
            txtItemTitle2 = (CustomText) itemView.findViewById(R.id.txtItemTitle2);
            txtValue1 = (CustomText) itemView.findViewById(R.id.txtValue1);
            txtValue2 = (CustomText) itemView.findViewById(R.id.txtValue2);
        }

        /**
         * The value strings are shown as text and also passed to getColor, so each value's colour
         * is worked out from its text.
         */
        void FIll(TechIndicMA item) {
            txtItemTitle1.setText(item.title1);
            txtItemTitle2.setText(item.title2);
            txtValue1.setText(item.value1);
            txtValue2.setText(item.value2);
            txtValue1.setTextColor(item.getColor(item.value1));
            txtValue2.setTextColor(item.getColor(item.value2));
        }
    }

    private class TechIndicValuesHolder extends RecyclerView.ViewHolder {
        CustomText txtDescription, txtValue, txtInterpretation;

        /**
         * Field names differ from the view ids. txtDescription is bound to the txtItemTitle view
         * and txtInterpretation to the txtDescription view, so a layout change must follow the
         * ids, not the field names.
         */
        public TechIndicValuesHolder(View itemView) {
            super(itemView);
            txtDescription = (CustomText) itemView.findViewById(R.id.txtItemTitle);
            txtValue = (CustomText) itemView.findViewById(R.id.txtValue);
            txtInterpretation = (CustomText) itemView.findViewById(R.id.txtDescription);
        }

        void FIll(TechIndicValues item) {
            txtDescription.setText(item.description);
            txtValue.setText(item.value);
            txtInterpretation.setText(item.strInterpretation);
            // A single colour from the item is applied to all three texts, so the whole row shares
            // one tint.
            int clr = item.getCOlor();
            txtDescription.setTextColor(clr);
            txtValue.setTextColor(clr);
            txtInterpretation.setTextColor(clr);
        }
    }

}
