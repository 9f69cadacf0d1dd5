/*
 * Order-entry screen for one instrument that either places a new order or modifies an existing
 * one, chosen by the "isNewOrder" argument. onCreateView reads the arguments and shared MyGlobal
 * state (the order to modify, the instrument found by "tokenID", per-exchange defaults), then
 * fills the spinners and text boxes. Between onResume and onPause the fragment is subscribed to
 * the broadcaster, which calls update to repaint ask, bid and last on the main thread. The place
 * button builds an IOrderInfo and may rewrite an RL book to PO or CA2. It then validates the order
 * through MyGlobal.ordersFactory and parks it in __info until a confirm dialog's Yes sends it and
 * pops the back stack.
 */
package com.fenrotix.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.Bse.OrderEntry;
import com.velvidex.exchangeprotocols.General.GenOrder;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.OrderFactories.IOrderInfo;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.components.OrderDefault;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.Utility;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts both as the price-update subscriber for its instrument and as the single click handler for
 * every button on the screen.
 */
public class NewOrderFragment extends Fragment implements IPacketUpdateable, View.OnClickListener {
    /**
     * Root view inflated in onCreateView; the window token for hiding the keyboard comes from it
     * via getView.
     */
    View v;
    private FragmentManager fragmentManager;
    /**
     * Quantity passed in the "qty" argument; 0 means none was given, so the default quantity
     * filled earlier is kept.
     */
    int qty = 0;
    CustomText txtAction, txtAsk, txtLast, sSide, txtBid;
    CustomEditText pQty, pPrice, pTrigger, pDiscQty;
    Spinner spnrBooktype, spnrValidity, spnrProductType;
    Instrument instrument;
    /**
     * Overwritten by the "side" argument before the boxes are filled; fillboxes_new compares it
     * case-sensitively with "Buy", so any other text shows Sell.
     */
    String side = "buy";
    ImageView imgBack;
    CustomText txtHeader, txtUserid, txtUseridValue;
    ImageView imgSetting;
    RelativeLayout relHeader;
    CustomText imgQtyMinus, imgQtyPlus, imgPriceMinus, imgPricePlus,
            imgTriggerMinus, imgTriggerPlus, imgDisQtyMinus, imgDisQtyPlus;
    CustomTextButton btnPlaceOrder;
    TabLayout tableValidity;
    LinearLayout lnValidity;
    /**
     * Per-exchange OrderDefault supplying the default product, lot count and price type for a new
     * order; also attached to the order info that is sent.
     */
    OrderDefault defaults;
    /**
     * 0 means no "product" argument was passed, and fillboxes_new then falls back to
     * defaults.Product.
     */
    Short product = 0;
    Boolean IsNewOrder = true;
    /**
     * The shared MyGlobal.orderToModify itself, edited in place (for example its volume before
     * modification), while the next field keeps a Clone() taken before any edit; both go to the
     * factory.
     */
    GenOrder ModOrderValue = null;
    GenOrder OriginalModOrderValue = null;

    public NewOrderFragment() {
    }
    int qty_value = 1;
    int price_value = 1;
    int trigger_value = 1;
    int dis_qty_value = 1;

