/*
 * Shows one net position and lets the user convert part or all of it from its current product type
 * to another, by sending a product-modification packet to the server. The caller assigns the
 * public _net field, and onViewCreated then fills the summary labels, the side spinner and the
 * target-product spinner from it. Done opens a yes/no confirmation, and Yes runs ConvertCore.
 * ConvertCore calls IsSendOK, which checks the inputs in a fixed order and sends the packet
 * through SendModPacket only when every check passes. On success the fragment pops itself; on
 * failure it shows the first error recorded in strError.
 */
package com.fenrotix.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivityCore;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.General.MessageSource;
import com.velvidex.exchangeprotocols.General.NetProductModification;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.interactive.Net;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Packet;
import com.velvidex.exchangeprotocols.protocols.Utility;

import java.util.ArrayList;
import java.util.Objects;

public class NetPositionConvertFragment  extends Fragment {
    CustomText txtScrip ;
    CustomText txtBought ;
    CustomText txtSold ;
    CustomText txtNet ;
    CustomText txtProduct ;
    Spinner spnrProduct;
    Spinner spnrSide ;
    CustomEditText txtQty ;
    ImageView imgBack;
    private FragmentManager fragmentManager;
    Button btnDone;
    /**
     * The position being converted; it must be assigned before the view is created, because
     * onViewCreated reads it once to fill the screen and every later step reads it again.
     */
    public Net _net;
    /**
     * Holds the message from the first check that failed in IsSendOK; it is reset at the start of
     * each call.
     */
    String strError="";

