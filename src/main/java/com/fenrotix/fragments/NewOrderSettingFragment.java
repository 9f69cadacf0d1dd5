/*
 * Lets the user view and edit the per-exchange order defaults kept in MyGlobal.orderDefaults,
 * which maps an exchange code to an OrderDefault. Choosing an exchange in the spinner runs
 * FillByExchange, which loads that exchange's stored price type, quantity, product and alert
 * values into the form. Save reads the form back, replaces the entry for the selected exchange and
 * persists the whole map. The spinner labels must be strings that the Enums converters accept in
 * both directions, because values are stored as codes and shown as labels.
 */
package com.fenrotix.fragments;

import android.app.Service;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.customfont.CustomCheckBox;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.OrderDefault;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.ArrayList;

public class NewOrderSettingFragment extends Fragment implements View.OnClickListener {
    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    Spinner spnrExchange;
    Spinner spnrPrice;
    Spinner spnrProduct;
    CustomTextButton btnBack,btnSave;
    LinearLayout linearBtn;
    CustomEditText txtPriceAlert,txtQty,txtValuealert;
    CustomCheckBox chkReusewindow;
    /**
     * These lists back the three spinners and are also used to find the spinner index for a stored
     * label.
     */
    private ArrayList<String> spnr_exchange_data = null;
    private ArrayList<String> spnr_price_data = null;
    private ArrayList<String> sspnr_product_data = null;
    private FragmentManager fragmentManager;
    /**
     * If this holds one of the exchange labels exactly, onViewCreated preselects that exchange;
     * otherwise the spinner stays on its first entry.
     */
    String selectedExchange = "";

    public static NewOrderSettingFragment newInstance() {
        NewOrderSettingFragment fragment = new NewOrderSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_new_order_setting, container, false);
        imgBack=view.findViewById(R.id.img_back);
        txtHeader=view.findViewById(R.id.txt_header);
        relHeader=view.findViewById(R.id.rel_header);
        spnrExchange=view.findViewById(R.id.spnr_exchange);
        spnrPrice=view.findViewById(R.id.spnr_price);
        spnrProduct=view.findViewById(R.id.spnr_product);
        btnBack=view.findViewById(R.id.btn_back);
        btnSave=view.findViewById(R.id.btn_save);
        linearBtn=view.findViewById(R.id.linear_btn);
        imgBack.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        txtPriceAlert=view.findViewById(R.id.txtPricealert);
        txtValuealert=view.findViewById(R.id.txtValuealert);
        txtQty=view.findViewById(R.id.txtQty);
        chkReusewindow=view.findViewById(R.id.chkReusewindow);

        // The shared count of sub-screens is increased each time this view is created.
        MainActivity.subscreensOnTheStack  = MainActivity.subscreensOnTheStack + 1;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        spnr_exchange_data = new ArrayList<>();
        spnr_exchange_data.add("NSE");
        spnr_exchange_data.add("FNO");
        spnr_exchange_data.add("CD");
        spnr_exchange_data.add("BSE");
        spnr_exchange_data.add("MCX");
        spnr_exchange_data.add("Ncdex");
        ArrayAdapter<String> adp3_Exchnage = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction, spnr_exchange_data);
        spnrExchange.setAdapter(adp3_Exchnage);
        // Every exchange selection reloads the form from that exchange's stored defaults, so
        // unsaved edits for the previous exchange are discarded.
        spnrExchange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    FillByExchange();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spnr_price_data = new ArrayList<>();
        spnr_price_data.add("None");
        spnr_price_data.add("Active");
        spnr_price_data.add("Passive1");
        spnr_price_data.add("LTP");
        spnr_price_data.add("Market");
        spnr_price_data.add("Passive0");
        ArrayAdapter<String> adp3_price= new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction, spnr_price_data);
        spnrPrice.setAdapter(adp3_price);

        sspnr_product_data = new ArrayList<>();
        sspnr_product_data.add("Intraday");
        sspnr_product_data.add("Normal");
        sspnr_product_data.add("CNC");
        ArrayAdapter<String> adp3_product= new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction, sspnr_product_data);
        spnrProduct.setAdapter(adp3_product);

        // The preselection is applied after all three adapters exist, because FillByExchange sets
        // selections on the price and product spinners too.
        if(spnr_exchange_data.contains(selectedExchange)) {
            int index = spnr_exchange_data.indexOf(selectedExchange);
            spnrExchange.setSelection(index);
        }

        // Loads the form explicitly for the exchange selected at this point.
        FillByExchange();

    }

    /**
     * Turns the selected exchange label into its code and loads the stored defaults for that code.
     * When the map has no entry for it, the fields are left as they are.
     */
    private void FillByExchange()
    {
        String exchange= (String) spnrExchange.getSelectedItem();
        short Exch = Enums.Exchange.fromString(exchange);

        if(!MyGlobal.orderDefaults.containsKey(Exch) )
        {
            return;
        }
        OrderDefault defs = MyGlobal.orderDefaults.get(Exch);

        // Stored codes are turned back into labels and found in the spinner lists, so a label that
        // the converters return must match a list entry exactly for indexOf to find it.
        spnrPrice.setSelection(spnr_price_data.indexOf(Enums.PriceType.toString(defs.PriceType)));
        txtQty.setText(Integer.toString(defs.Qty));
        spnrProduct.setSelection(sspnr_product_data.indexOf(Enums.ProductType.toString(defs.Product)));
        txtValuealert.setText(Integer.toString(defs.ValueAlert));
        txtPriceAlert.setText(Integer.toString(defs.PriceAlert));

    }

    /**
     * Builds a new OrderDefault from the current form, converting labels to codes and text fields
     * to ints through Utility.toInt, and stores it under the selected exchange's code.
     */
    private void Save()
    {
        String exch = (String) spnrExchange.getSelectedItem();
        short Exch = Enums.Exchange.fromString(exch);
        short pricetype =  Enums.PriceType.fromString((String) spnrPrice.getSelectedItem());
        int qty  = Utility.toInt(txtQty.getText().toString());
        short product = Enums.ProductType.fromString((String) spnrProduct.getSelectedItem());
        int ValueAlert = Utility.toInt(txtValuealert.getText().toString());
        int PriceAlert = Utility.toInt(txtPriceAlert.getText().toString());

        OrderDefault defs = new OrderDefault (Exch, pricetype, qty, product, ValueAlert,PriceAlert);

        // Any existing entry for this exchange is dropped and replaced by the new one before the
        // whole map is saved.
        if(MyGlobal.orderDefaults.containsKey(Exch) ) {
            MyGlobal.orderDefaults.remove(Exch);
        }
        MyGlobal.orderDefaults.put(Exch,defs);
        MyGlobal.saveOrderDefaults();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Both back controls close the screen without saving, while Save stores the defaults first and
     * then closes it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.img_back:
                fragmentManager.popBackStack();
                try {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                    View focusedView = getActivity().getCurrentFocus();
                    // When no view has focus, a new View is used instead so there is still an
                    // object to take a window token from, and the hide call is still made.
                    if (focusedView == null) focusedView = new View(getActivity());
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_back:
                fragmentManager.popBackStack();
                try {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(Service.INPUT_METHOD_SERVICE);
                    View focusedView = getActivity().getCurrentFocus();
                    if (focusedView == null) focusedView = new View(getActivity());
                    inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_save:
                Save();
                fragmentManager.popBackStack();
                break;
        }

    }

}