    /**
     * The Bundle starts empty; callers must put "isNewOrder", "tokenID" and "side" into it,
     * because onCreateView reads them without checking.
     */
    public static NewOrderFragment newInstance() {
        NewOrderFragment fragment = new NewOrderFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* resize the window when the soft keyboard is shown */
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Kept for popping this screen off the back stack after sending and for opening the
        // settings screen.
        fragmentManager = getActivity().getSupportFragmentManager();
        v = inflater.inflate(R.layout.neworder_fragment, container, false);

        txtAction = (CustomText) v.findViewById(R.id.txtAction);
        txtAsk = (CustomText) v.findViewById(R.id.txtAsk);
        txtBid = (CustomText) v.findViewById(R.id.txtBid);
        txtLast = (CustomText) v.findViewById(R.id.txtLast);
        pQty = (CustomEditText) v.findViewById(R.id.txt_qty_value);
        pPrice = (CustomEditText) v.findViewById(R.id.txt_price_value);
        pTrigger = (CustomEditText) v.findViewById(R.id.txt_trigger_price_value);
        pDiscQty = (CustomEditText) v.findViewById(R.id.txt_dis_qty_value);
        sSide = (CustomText) v.findViewById(R.id.txt_side);
        spnrBooktype = (Spinner) v.findViewById(R.id.spnr_booktype);
        spnrValidity = (Spinner) v.findViewById(R.id.spnr_validity);
        spnrProductType = (Spinner) v.findViewById(R.id.spnr_product_type);
        imgBack = (ImageView) v.findViewById(R.id.img_back);
        txtHeader = (CustomText) v.findViewById(R.id.txt_header);
        txtUserid = (CustomText) v.findViewById(R.id.txt_userid);
        txtUseridValue = (CustomText) v.findViewById(R.id.txt_userid_value);
        imgSetting = (ImageView) v.findViewById(R.id.img_setting);
        relHeader = (RelativeLayout) v.findViewById(R.id.rel_header);
        imgQtyMinus = (CustomText) v.findViewById(R.id.img_qty_minus);
        imgQtyPlus = (CustomText) v.findViewById(R.id.img_qty_plus);
        imgPriceMinus = (CustomText) v.findViewById(R.id.img_price_minus);
        imgPricePlus = (CustomText) v.findViewById(R.id.img_price_plus);
        imgTriggerMinus = (CustomText) v.findViewById(R.id.img_trigger_minus);
        imgTriggerPlus = (CustomText) v.findViewById(R.id.img_trigger_plus);
        imgDisQtyMinus = (CustomText) v.findViewById(R.id.img_dis_qty_minus);
        imgDisQtyPlus = (CustomText) v.findViewById(R.id.img_dis_qty_plus);
        btnPlaceOrder = (CustomTextButton) v.findViewById(R.id.btn_place_order);
        tableValidity = (TabLayout) v.findViewById(R.id.tableValidity);
        lnValidity = (LinearLayout) v.findViewById(R.id.llValidity);
        // The validity tab strip stays hidden, but it is still filled and kept in step with the
        // validity spinner.
        lnValidity.setVisibility(View.INVISIBLE);


        txtUseridValue.setText(MyGlobal.userID);

        // In modify mode the order must be captured and cloned here, before fillboxes_modify reads
        // and changes it.
        Bundle bundle = getArguments();
        IsNewOrder=bundle.getBoolean("isNewOrder");
        if(!IsNewOrder){
            ModOrderValue = MyGlobal.orderToModify;
            OriginalModOrderValue = ModOrderValue.Clone();
        }
        // Later code dereferences instrument.scrip without null checks, so the token must resolve
        // to an instrument.
        instrument = MyGlobal.getInstrument(bundle.getString("tokenID"));

        // An exchange with no stored defaults gets a fresh OrderDefault built for that exchange.
        if (MyGlobal.orderDefaults.containsKey(instrument.scrip.Exchange())) {
            defaults = MyGlobal.orderDefaults.get(instrument.scrip.Exchange());
        } else {
            defaults = new OrderDefault(instrument.scrip.Exchange());
        }

        side = bundle.getString("side");
        if (bundle.containsKey("product")) {
            product = bundle.getShort("product");
        }
        // Read now but applied only after fillboxes, so for example qty 50 replaces the
        // defaults.Qty × BoardLotQty value written there.
        qty = bundle.getInt("qty", 0);
        setTitle();
        fillboxes();
        fillMcxLables();
        // Paints the initial ask, bid and last before any broadcast arrives.
        update(instrument);

        if (qty != 0) pQty.setText(Integer.toString(qty));
        // Only the presence of the key matters; its value is never read.
        if (bundle.containsKey("disableSide")) {
            sSide.setEnabled(false);
        }

        // Counts this sub-screen and hides the main tabs; the back and place buttons make the tabs
        // visible again.
        MainActivity.subscreensOnTheStack++;
        MainActivity.tab_layout.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every listener is this fragment, so all taps are routed through the switch in onClick.
        super.onViewCreated(view, savedInstanceState);

        //Touch Listners
        imgBack.setOnClickListener(this);
        sSide.setOnClickListener(this);
        imgQtyMinus.setOnClickListener(this);
        imgQtyPlus.setOnClickListener(this);
        imgPriceMinus.setOnClickListener(this);
        imgPricePlus.setOnClickListener(this);
        imgTriggerMinus.setOnClickListener(this);
        imgTriggerPlus.setOnClickListener(this);
        imgDisQtyMinus.setOnClickListener(this);
        imgDisQtyPlus.setOnClickListener(this);

        btnPlaceOrder.setOnClickListener(this);
        imgSetting.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unsubscribe in onPause so that price pushes reach this screen only while it
        // is resumed.
        MyGlobal.broadcaster.subscribe(this, 2);
        // Refreshes quotes right away, because ticks that arrived while paused were not delivered
        // to this fragment.
        update(instrument);
        MyGlobal.tryToAutoconnect(true, false,false,"new Order1  Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MyGlobal.broadcaster.unsubscribe(this);
    }

    /**
     * The activity title reflects the mode, and txtAction shows the instrument's Label0 or is
     * blank when there is no instrument.
     */
    private void setTitle() {
        if (IsNewOrder) {
            getActivity().setTitle("New Order");
        } else {
            getActivity().setTitle("Modify Order");
        }
        if (instrument == null) {
            txtAction.setText("");
        } else
            txtAction.setText(instrument.scrip.Label0());
    }



    /**
     * Steps a box by one tick (price) or one board lot (quantity) and clamps negative results to
     * "0". Example: price "100.00", tick 0.05, precision 2, direction -1 gives 99.95 and the text
     * "99.95". Quantity "10" with lot 25 and direction -1 gives -15 and the text "0". An empty box
     * counts as 0, and non-numeric text makes the BigDecimal constructor throw.
     */
    private void rotate(int direction, CustomEditText editbox, boolean price) {
        String value = editbox.getText().toString().trim();
        if (value.equals("")) value = "0";
        BigDecimal v = new BigDecimal(value);
        if (price)
            v = v.add(new BigDecimal(direction * instrument.scrip.TickSize()));
        else {
            v = v.add(new BigDecimal(direction * instrument.scrip.BoardLotQty()));
        }
        // Only a negative result is clamped; zero is written back as it stands.
        if (v.signum() == -1) {
            editbox.setText("0");
        } else {
            if (price)
                editbox.setText(v.setScale(instrument.scrip.Precision(), BigDecimal.ROUND_HALF_UP).toString());
            else {
                editbox.setText(v.setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            }
        }
    }

    private void fillMcxLables() {
        if (instrument == null) return;

        if (instrument.scrip.Exchange() != 32) return;
    }
    /**
     * Chooses how the boxes are first filled: defaults for a new order, the existing order's
     * values for a modify.
     */
    private void fillboxes() {
        if(IsNewOrder){
            fillboxes_new();
        } else {
            fillboxes_modify();
        }
    }

    /**
     * Adds tabs in a fixed order (Day, EOSES, EOD, IOC, GTC, GTD), only for those names the
     * validity adapter holds; other adapter entries get no tab. The strip is cleared first so that
     * a refill cannot duplicate tabs.
     */
    private void fill_validity_tabs_new(ArrayAdapter adapter) {
        tableValidity.removeAllTabs();

        if (adapter.getPosition("Day") != -1) {
            tableValidity.addTab(tableValidity.newTab().setText("Day"));
        }
        if (adapter.getPosition("EOSES") != -1) {
            tableValidity.addTab(tableValidity.newTab().setText("EOSES"));
        }
        if (adapter.getPosition("EOD") != -1) {
            tableValidity.addTab(tableValidity.newTab().setText("EOD"));
        }
        if (adapter.getPosition("IOC") != -1) {
            tableValidity.addTab(tableValidity.newTab().setText("IOC"));
        }
        if (adapter.getPosition("GTC") != -1) {
            tableValidity.addTab(tableValidity.newTab().setText("GTC"));
        }
        if (adapter.getPosition("GTD") != -1) {
            tableValidity.addTab(tableValidity.newTab().setText("GTD"));
        }
    }
    private void fillboxes_new() {
        btnPlaceOrder.setText("Place Order");
        if (side.equals("Buy")) {
            sSide.setText("Buy");
            sSide.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue_font));
        } else {
            sSide.setText("Sell");
            sSide.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_font));
        };

        // Books, products and validities all come from the user's per-exchange order-entry lists.
        ArrayList<String> productTypes = MyGlobal.userDetails.getOrderEntryArray(Enums.OrderEntryArrayType.Products, instrument.scrip.Exchange());

        ArrayAdapter<String> books = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction, MyGlobal.userDetails.getOrderEntryArray(Enums.OrderEntryArrayType.Books, instrument.scrip.Exchange()));
        spnrBooktype.setAdapter(books);

        ArrayAdapter<String> prods = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction, productTypes);
        spnrProductType.setAdapter(prods);

        ArrayAdapter<String> validity = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction, (MyGlobal.userDetails.getOrderEntryArray(Enums.OrderEntryArrayType.Validities, instrument.scrip.Exchange())));
        spnrValidity.setAdapter(validity);
        fill_validity_tabs_new(validity);

        // A product passed in the arguments wins over the exchange default; if the resolved name
        // is not in the user's list, the spinner is left on its initial item.
        String prod = "";
        if (product != 0) {
            prod = Enums.ProductType.toString(product);
        } else {
            prod = Enums.ProductType.toString(defaults.Product);
        }
        if (productTypes.contains(prod)) {
            spnrProductType.setSelection(productTypes.indexOf(prod));
        }

        // The default quantity is stored in lots: defaults.Qty 2 with a board lot of 50 shows
        // "100".
        pQty.setText(Integer.toString(defaults.Qty * instrument.scrip.BoardLotQty()));

        // The side is read back from the displayed text so that the suggested price matches the
        // side actually shown; a negative price leaves the price box empty.
        short side = Enums.AdminTransactionTypes.fromString(sSide.getText().toString());
        float price = instrument.getPriceFromPriceType(defaults.PriceType, side);
        if (price >= 0) pPrice.setText(Utility.getPriceString(new BigDecimal(price), instrument.scrip));
    }

    /**
     * Case-insensitive linear search over the spinner's items that returns the first match, or -1
     * when there is none; the RL rewrite checks also use it to test whether a book is offered.
     */
    private int getIndex(Spinner spinner, String value) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(value)) {
                index = i;
                return index;
            }
        }
        return -1;
    }
    /**
     * Turns the order's flag bits into a validity name, where later checks override earlier ones.
     * For exchanges 4, 8 and 128: Day, then EOSES for 0x80, then EOD for 0x1000, so both bits give
     * EOD. Otherwise: Day, IOC for 0x400, GTC for 0x800, and GTD whenever GoodTillDate is
     * non-zero, overriding both. Example: flags 0x0C00 with no date gives GTC.
     */
    private void setModValidity() {
        String validity="";
        if(ModOrderValue.Exchange()==4 ||
                ModOrderValue.Exchange()==8 ||
                ModOrderValue.Exchange()==128){
            validity="Day";
            if((ModOrderValue.Order.OrderFlags() & 0x80)==0x80){
                validity="EOSES";
            }

            if((ModOrderValue.Order.OrderFlags() & 0x1000)==0x1000){
                validity="EOD";
            }
            forceSetSpinner(validity,spnrValidity);
            forceSetValidityTabs(validity);

        }else{
            validity="Day";

            if((ModOrderValue.Order.OrderFlags() & 0x400)==0x400){
                validity="IOC";
            }

            if((ModOrderValue.Order.OrderFlags() & 0x800)==0x800){
                validity="GTC";
            }

            if(ModOrderValue.Order.GoodTillDate() !=0){
                validity="GTD";
            }
            forceSetSpinner(validity,spnrValidity);
            forceSetValidityTabs(validity);
        }

    }
    /**
     * Selects the tab whose text equals the name exactly; if none matches, a tab with that name is
     * added and selected, so the order's validity is always shown.
     */
    private void forceSetValidityTabs(String validityStr){
        boolean bFound=false;

        if (tableValidity.getTabCount() > 0) {
            for (int i = 0; i < tableValidity.getTabCount(); i++) {
                TabLayout.Tab tab = tableValidity.getTabAt(i);
                if (tab.getText().equals(validityStr)) {
                    tab.select();
                    bFound=true;
                    break;
                }
            }
        }
        if(!bFound){
            tableValidity.addTab(tableValidity.newTab().setText(validityStr),true);
        }
    }
    /**
     * Selects the value even when the user's list lacks it, by appending it to the adapter and
     * then selecting its new position. The lookup ignores case, while the position after adding
     * uses the exact string.
     */
    private void forceSetSpinner(String qualifierStr, Spinner spnreobj) {
        int index = getIndex(spnreobj,qualifierStr);
        if(index == -1){
            //add the value and then select it
            ArrayAdapter adapter = (ArrayAdapter) spnreobj.getAdapter();
            adapter.add(qualifierStr);
            spnreobj.setSelection(adapter.getPosition(qualifierStr));
        }else{
            //set the value
            spnreobj.setSelection(index);
        }
    }
    /**
     * Fills the screen from the order being modified. Product, book and validity are forced into
     * their spinners even when the user's lists do not contain them.
     */
    private void fillboxes_modify() {
        btnPlaceOrder.setText("Modify Order");
        ArrayAdapter<String> books = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction, MyGlobal.userDetails.getOrderEntryArray(Enums.OrderEntryArrayType.Books, instrument.scrip.Exchange()));
        spnrBooktype.setAdapter(books);

        ArrayAdapter<String> prods = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction, MyGlobal.userDetails.getOrderEntryArray(Enums.OrderEntryArrayType.Products, instrument.scrip.Exchange()));
        spnrProductType.setAdapter(prods);

        ArrayAdapter<String> validity = new ArrayAdapter<String>(getActivity(), R.layout.spinner_layout, R.id.txtAction, (MyGlobal.userDetails.getOrderEntryArray(Enums.OrderEntryArrayType.Validities, instrument.scrip.Exchange())));
        spnrValidity.setAdapter(validity);
        fill_validity_tabs_new(validity);

        // In modify mode the side text comes straight from the argument, with no Buy/Sell
        // colouring.
        sSide.setText(side);
        sSide.setEnabled(false);                        //can't change side in modify order

        forceSetSpinner(Enums.ProductType.toString(ModOrderValue.ProductType()),spnrProductType);
        forceSetSpinner(Enums.OrderBookType.toString(ModOrderValue.Order.OrderBookType()),spnrBooktype);
        setModValidity();

        // Starts from the remaining volume, not the original quantity.
        pQty.setText(Integer.toString(ModOrderValue.Order.TotalVolumeRemaining()));
        pPrice.setText(Utility.getPriceString(new BigDecimal(ModOrderValue.Order.Price()),instrument.scrip)); //putting the price of the original order
        pTrigger.setText(Utility.getPriceString(new BigDecimal(ModOrderValue.Order.TriggerPrice()),instrument.scrip));

        // A disclosed volume equal to the remaining volume is shown as "0". Example: remaining 100
        // and disclosed 100 show "0", while disclosed 20 shows "20".
        if( ModOrderValue.Order.DisclosedVolume() != ModOrderValue.Order.TotalVolumeRemaining() )
            pDiscQty.setText(Integer.toString(ModOrderValue.Order.DisclosedVolume()));
        else
            pDiscQty.setText("0");

        // Flag bit 2 locks the disclosed quantity; on exchange 4 with bit 8 also set, the price is
        // locked as well.
        if((ModOrderValue.Order.OrderFlags() & 2) == 2)
        {
            pDiscQty.setEnabled(false);
            if (ModOrderValue.Order.Exchange() == 4 &&
                    (ModOrderValue.Order.OrderFlags() & 8) == 8) {
                pPrice.setEnabled(false);
            }
        }

        // For these exchanges the validity controls end up disabled in either branch, because they
        // are disabled again unconditionally below.
        if (ModOrderValue.Exchange() == 4 ||
                ModOrderValue.Exchange() == 8 ||
                ModOrderValue.Exchange() == 128) {

            if ("SL".equals(spnrValidity.getSelectedItem().toString())) {
                spnrValidity.setEnabled(true);
                tableValidity.setEnabled(true);
            } else {

                spnrValidity.setEnabled(false);
                tableValidity.setEnabled(false);
            }

            // Assumes the order body is an OrderEntry for these exchanges. The remaining volume is
            // recorded as the volume before modification, so it is taken before any edit.
            OrderEntry entry =((OrderEntry)ModOrderValue.Order);
            entry.setVolumeBeforeModification(entry.TotalVolumeRemaining());

            // Retention 1 forces EOSES over whatever setModValidity picked from the flags.
            if (entry.Retention() == 1) {
                forceSetSpinner("EOSES",spnrValidity);
                forceSetValidityTabs("EOSES");
            }
            spnrValidity.setEnabled(false);
            tableValidity.setEnabled(false);
        }
        // Enables the trigger box only when the selected book is SL.
        if (spnrBooktype.getSelectedItem().toString().equals("SL") ) {
            pTrigger.setEnabled(true);
        }
    }

    /**
     * Applies only to exchange 4, an RL book and loaded BSE globals; is_Bse_RL_to_PO rewrites
     * iOrderInfo.Book itself, so its return value is not needed here.
     */
    private void ReplaceBse_RLWith_PO_IPO(IOrderInfo iOrderInfo){
        //Mission: Handle the replacement of the RL order if need be with a PO/PO2/IPO order if need be
        if (instrument == null) return;
        //Mission: check if it is  a BSECM Order
        if (instrument.scrip.Exchange() != 4) return;
        //Mission: check if the order is of a RL Order
        if (!"RL".equals(iOrderInfo.Book)) {
            return;
        }
        //Mission: Check if need be to Replace if need be the RL with PO/PO2/IPO order
        if (MyGlobal.userDetails.bseGlobals == null) return;
        is_Bse_RL_to_PO(iOrderInfo);
    }
    private boolean is_Bse_RL_to_IPO(IOrderInfo iOrderInfo) {
        return false;
    }

    /**
     * Switches RL to PO only for a price-discovery scrip in an allowed session that offers PO.
     * With NormalMarketStatus 100, sessions 0, 1 and 2 are allowed; otherwise only 0 and 1.
     * Example: session 2 with status 100 gives PO, while session 2 with any other status stays RL.
     */
    private boolean is_Bse_RL_to_PO(IOrderInfo iOrderInfo){
        //check if we are outside the price discovery window
        if(!instrument.scrip.IsPriceDiscovery()) return false;
        if (instrument.scrip.NormalMarketStatus() == 100) {
            if(MyGlobal.userDetails.bseGlobals.Session() != 0  &&
            MyGlobal.userDetails.bseGlobals.Session() != 1 &&
            MyGlobal.userDetails.bseGlobals.Session() != 2)
                return false;
        } else {
            if(MyGlobal.userDetails.bseGlobals.Session() != 0  &&
            MyGlobal.userDetails.bseGlobals.Session() != 1 )
                return false;
        }

        if (getIndex(spnrBooktype, "PO") == -1)
            return false;
        iOrderInfo.Book = "PO";
        return true;
    }

    /**
     * Same gate for exchange 1 with NSE globals present. The IPO rewrite is tried first, and when
     * it sets CA2 the PO check is skipped.
     */
    private void ReplaceNse_RLWith_PO_IPO(IOrderInfo iOrderInfo){
        //Mission: Handle the replacement of the RL order if need be with a PO/PO2/IPO order if need be
        if (instrument == null) return;
        //Mission: check if it is  a NSECM Order
        if (instrument.scrip.Exchange() != 1) return;
        //Mission: check if the order is of a RL Order
        if (!"RL".equals(iOrderInfo.Book)) {
            return;
        }
        //Mission: Check if need be to Replace if need be the RL with PO/PO2/IPO order
        if (MyGlobal.userDetails.nseCmGlobals == null) return;
        if(is_Nse_RL_to_IPO(iOrderInfo)) return;
        is_Nse_RL_to_PO(iOrderInfo);
    }
    /**
     * Rewrites to CA2 only for an IPO scrip whose spot market status is not 1 and when CA2 appears
     * in the book list.
     */
    private boolean is_Nse_RL_to_IPO(IOrderInfo iOrderInfo){
        if(!instrument.scrip.IsIPOScrip()) return false;
        if(MyGlobal.userDetails.nseCmGlobals.spotMarketStatus()==1) return false;
        if (getIndex(spnrBooktype,"CA2") == -1) return false;
        iOrderInfo.Book = "CA2";
        return true;
    }

    /**
     * Normal market status 1, 3 or 4 keeps RL, and status 2 keeps it only when spot status is 1.
     * Example: status 2 with spot 0 becomes PO, and so does status 0, provided PO is offered.
     */
    private boolean is_Nse_RL_to_PO(IOrderInfo iOrderInfo){
        //check if we are outside the price discovery window
        if(!instrument.scrip.IsPriceDiscovery()) return false;

        if (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() == 1) return false;
        if (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() == 4) return false;
        if (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() == 3) return false;
        if (MyGlobal.userDetails.nseCmGlobals.normalMarketStatus() == 2 && MyGlobal.userDetails.nseCmGlobals.spotMarketStatus()==1) return false;

        if (getIndex(spnrBooktype, "PO") == -1)
            return false;
        iOrderInfo.Book = "PO";
        return true;
    }


    /**
     * Formats with the current tick's format string, so the decimals shown follow that tick.
     */
    private String floatToString(float value){
        return String.format(instrument.Tick().formatString(), value);
    }

    /**
     * Ignores pushes for other tokens and does the view work through a Handler on the main looper.
     */
    @Override
    public void update(final Instrument instr) {
        if (instr == null)
            return;

        if (instrument == null) return;

        if (!instrument.scrip.TokenID().equals(instr.scrip.TokenID()))
            return;

        try{
            // After detach getContext is null, so requireNonNull throws, and the catch below turns
            // that into a silent skip.
            Handler mainHandler=new Handler(Objects.requireNonNull(getContext()).getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    txtAsk.setText(floatToString(instrument.Tick().ask1()));
                    txtBid.setText(floatToString(instrument.Tick().bid1()));
                    txtLast.setText(floatToString(instrument.Tick().ltp()));
                    //change the color of the boxes
                    if (instrument.Tick().ltp() > instrument.PreviousTick().ltp()) {
                        txtLast.setBackgroundColor(MyUIGlobals.buyColor);
                        txtLast.setTextColor(MyUIGlobals.whiteColor);
                    } else if (instrument.Tick().ltp() < instrument.PreviousTick().ltp()) {
                        txtLast.setBackgroundColor(MyUIGlobals.sellColor);
                        txtLast.setTextColor(MyUIGlobals.whiteColor);
                    }
                    if (instrument.Tick().ask1() > instrument.PreviousTick().ask1()) {
                        txtAsk.setBackgroundColor(MyUIGlobals.buyColor);
                        txtAsk.setTextColor(MyUIGlobals.whiteColor);
                    } else if (instrument.Tick().ask1() < instrument.PreviousTick().ask1()) {
                        txtAsk.setBackgroundColor(MyUIGlobals.sellColor);
                        txtAsk.setTextColor(MyUIGlobals.whiteColor);
                    }
                    if (instrument.Tick().bid1() > instrument.PreviousTick().bid1()) {
                        txtBid.setBackgroundColor(MyUIGlobals.buyColor);
                        txtBid.setTextColor(MyUIGlobals.whiteColor);
                    } else if (instrument.Tick().bid1() < instrument.PreviousTick().bid1()) {
                        txtBid.setBackgroundColor(MyUIGlobals.sellColor);
                        txtBid.setTextColor(MyUIGlobals.whiteColor);
                    }
                }
            };
            mainHandler.post(myRunnable);
        }
        catch (Exception ignored){

        }
    }
    @Override
    public void renew(Instrument instr, int versionNo) {
    }
    @Override
    public void broadcastIsNowConnected() {}

    @Override
    public Object provider() {
        // Hands the broadcaster this screen's instrument.
        return instrument;
    }

    /**
     * Holds the validated order from the moment it is checked until the dialog answer; it is
     * cleared at the start of each attempt and on a send failure, and the core methods do nothing
     * while it is null.
     */
    private IOrderInfo __info = null;

    /**
     * Reads the boxes as text. An empty trigger or disclosed quantity becomes "0", while quantity
     * and price are passed as typed. The RL rewrites run before the factory checks, so validation
     * sees the final book.
     */
    private void placeNewOrder(){
        __info = null;

        IOrderInfo iOrderInfo = new IOrderInfo();

        iOrderInfo.Scrip = instrument.scrip;
        iOrderInfo.BuySell = Enums.BuySell.fromString(sSide.getText().toString());
        iOrderInfo.Qty = pQty.getText().toString();
        iOrderInfo.Price = pPrice.getText().toString();
        iOrderInfo.Book = spnrBooktype.getSelectedItem().toString();
        String triggerprice = pTrigger.getText().toString();
        if (triggerprice.equals("")) triggerprice = "0";
        iOrderInfo.Trigger = triggerprice;
        String discQty = pDiscQty.getText().toString();
        if (discQty.equals("")) discQty = "0";
        iOrderInfo.DisQty = discQty;
        iOrderInfo.DelSquareOff = spnrProductType.getSelectedItem().toString();
        iOrderInfo.Validity = spnrValidity.getSelectedItem().toString();
        iOrderInfo.orderDefault = defaults;

        ReplaceNse_RLWith_PO_IPO(iOrderInfo);
        ReplaceBse_RLWith_PO_IPO(iOrderInfo);

        //Mission: create NewOrder
        if (!MyGlobal.ordersFactory.CanInitializeNewOrder(iOrderInfo)){
            MyGlobal.showMessage(iOrderInfo.ErrorInfo.Msg, "ORDER ENTRY FAILED");
            return;
        }

        //Mission: check that the NewOrder can be placed
        if (!MyGlobal.ordersFactory.CanPlaceNewOrder(iOrderInfo)){
            MyGlobal.showMessage(iOrderInfo.ErrorInfo.Msg, "ORDER ENTRY FAILED");
            return;
        }

        //Mission: ask the user to confirm the NewOrder
        __info = iOrderInfo;
        AlertDialog.Builder ab = new AlertDialog.Builder(getContext())
                .setMessage(__info.ErrorInfo.getConfirmationMessage(false))
                .setTitle("Confirm")
                .setPositiveButton("Yes", newOrderConfirmListener)
                .setNegativeButton("No", newOrderConfirmListener);

        ab.show();
    }
    /**
     * which == -1 is DialogInterface.BUTTON_POSITIVE; No does nothing and leaves __info as it is.
     */
    DialogInterface.OnClickListener newOrderConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == -1) {
                //Mission: place NewOrder
                placeNewOrderCore();
            }
        }
    };
    /**
     * Runs the initialisation check again on the stored info before its NewOrder is sent; a
     * failure shows the factory's message and clears __info.
     */
    private void placeNewOrderCore() {
        //Mission: Place the new order
        if (__info == null) return;

        //Mission: create again
        if (!MyGlobal.ordersFactory.CanInitializeNewOrder(__info)){
            MyGlobal.showMessage(__info.ErrorInfo.Msg, "ORDER ENTRY FAILED");
            __info = null;
            return;
        }

        MyGlobal.interactiveManager.NewOrder(__info.NewOrder);

        // Hiding the keyboard is best effort, because getActivity or getView may already be null
        // here.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception ignored) {
        }

        fragmentManager.popBackStack();
    }
    /**
     * Unlike the new-order path, an empty trigger or disclosed quantity is passed as an empty
     * string, and both the live and the cloned original order travel with the info.
     */
    private void modifyOrder() {
        __info = null;

        IOrderInfo iOrderInfo = new IOrderInfo();

        iOrderInfo.Scrip = instrument.scrip;
        iOrderInfo.BuySell = Enums.BuySell.fromString(sSide.getText().toString());
        iOrderInfo.Qty = pQty.getText().toString();
        iOrderInfo.Price = pPrice.getText().toString();
        iOrderInfo.Book = spnrBooktype.getSelectedItem().toString();
        iOrderInfo.Trigger = pTrigger.getText().toString();
        iOrderInfo.DisQty = pDiscQty.getText().toString();
        iOrderInfo.DelSquareOff = spnrProductType.getSelectedItem().toString();
        iOrderInfo.Validity = spnrValidity.getSelectedItem().toString();
        iOrderInfo.ModOrder = ModOrderValue;
        iOrderInfo.OriginalModOrder = OriginalModOrderValue;

        ReplaceNse_RLWith_PO_IPO(iOrderInfo);
        ReplaceBse_RLWith_PO_IPO(iOrderInfo);

        //Mission: create ModOrder
        if (!MyGlobal.ordersFactory.CanInitializeModOrder(iOrderInfo)){
            MyGlobal.showMessage(iOrderInfo.ErrorInfo.Msg, "ORDER ENTRY FAILED");
            return;
        }

        //Mission: check that the ModOrder can be placed
        if (!MyGlobal.ordersFactory.CanPlaceModOrder(iOrderInfo)){
            MyGlobal.showMessage(iOrderInfo.ErrorInfo.Msg, "ORDER ENTRY FAILED");
            return;
        }

        //Mission: ask the user to confirm the ModOrder
        __info = iOrderInfo;
        AlertDialog.Builder ab = new AlertDialog.Builder(getContext())
                .setMessage(__info.ErrorInfo.getConfirmationMessage(true))
                .setTitle("Confirm")
                .setPositiveButton("Yes", modOrderConfirmListener)
                .setNegativeButton("No", modOrderConfirmListener);

        ab.show();
    }
    DialogInterface.OnClickListener modOrderConfirmListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == -1) {
                //Mission: send ModOrder
                placemodOrderCore();
            }
        }
    };
    /**
     * The factory's SendModOrder both sends the order and reports failure; only on success is the
     * screen popped.
     */
    private void placemodOrderCore() {
        //Mission: Place the modified order
        if (__info == null) return;

        if (!MyGlobal.ordersFactory.SendModOrder(__info)){
            MyGlobal.showMessage(__info.ErrorInfo.Msg,"ORDER ENTRY FAILED");
            __info = null;
            return;
        }

        fragmentManager.popBackStack();
    }

    /**
     * The autoconnect attempt runs before either order path. The main tabs are made visible after
     * that path runs, whether or not the order went through.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_place_order:
                MyGlobal.tryToAutoconnect(true, true,true,"new order2  Fragment");
                if(IsNewOrder){
                    placeNewOrder();
                }
                else{
                    modifyOrder();
                }
                MainActivity.tab_layout.setVisibility(View.VISIBLE);
                break;

            case R.id.img_back:
                MainActivity.tab_layout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                fragmentManager.popBackStack();
                break;

            case R.id.img_qty_minus:
                rotate(-1, pQty, false);
                break;

            case R.id.img_qty_plus:
                rotate(1, pQty, false);
                break;

            case R.id.img_price_minus:
                rotate(-1, pPrice, true);
                break;

            case R.id.img_price_plus:
                rotate(1, pPrice, true);
                break;

            case R.id.img_trigger_minus:
                rotate(-1, pTrigger, true);
                break;

            case R.id.img_trigger_plus:
                rotate(1, pTrigger, true);
                break;

            case R.id.img_dis_qty_minus:
                rotate(-1, pDiscQty, false);
                break;

            case R.id.img_dis_qty_plus:
                rotate(1, pDiscQty, false);
                break;

            // Tapping toggles Buy and Sell with matching colours, but only while the side is
            // enabled, which excludes modify mode and the "disableSide" case.
            case R.id.txt_side:
                if (sSide.isEnabled()) {
                    if (sSide.getText().toString().equals("Buy")) {
                        sSide.setText("Sell");
                        sSide.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red_font));

                    } else {
                        sSide.setText("Buy");
                        sSide.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.blue_font));
                    }
                }
                break;
            // The settings screen replaces content_frame and goes on the back stack. Its
            // selectedExchange is set before the transaction, and committing with state loss
            // allowed keeps the call from throwing after the state is saved.
            case R.id.img_setting:
                NewOrderSettingFragment ns = NewOrderSettingFragment.newInstance();
                ns.selectedExchange = Enums.Exchange.toString(instrument.scrip.Exchange());
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_frame, ns)
                        .addToBackStack(ns.toString())
                        .commitAllowingStateLoss();
                break;


        }
    }
}
