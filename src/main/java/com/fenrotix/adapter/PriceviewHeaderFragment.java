/*
 * Builds the column-header row of a price view. It inflates one of six layouts chosen by the
 * global price-view layout setting, looks up to eight header text views, and fills them with
 * captions for two header rows. Taps on the header views go to the owning PriceViewFragment, which
 * sorts by the tapped caption. The caller must assign priceViewFragment before taps have any
 * effect. Some layouts lack some views, so most writes go through null checks.
 */
package com.fenrotix.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenrotix.R;
import com.fenrotix.fragments.PriceViewFragment;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.protocols.Enums;

public class PriceviewHeaderFragment extends Fragment {
    /**
     * Owner that performs sorting; stays null until assigned from outside, and the click handler
     * returns early while it is null.
     */
    public PriceViewFragment priceViewFragment;
    public TextView txtSymbol, txt1, txt2, txt3, txtSymbol2, txt12, txt22, txt32;
    public LinearLayout group1, group2, group3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = null;

        // Layout codes 1 to 5 select specific grids, and any other value, including 0, falls back
        // to the 2x1 layout.
        switch (MyGlobal.priceViewSettings.getLayout()) {
            case 1:
                view = inflater.inflate(R.layout.priceview2x2, container, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.priceview3x1, container, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.priceview3x2, container, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.priceview1x2_header, container, false);
                break;
            case 5:
                view = inflater.inflate(R.layout.priceview1x1_header, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.priceview2x1, container, false);
        }

        // Not every layout has every id, so these lookups can return null. Each inflated layout
        // must contain txtSymbol and infoitem_txt1, because their listeners are attached without a
        // null check.
        txtSymbol = view.findViewById(R.id.txtSymbol);
        txt1 = view.findViewById(R.id.infoitem_txt1);
        txt2 = view.findViewById(R.id.infoitem_txt2);
        txt3 = view.findViewById(R.id.infoitem_txt3);
        txtSymbol2 = view.findViewById(R.id.txtSymbol2);
        txt12 = view.findViewById(R.id.txt12);
        txt22 = view.findViewById(R.id.txt22);
        txt32 = view.findViewById(R.id.txt32);
        group1 = view.findViewById(R.id.group1);
        group2 = view.findViewById(R.id.group2);
        group3 = view.findViewById(R.id.group3);

        // Views without the "2" suffix get captions with second argument 1, and the suffixed views
        // get the same column indexes with 2.
        setText(txtSymbol, Enums.ColumnContent.getHeaderText(0, 1));
        setText(txt1, Enums.ColumnContent.getHeaderText(1, 1));
        setText(txt2, Enums.ColumnContent.getHeaderText(2, 1));
        setText(txt3, Enums.ColumnContent.getHeaderText(3, 1));
        setText(txtSymbol2, Enums.ColumnContent.getHeaderText(0, 2));
        setText(txt12, Enums.ColumnContent.getHeaderText(1, 2));
        setText(txt22, Enums.ColumnContent.getHeaderText(2, 2));
        setText(txt32, Enums.ColumnContent.getHeaderText(3, 2));

        // txtSymbol2 never gets the listener, so at most seven headers can start a sort.
        txtSymbol.setOnClickListener(headerTextClick);
        txt1.setOnClickListener(headerTextClick);
        if (txt2 != null) txt2.setOnClickListener(headerTextClick);
        if (txt3 != null) txt3.setOnClickListener(headerTextClick);
        if (txt12 != null) txt12.setOnClickListener(headerTextClick);
        if (txt22 != null) txt22.setOnClickListener(headerTextClick);
        if (txt32 != null) txt32.setOnClickListener(headerTextClick);
        return view;
    }

    private void setText(TextView textView, String text) {
        if (textView == null) return;
        textView.setText(text);
    }

    /**
     * One listener is shared by all sortable headers, and the tapped view itself tells them apart.
     */
    View.OnClickListener headerTextClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (priceViewFragment == null) return;
            if (view instanceof TextView) {
                try {
                    // Clears the sort glyph from all seven sortable headers, then passes the
                    // tapped header's caption text and view to sort(). Any exception from either
                    // call is swallowed, so a failed sort leaves the header without feedback.
                    MyGlobal.removeSortGlyph(txtSymbol, txt1, txt2, txt3, txt12, txt22, txt32);
                    priceViewFragment.sort(((TextView) view).getText().toString(), (TextView) view);
                } catch (Exception e) {

                }

            }

        }
    };
}
