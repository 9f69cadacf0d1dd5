/*
 * Shows the user's limit and exposure figures one limit segment at a time, with the segment chosen
 * from a spinner. onCreateView binds the text views and the back button. onViewCreated wires the
 * spinner adapter, the selection listener and the refresh button, then loads
 * MyGlobal.EntityExposures for MyGlobal.userID. The spinner labels and myExposures are filled in
 * the same order, so a spinner position indexes straight into myExposures in FillDataCore. While
 * resumed, the fragment stays subscribed to the broadcaster, and a renew that carries flag 0x40
 * reloads everything on the main thread.
 */
package com.fenrotix.fragments.normalFragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.General.EntityExposure;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class ExposuresFragment extends Fragment implements IPacketUpdateable {
    /**
     * Used only by the back button to pop the activity's fragment back stack.
     */
    private FragmentManager fragmentManager;
    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    AppCompatImageView imgRefresh;
    /**
     * Most rows have four cells (limit, exposure, percent, available), but the two CNC rows have
     * only their limit and exposure cells written or cleared.
     */
    CustomText txtGeLimit,txtGeExposure,txtGePer,txtGeAvailable,
            txtMarginLimit,txtMarginExposure,txtMarginPer,txtMarginAvailable,
            txtMtmLossLimit,txtMtmLossExposure,txtMtmLossPer,txtMtmLossAvailable,
            txtLovLimit,txtLovExposure,txtLovPer,txtLovAvailable,
            txtBuyExpoLimit,txtBuyExpoExposure,txtBuyExpoPer,txtBuyExpoAvailable,
            txtSellExpoLimit,txtSellExpoExposure,txtSellExpoPer,txtSellExpoAvailable,
            txtTurnoverLimit,txtTurnoverExposure,txtTurnoverPer,txtTurnoverAvailable,
            txtCncBuyLimit,txtCncBuyExposure,txtCncBuyPer,txtCncBuyAvailable,

            txtCncSellLimit,txtCncSellExposure,txtCncSellPer,txtCncSellAvailable,txtTotalDeposit;

    LinearLayout linearTitle,linearGrossExpo,linearMargin,linearMtmLoss,linearLov,linearBuyExpo,linearSellExpo,linearTurnOver,linearCncBuy,linearCncSell;
    Spinner spnExposures;
    ArrayAdapter<String> adapExchanges;
    /**
     * Backing list of adapExchanges. FillData mutates it in place and then notifies, because the
     * ArrayAdapter keeps this exact list.
     */
    private ArrayList<String> spnrData = new ArrayList<>();
    /**
     * Replaced on every FillData with the list stored for the user, which may be null.
     */
    ArrayList<EntityExposure> myExposures = new ArrayList<>();

    public static ExposuresFragment newInstance() {
        ExposuresFragment fragment = new ExposuresFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_limit_exposures, container, false);
        imgRefresh = (AppCompatImageView)view.findViewById(R.id.img_refresh_exposures);
        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader=view.findViewById(R.id.rel_header);
        spnExposures=view.findViewById(R.id.spnExposures);
        txtTotalDeposit=view.findViewById(R.id.txt_total_deposit);
        linearTitle=view.findViewById(R.id.linear_title);
        txtGeLimit=view.findViewById(R.id.txt_ge_limit);
        txtGeExposure=view.findViewById(R.id.txt_ge_exposure);
        txtGePer=view.findViewById(R.id.txt_ge_per);
        txtGeAvailable=view.findViewById(R.id.txt_ge_available);
        linearGrossExpo=view.findViewById(R.id.linear_gross_expo);
        txtMarginLimit=view.findViewById(R.id.txt_margin_limit);
        txtMarginExposure=view.findViewById(R.id.txt_margin_exposure);
        txtMarginPer=view.findViewById(R.id.txt_margin_per);
        txtMarginAvailable=view.findViewById(R.id.txt_margin_available);
        linearMargin=view.findViewById(R.id.linear_margin);
        txtMtmLossLimit=view.findViewById(R.id.txt_mtm_loss_limit);
        txtMtmLossExposure=view.findViewById(R.id.txt_mtm_loss_exposure);
        txtMtmLossPer=view.findViewById(R.id.txt_mtm_loss_per);
        txtMtmLossAvailable=view.findViewById(R.id.txt_mtm_loss_available);
        linearMtmLoss=view.findViewById(R.id.linear_mtm_loss);
        txtLovLimit=view.findViewById(R.id.txt_lov_limit);
        txtLovExposure=view.findViewById(R.id.txt_lov_exposure);
        txtLovPer=view.findViewById(R.id.txt_lov_per);
        txtLovAvailable=view.findViewById(R.id.txt_lov_available);
        linearLov=view.findViewById(R.id.linear_lov);
        txtBuyExpoLimit=view.findViewById(R.id.txt_buy_expo_limit);
        txtBuyExpoExposure=view.findViewById(R.id.txt_buy_expo_exposure);
        txtBuyExpoPer=view.findViewById(R.id.txt_buy_expo_per);
        txtBuyExpoAvailable=view.findViewById(R.id.txt_buy_expo_available);
        linearBuyExpo=view.findViewById(R.id.linear_buy_expo);
        txtSellExpoLimit=view.findViewById(R.id.txt_sell_expo_limit);
        txtSellExpoExposure=view.findViewById(R.id.txt_sell_expo_exposure);
        txtSellExpoPer=view.findViewById(R.id.txt_sell_expo_per);
        txtSellExpoAvailable=view.findViewById(R.id.txt_sell_expo_available);
        linearSellExpo=view.findViewById(R.id.linear_sell_expo);
        txtTurnoverLimit=view.findViewById(R.id.txt_turnover_limit);
        txtTurnoverExposure=view.findViewById(R.id.txt_turnover_exposure);
        txtTurnoverPer=view.findViewById(R.id.txt_turnover_per);
        txtTurnoverAvailable=view.findViewById(R.id.txt_turnover_available);
        linearTurnOver=view.findViewById(R.id.linear_turn_over);
        txtCncBuyLimit=view.findViewById(R.id.txt_cnc_buy_limit);
        txtCncBuyExposure=view.findViewById(R.id.txt_cnc_buy_exposure);
        txtCncBuyPer=view.findViewById(R.id.txt_cnc_buy_per);
        txtCncBuyAvailable=view.findViewById(R.id.txt_cnc_buy_available);
        linearCncBuy=view.findViewById(R.id.linear_cnc_buy);
        txtCncSellLimit=view.findViewById(R.id.txt_cnc_sell_limit);
        txtCncSellExposure=view.findViewById(R.id.txt_cnc_sell_exposure);
        txtCncSellPer=view.findViewById(R.id.txt_cnc_sell_per);
        txtCncSellAvailable=view.findViewById(R.id.txt_cnc_sell_available);
        linearCncSell=view.findViewById(R.id.linear_cnc_sell);


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.popBackStack();
            }
        });
        return view;
    }
    /**
     * The wiring is done here because every view is bound in onCreateView by this point. FillData
     * must come after the adapter is created, since it calls adapExchanges.notifyDataSetChanged.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each segment label is drawn into the txtAction view of spinner_layout.
        adapExchanges = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtAction,
                spnrData);
        spnExposures.setAdapter(adapExchanges);
        spnExposures.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position doubles as the index into myExposures.
                FillDataCore(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Blanks the fields when the spinner loses its selection, for example when the
                // list empties.
                ClearData();
            }
        });
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests a download and does not redraw anything itself. The screen changes
                // when renew later sees flag 0x40 and calls FillData.
                MyGlobal.downloadEntityexposures();
            }
        });

        // Passing true means an empty or missing exposure list triggers a download on first
        // display.
        FillData(true);
    }
    /**
     * Blanks every field that FillDataCore writes, including the deposit total, so no figure from
     * a previous segment lingers. The CNC percent and available cells are written by neither
     * method.
     */
    private void ClearData() {

        txtTotalDeposit.setText("");
        txtGeLimit.setText("");
        txtGeExposure.setText("");
        txtGePer.setText("");
        txtGeAvailable.setText("");

        txtBuyExpoLimit.setText("");
        txtBuyExpoExposure.setText("");
        txtBuyExpoPer.setText("");
        txtBuyExpoAvailable.setText("");

        txtSellExpoLimit.setText("");
        txtSellExpoExposure.setText("");
        txtSellExpoPer.setText("");
        txtSellExpoAvailable.setText("");

        txtTurnoverLimit.setText("");
        txtTurnoverExposure.setText("");
        txtTurnoverPer.setText("");
        txtTurnoverAvailable.setText("");

        txtMtmLossLimit.setText("");
        txtMtmLossExposure.setText("");
        txtMtmLossPer.setText("");
        txtMtmLossAvailable.setText("");

        txtLovLimit.setText("");
        txtLovExposure.setText("");
        txtLovPer.setText("");
        txtLovAvailable.setText("");

        txtMarginLimit.setText("");
        txtMarginExposure.setText("");
        txtMarginPer.setText("");
        txtMarginAvailable.setText("");

        txtCncBuyLimit.setText("");
        txtCncBuyExposure.setText("");


        txtCncSellLimit.setText("");
        txtCncSellExposure.setText("");
    }

    /**
     * Takes a float, so Java picks this overload over Fragment.getString(int). A zero value shows
     * as blank, and any other value is rounded to no decimals in the default locale: 1234.6f gives
     * "1235", 0f gives "".
     */
    private String getString(float s){
        if(s==0)
            return "";
        return String.format("%.0f", s);
    }
    /**
     * Guards against a null or empty list and an out-of-range row; getSelectedItemPosition returns
     * -1 when nothing is selected, and that is rejected here. The percent and deposit fields are
     * already strings and are set directly, while the numeric fields pass through getString.
     */
    private void FillDataCore(int row) {
        if(myExposures==null)
            return;
        if(myExposures.size()==0)
            return;
        if(row<0)
            return;
        if(row>=myExposures.size())
            return;
        EntityExposure exposure = myExposures.get(row);

        txtTotalDeposit.setText(exposure.DepositText());

        txtGeLimit.setText(getString(exposure.GrossLimit()));
        txtGeExposure.setText(getString(exposure.GrossExposure()));
        txtGePer.setText(exposure.GrossPercent());
        txtGeAvailable.setText(getString(exposure.GrossAvailable()));

        txtBuyExpoLimit.setText(getString(exposure.BuyLimit()));
        txtBuyExpoExposure.setText(getString(exposure.BuyExposure()));
        txtBuyExpoPer.setText(exposure.BuyExposurePercent());
        txtBuyExpoAvailable.setText(getString(exposure.BuyExposureAvailable()));

        txtSellExpoLimit.setText(getString(exposure.SellLimit()));
        txtSellExpoExposure.setText(getString(exposure.SellExposure()));
        txtSellExpoPer.setText(exposure.SellExposurePercent());
        txtSellExpoAvailable.setText(getString(exposure.SellExposureAvailable()));

        txtTurnoverLimit.setText(getString(exposure.TurnoverLimit()));
        txtTurnoverExposure.setText(getString(exposure.TurnoverExposure()));
        txtTurnoverPer.setText(exposure.TurnoverPercent());
        txtTurnoverAvailable.setText(getString(exposure.TurnoverAvailable()));

        txtMtmLossLimit.setText(getString(exposure.MtmLimit()));
        txtMtmLossExposure.setText(getString(exposure.MtmExposure()));
        txtMtmLossPer.setText(exposure.MtmPercent());
        txtMtmLossAvailable.setText(getString(exposure.MtmAvailable()));

        txtLovLimit.setText(getString(exposure.LovLimit()));
        txtLovExposure.setText(getString(exposure.LovExposure()));
        txtLovPer.setText(exposure.LOVPercent());
        txtLovAvailable.setText(getString(exposure.LOVAvailable()));

        txtMarginLimit.setText(getString(exposure.MarginLimit()));
        txtMarginExposure.setText(getString(exposure.MarginExposure()));
        txtMarginPer.setText(exposure.MarginPercent());
        txtMarginAvailable.setText(getString(exposure.MarginAvailable()));

        // The CNC buy row shows CncBuyFactor in its limit cell and CncBuyValue in its exposure
        // cell. The sell row shows CncSellBenefitPercent and CncNetSellValue. All four are blank
        // when zero and lose their decimals.
        txtCncBuyLimit.setText(getString(exposure.CncBuyFactor()));
        txtCncBuyExposure.setText(getString(exposure.CncBuyValue()));


        txtCncSellLimit.setText(getString(exposure.CncSellBenefitPercent()));
        txtCncSellExposure.setText(getString(exposure.CncNetSellValue()));
    }

    /**
     * Clears the spinner labels and all fields first, so stale data never stays next to a new
     * list. When nothing is stored for the user, the empty spinner is still notified. A download
     * is requested only if msgNoData is true, and renew passes false, so a reload triggered by
     * renew never starts another download.
     */
    private void FillData(boolean msgNoData) {

        myExposures=MyGlobal.EntityExposures.get(MyGlobal.userID);
        spnrData.clear();
        ClearData();

        if(myExposures==null || myExposures.size()==0){
            adapExchanges.notifyDataSetChanged();
            if(msgNoData){
                MyGlobal.downloadEntityexposures();
            }
            return;
        }

        for (EntityExposure exposure:myExposures) {
            spnrData.add(exposure.strLimitSegment());
        }

        adapExchanges.notifyDataSetChanged();
        // Keeps the spinner's current position across reloads. For example, with three segments
        // and position 1 selected, the second segment is shown again. When nothing is selected the
        // position is -1 and FillDataCore leaves the fields blank.
        FillDataCore(spnExposures.getSelectedItemPosition());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Subscribing is what lets renew receive exposure changes; onPause removes the
        // subscription again.
        MyGlobal.broadcaster.subscribe(ExposuresFragment.this, 2);
        MyGlobal.tryToAutoconnect(true, false, false, "Exposures Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MyGlobal.broadcaster.unsubscribe(ExposuresFragment.this);
    }

    /**
     * Per-instrument ticks are not used; this screen reacts only through renew.
     */
    @Override
    public void update(Instrument instrument) {

    }

    @Override
    public void broadcastIsNowConnected() {

    }

    /**
     * Only the 0x40 bit matters. For example, flags 0x41 triggers a reload, while 0x01 is ignored.
     */
    @Override
    public void renew(Instrument newInstrument, int flags) {
        boolean change = false;

        // 0x40 marks a change of the entity exposures
        if ((flags & 0x40) == 0x40)
            change = true;

        if (!change)
            return;

        try {
            // Posts the reload to the main looper so the views change on the UI thread. If
            // getContext() is null because the fragment is detached, the exception is swallowed
            // and no reload happens.
            Handler handler = new Handler(getContext().getMainLooper());
            handler.post(new Runnable() {
                public void run() {
                    FillData(false);

                }
            });
        } catch (Exception ex) {}
    }

    /**
     * Returns null because this subscriber is tied to no particular instrument.
     */
    @Override
    public Object provider() {
        return null;
    }

}