    /**
     * The arguments bundle is empty, so the position has to be passed through _net after
     * construction rather than through arguments.
     */
    public static NetPositionConvertFragment newInstance() {
        NetPositionConvertFragment fragment = new NetPositionConvertFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_netposition_convert, container, false);
        txtScrip = view.findViewById(R.id.txt_netconvert_scrip);
        txtBought = view.findViewById(R.id.txt_netconvert_bought);
        txtSold = view.findViewById(R.id.txt_netconvert_sold);
        txtNet = view.findViewById(R.id.txt_netconvert_net);
        txtProduct = view.findViewById(R.id.txt_netconvert_product);
        spnrProduct = view.findViewById(R.id.spnr_product);
        spnrSide = view.findViewById(R.id.spnr_side);
        txtQty = view.findViewById(R.id.txt_netconvert_qty);
        imgBack = view.findViewById(R.id.img_back);
        btnDone = view.findViewById(R.id.btn_done);
        // The main tab bar is hidden while this screen is open; the back button and a successful
        // conversion make it visible again.
        MainActivityCore.tab_layout.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order of these labels matters: IsSendOK turns the selected position into a side code
        // as position + 1, so Buy becomes 1 and Sell becomes 2.
        ArrayList<String> spnr_side_data=new ArrayList<>();
        spnr_side_data.add("Buy");
        spnr_side_data.add("Sell");
        ArrayAdapter<String> adp3_Action = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout,R.id.txtAction, spnr_side_data);
        spnrSide.setAdapter(adp3_Action);

        // The side spinner's adapter is set first because fillNetDetails picks its selection.
        fillNetDetails();
        fillProductSpinner();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.popBackStack();
                MainActivityCore.tab_layout.setVisibility(View.VISIBLE);
                try
                {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    // If no view has focus, getCurrentFocus returns null and the resulting
                    // exception is swallowed, so the back navigation still completes.
                    inputMethodManager.hideSoftInputFromWindow(
                             getActivity().getCurrentFocus().getWindowToken(), 2);
                } catch (Exception ignored) {
                }
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    COnvert();
            }
        });


    }

    /**
     * Writes the position summary into the labels and sets the default quantity and side; it does
     * nothing when there is no position or it has no instrument.
     */
    private void fillNetDetails()
    {
        if(_net == null) { return;  }
        if(_net.Instrument() == null)  { return; }

        txtScrip.setText(Enums.Exchange.toString(_net.Exchange_2) + " " + _net.Instrument().scrip.Label0());
        // Bought and Sold show "qty @ avg price" only when that side has a non-zero quantity,
        // otherwise they are cleared, while Net is always shown.
        boolean isRsBuy = _net.BuyQty() != 0;
        boolean isRsSell = _net.SellQty() != 0;
        String Rs1 = "";
        if (isRsBuy)
        { Rs1 = _net.BuyQty() + " @ " + _net.BuyAvgPrice(); txtBought.setText(Rs1); } else { txtBought.setText(""); }
        if (isRsSell)
        { Rs1 = _net.SellQty() + " @ " + _net.SellAvgPrice(); txtSold.setText(Rs1); } else { txtSold.setText(""); }
        Rs1 = _net.NetQty() + " @ " + _net.NetPrice();
        txtNet.setText(Rs1);

        txtProduct.setText(Enums.ProductType.toString(_net.Product()));
        // The default quantity is the size of the net quantity, so a net of -50 becomes "50" with
        // Sell selected.
        txtQty.setText(Integer.toString(Math.abs(_net.NetQty())) );

        // A net of exactly zero also falls through to Sell.
        if (_net.NetQty() > 0)
        {
            spnrSide.setSelection(0);
        }
        else
        {
            spnrSide.setSelection(1);
        }
    }

    /**
     * Lists only the products the user is allowed to use and leaves out the one the position
     * already has, since each label is skipped when the position's product code equals the code
     * paired with it (4, 2 or 1). With no position or no user, the spinner gets an empty list.
     */
    private void fillProductSpinner()
    {
        ArrayList<String> spnr_product_data=new ArrayList<>();

        if(_net != null) {
            if (MyGlobal.userDetails.User != null) {
                ArrayList<String> _productList = MyGlobal.userDetails.User.AllProducts();
                // CNC is offered only when the position's exchange code is 1 or 4.
                if ((_net.Exchange_2 == 1 || _net.Exchange_2 == 4)) {
                    if (_productList.contains("CNC")  && _net.Product() != 4)  {
                        spnr_product_data.add("CNC");
                    }
                }
                if (_productList.contains("Intraday") && _net.Product() != 2 ) {
                    spnr_product_data.add("Intraday");
                }
                if (_productList.contains("Normal") && _net.Product() != 1) {
                    spnr_product_data.add("Normal");
                }
            }
        }
        ArrayAdapter<String> adp3_product = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()), R.layout.spinner_layout,R.id.txtAction, spnr_product_data);
        spnrProduct.setAdapter(adp3_product);
    }

    /**
     * Asks for confirmation before converting. The message names the current product and the label
     * chosen in the product spinner, and only the Yes button goes on to ConvertCore.
     */
    private void COnvert()
    {
        if(_net == null) { return;  }
        if(_net.Instrument() == null)  { return; }

        String desProduct = (String) spnrProduct.getSelectedItem();
        new AlertDialog.Builder(getContext())
            .setTitle("Confirm Product Conversion")
            .setMessage("Do you want to convert " + Enums.ProductType.toString(_net.Product()) + " to " + desProduct + "?")
            .setIcon(android.R.drawable.ic_dialog_alert)

            // Specifying a listener allows you to take an action before dismissing the dialog.
            // The dialog is automatically dismissed when a dialog button is clicked.
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ConvertCore();
                }
            })

            // A null listener allows the button to dismiss the dialog and take no further action.
            .setNegativeButton(android.R.string.no, null)
            .show();
    }

    /**
     * Runs the validation, which also sends the packet. On success it closes the screen, hides the
     * keyboard and restores the tab bar; otherwise it shows strError in a dialog with a single OK
     * button.
     */
    private void ConvertCore()
    {
        if (IsSendOK())
        {
            fragmentManager.popBackStack();
            try
            {
                InputMethodManager in =
                                (InputMethodManager) getActivity().getSystemService(
                                        Activity.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(), 2);
            }
            catch(Exception ex) {  }
            MainActivityCore.tab_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            dialog.setTitle("Product Conversion Failed");
            dialog.setMessage(strError);
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }
    // Maps the exchange code to the user's NNF code for that exchange
    private long getNNf(short exchange)
    {
        switch (exchange)
        {
            case 1:
                return MyGlobal.userDetails.User.NseCmNNF();
            case 2:
                return MyGlobal.userDetails.User.NseFoNNF();
            case 4:
                return MyGlobal.userDetails.User.BseNNF();
            case 16:
                return MyGlobal.userDetails.User.NseCdNNF();
            case 32:
                return MyGlobal.userDetails.User.MCXNNF();
            case 64:
                return MyGlobal.userDetails.User.NcdexNNF();
        }
        return 0;
    }

    /**
     * The checks run in order and stop at the first failure, which leaves its message in strError.
     * Passing every check is also what sends the packet, so a true result means a request has gone
     * out.
     */
    private boolean IsSendOK()
    {
        strError = "";
        if(!MyGlobal.isOpsConnected())
        {  strError = "Not logged in"; return false; }
        if(MyGlobal.userDetails.User == null)
        { strError = "Invalid EntityID"; return false; }
        if(_net == null)
        { strError = "No Net selected"; return false; }
        if(_net.Instrument() == null)
        { strError = "Invalid scrip"; return false; }

        // If nothing is selected, the position is -1, so buysell becomes 0 and fails the range
        // check.
        short buysell = (short)  (spnrSide.getSelectedItemPosition()+1);
        if(!(buysell > 0 && buysell <= 2) )
        { strError = "Invalid Buy Sell"; return false; }

        // A result of 0 from fromString is treated as no valid product selected.
        short newProduct = Enums.ProductType.fromString((String) spnrProduct.getSelectedItem());
        if (newProduct == 0)
        { strError = "Invalid New Product"; return false; }

        if (newProduct == _net.Product())
        { strError = "No change made to Product Type"; return false; }

        // Each exchange code needs its own NNF value; an exchange that getNNf does not map returns
        // 0 and is rejected here.
        long NNF = getNNf(_net.Exchange_2);
        if(NNF == 0)
        { strError = "Invalid NNF Code"; return false; }

        // The quantity must be non-zero and pass the scrip's board-lot check before the side
        // limits are applied.
        int qty = Utility.toInt(txtQty.getText().toString());
        if(qty == 0)
        { strError = "Invalid Qty"; return false; }

        if (!_net.Instrument().scrip.IsQty_BoardLotValid(qty) )
        { strError = "Qty not in multiples of lotsize"; return false; }

        // For a buy, the quantity may not exceed the bought quantity. When the product code is 4
        // it also may not exceed the net quantity: with 100 bought and 40 sold (net 60), a
        // quantity of 80 fails under product 4 but passes otherwise.
        if (buysell == 1 ) {

            if (_net.Product() == 4 && qty > _net.NetQty()) {
                strError = "CNC Buy Qty to modify cannot be greater than Net CNC qty"; return false;
            }

            if (qty > _net.BuyQty()) {
                strError = "Qty to modify cannot be greater than BOUGHT qty";
                return false;
            }
        }
        else
        {
            if (qty > _net.SellQty() ) {
                strError = "Qty to modify cannot be greater than SOLD qty"; return false;
            }
        }

        SendModPacket(buysell, newProduct, NNF, qty);
        return true;
    }

    /**
     * Fills a NetProductModification from the position, its instrument's scrip data, the logged-in
     * user and the chosen side, product, NNF and quantity, then sends its bytes and shows a
     * bulletin toast. The transaction code, message length and status fields are fixed literals.
     */
    private void SendModPacket(short BuySell,  short NewProduct, long NNF, int Qty)
    {
        if(_net== null) { return; }
        if(_net.Instrument() == null)  { return; }

        NetProductModification objnet = new  NetProductModification();
        objnet.setBranchID(MyGlobal.userDetails.User.BranchCode());
        objnet.setBuySell(BuySell);
        objnet.setClientID(_net.Client());
        objnet.setExchange(_net.Exchange_2);
        objnet.setExpiry(_net.Instrument().scrip.ExpiryDate());
        objnet.setFailedID("");
        objnet.setInstrumentType(_net.InstrumentType);
        objnet.setLogTime(Packet.nowAsSecondsSince1980());
        objnet.setLotSize(_net.Instrument().scrip.LotSize());
        objnet.setTCode((short) 10076);
        objnet.setMessageLength((short) 166);
        objnet.setNewProduct(NewProduct);
        objnet.setNNF(NNF);
        objnet.setOldProduct(_net.Product());
        objnet.setOptionType(_net.OptionType);
        // The price sent is the average price of the side being converted: the buy average for
        // side 1 and the sell average otherwise.
        objnet.setPrice(BuySell == 1 ? _net.BuyAvgPrice() : _net.SellAvgPrice());
        objnet.setProClient((short) 1);
        objnet.setQty(Qty);
        objnet.setSeries(_net.Instrument().scrip.Series());
        objnet.setStatus((short) 1);
        objnet.setStrike(_net.Instrument().scrip.intStrikePrice());
        objnet.setSymbol(_net.Symbol);
        objnet.setToken(_net.Token);
        objnet.setUnit(_net.Unit());
        objnet.setUserID(MyGlobal.userID);
        // Each request takes the next user order number from the interactive manager.
        objnet.setUserOrderNo(MyGlobal.interactiveManager.getNextUserOrderNo());
        objnet.setValueMultiplier(_net.ValueMultiplier());
        objnet.setDayTrade((short) 1);

        MyGlobal.sendToOps(objnet.getBytes());
        MyGlobal.showToast(objnet.BulletinString(),MessageSource.PRODUCT_MODIFICATION,objnet);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes back to the foreground, it asks for an automatic reconnect
        // and passes this screen's name.
        MyGlobal.tryToAutoconnect(true,false,false,"Net Position COnversion Fragment");
    }
}
