/*
 * Shows the current user's exposure limits one segment at a time. A spinner lists the segments
 * from MyGlobal.EntityExposures for MyGlobal.userID, and choosing one fills seven text fields with
 * that entry's deposit text and its margin and MTM limit, utilized and available values. The
 * refresh icon, and a first fill that finds no data, ask MyGlobal to download the exposures.
 * Renewals from the broadcaster whose cause has bit 0x40 set re-run the fill on the main thread.
 * The fragment subscribes in onViewCreated and onResume and unsubscribes in onPause, and its Add
 * funds button opens the fund transfer screen.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.fragments.FundTransferFragment;
import com.velvidex.exchangeprotocols.General.EntityExposure;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.IPacketUpdateable;
import com.velvidex.exchangeprotocols.scrips.Instrument;

import java.util.ArrayList;

public class AdvanceExposureFragment extends Fragment implements IPacketUpdateable {
    /**
     * The activity's support manager, kept for the back arrow and for clickFundTransfer.
     */
    private FragmentManager fragmentManager;

    ImageView imgBack;
    AppCompatImageView imgRefresh;

    CustomText txtTotalDeposit,
            txt_margin_set_limit,
            txt_mtm_set_limit,
            txt_margin_utilized,
            txt_mtm_utilized,
            txt_margin_available,
            txt_mtm_available,
            txtHeader;

    Spinner spnExposures;

    /**
     * Backing list of the spinner adapter. FillData clears and refills this same instance so that
     * notifyDataSetChanged sees the change, and its order matches myExposures index for index.
     */
    private ArrayList<String> spnrData = new ArrayList<>();
    ArrayAdapter<String> adapExchanges;
    RelativeLayout relHeader;

    Button btn_add_funds;

    public static AdvanceExposureFragment newInstance() {
        Bundle args = new Bundle();
        AdvanceExposureFragment fragment = new AdvanceExposureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Assumes the fragment is attached, since getActivity() is dereferenced directly.
        fragmentManager = getActivity().getSupportFragmentManager();

        View vw = inflater.inflate(R.layout.fragment_adv_limit_expose, container, false);

        imgRefresh = vw.findViewById(R.id.img_refresh_exposures);

        imgBack = vw.findViewById(R.id.img_back);
        btn_add_funds = vw.findViewById(R.id.btn_add_funds);
        txtHeader = vw.findViewById(R.id.txt_header);
        relHeader = vw.findViewById(R.id.rel_header);

        spnExposures = vw.findViewById(R.id.spnExposures);

        txtTotalDeposit = vw.findViewById(R.id.txt_total_deposit);
        txt_margin_set_limit = vw.findViewById(R.id.txt_margin_set_limit);
        txt_mtm_set_limit = vw.findViewById(R.id.txt_mtm_set_limit);
        txt_margin_utilized = vw.findViewById(R.id.txt_margin_utilized);
        txt_mtm_utilized = vw.findViewById(R.id.txt_mtm_utilized);
        txt_margin_available = vw.findViewById(R.id.txt_margin_available);
        txt_mtm_available = vw.findViewById(R.id.txt_mtm_available);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.popBackStack();
            }
        });

        // Bit 0x800 of HiddenDrawers hides the button. For example, 0x801 & 0x800 gives 0x800, so
        // the button is hidden; 0x400 & 0x800 gives 0, so it is shown.
        if ((Constants.HiddenDrawers & 0x800) == 0x800) {
            btn_add_funds.setVisibility(View.GONE);
        } else {
            btn_add_funds.setVisibility(View.VISIBLE);
        }

        btn_add_funds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFundTransfer();
            }
        });


        return  vw;
    }

    /**
     * Replaced on every FillData by the map entry for the current user, so it can become null when
     * there is no entry; FillDataCore guards against that.
     */
    ArrayList<EntityExposure> myExposures = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Built here, before FillData runs below, because FillData calls notifyDataSetChanged on
        // it.
        adapExchanges = new ArrayAdapter<String>(getActivity(),
                                                 R.layout.spinner_layout,
                                                 R.id.txtAction, spnrData);

        spnExposures.setAdapter(adapExchanges);
        spnExposures.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The spinner position is used directly as an index into myExposures, which works
                // because spnrData is built in the same order.
                FillDataCore(arg2);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                ClearData();
            }
        });

        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only requests the data; the new values arrive later through renew.
                MyGlobal.downloadEntityexposures();
            }
        });

        // Only this first fill may request a download when there is no data. Renewals pass false,
        // so an empty result does not trigger repeated downloads. The answer may come before
        // onResume, so the renewal is listened for before the download is asked.
        MyGlobal.broadcaster.subscribe(this, 2);
        FillData(true);

    }

    private void ClearData() {
        txtTotalDeposit.setText("");
        txt_margin_set_limit.setText("");
        txt_mtm_set_limit.setText("");
        txt_margin_utilized.setText("");
        txt_mtm_utilized.setText("");
        txt_margin_available.setText("");
        txt_mtm_available.setText("");
    }

    /**
     * Blanks a zero and otherwise rounds to a whole number. For example, 0 gives "" and 1234.6
     * gives "1235".
     */
    private String getString(float val){
        if (val == 0) return "";
        return String.format("%.0f", val);
    }
    /**
     * Bounds checks make an empty list, a null list, or -1 (the spinner's position when it has no
     * items) leave the fields untouched.
     */
    private void FillDataCore(int idx){
        if (myExposures == null) return;
        if (myExposures.size() == 0) return;
        if (idx < 0) return;
        if (idx >= myExposures.size()) return;

        EntityExposure one = myExposures.get(idx);
        // The deposit text is shown as given and not passed through getString, so a zero deposit
        // is not blanked here.
        txtTotalDeposit.setText(one.DepositText());
        txt_margin_set_limit.setText(getString(one.MarginLimit()));
        txt_mtm_set_limit.setText(getString(one.MtmLimit()));
        txt_margin_utilized.setText(getString(one.MarginExposure()));
        txt_mtm_utilized.setText(getString(one.MtmExposure()));
        txt_margin_available.setText(getString(one.MarginAvailable()));
        txt_mtm_available.setText(getString(one.MtmAvailable()));

    }

    /**
     * Rebuilds the spinner from the global map, blanks every field, then fills the fields for the
     * currently selected position. If the user has no entries, it may start a download.
     */
    private void FillData(boolean downloadIfNoData) {
        myExposures = MyGlobal.EntityExposures.get(MyGlobal.userID);
        spnrData.clear();
        // Clearing first means an empty or shorter list never leaves values from the previous data
        // on screen.
        ClearData();
        if (myExposures != null && myExposures.size() > 0) {
            for (EntityExposure one : myExposures) {
                spnrData.add(one.strLimitSegment());
            }
            adapExchanges.notifyDataSetChanged();
            // If the position the spinner reports lies beyond the new list, FillDataCore returns
            // and the fields stay blank from ClearData.
            FillDataCore(spnExposures.getSelectedItemPosition());
        }
        else{
            adapExchanges.notifyDataSetChanged();
            // Only the first fill passes true, so a renewal that brings an empty list does not
            // start another download.
            if (downloadIfNoData)
                MyGlobal.downloadEntityexposures();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes again, because onPause removed the subscription.
        MyGlobal.broadcaster.subscribe(this, 2);
        MyGlobal.tryToAutoconnect(true, false, false, "Adv Exposure Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // No renewals reach the fragment while it is paused.
        MyGlobal.broadcaster.unsubscribe(this);
    }

    @Override
    public void update(Instrument s) {
        // nothing to do, we only care for Force updates
    }

    @Override
    public void renew(Instrument s, int cause) {
        // Only causes with bit 0x40 set are handled. For example, cause 0x42 passes and 0x02
        // returns at once.
        if ((cause & 0x40) != 0x40) return;
        try {
            // The renewal may arrive off the main thread, so FillData is posted to the main
            // looper. If the fragment is detached, getContext() fails, the exception is caught and
            // this renewal is dropped.
            Handler mainHandler = new Handler(getContext().getMainLooper());

            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    FillData(false);
                }
            };
            mainHandler.post(myRunnable);

        } catch (Exception ex) { }
    }

    @Override
    public void broadcastIsNowConnected() {

    }

    @Override
    public Object provider() {
        // The fragment offers no instrument to the broadcaster.
        return null;
    }

    /**
     * Adds the transaction to the back stack so that Back returns here. commitAllowingStateLoss
     * lets it commit even after state was saved, although the change can then be lost if that
     * state is restored.
     */
    protected void clickFundTransfer() {
        FundTransferFragment fragment = FundTransferFragment.newInstance();

        // Replace the existing Fragment with the new Fragment
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
