/*
 * Shows the user's saved price views: a spinner picks one of the PriceView objects held in
 * MyGlobal.priceViews, and a RecyclerView lists its rows through an adapter bound to a shared
 * observer. A header strip shows two index values. onResume merges scrips chosen on other screens,
 * reselects the last viewed price view by name and starts the subscriptions; onPause saves that
 * name and stops them. The observer's priceView field is the shared state: the spinner handler
 * sets it, and adding scrips, deleting and the list adapter read it. Index ticks arrive through
 * update and are posted to the main looper, while Update rebuilds the whole view by detaching and
 * reattaching the fragment.
 */
package com.fenrotix.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.adapter.AddSpinnerdataAdapter;
import com.fenrotix.adapter.OnStartDragListener;
import com.fenrotix.adapter.PriceViewAdapter;
import com.fenrotix.adapter.PriceViewObserver;
import com.fenrotix.adapter.PriceviewHeaderFragment;
import com.fenrotix.adapter.SimpleItemTouchHelperCallback;
import com.fenrotix.adapter.SpaceitemDecorator;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.fragments.advancefragments.AdvancePriceViewDetailFragment;
import com.fenrotix.fragments.normalFragments.PriceViewDetailFragment;
import com.fenrotix.globals.MyUIGlobals;
import com.velvidex.exchangeprotocols.General.InfoItem;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.components.Guest;
import com.velvidex.exchangeprotocols.components.IGeneralUpdateable;
import com.velvidex.exchangeprotocols.components.IIndexUpdateable;
import com.velvidex.exchangeprotocols.components.PriceDisplayItem;
import com.velvidex.exchangeprotocols.components.PriceView;
import com.velvidex.exchangeprotocols.protocols.Enums;
import com.velvidex.exchangeprotocols.protocols.tick;
import com.velvidex.exchangeprotocols.scrips.Instrument;
import com.velvidex.exchangeprotocols.scrips.Scrip;
import com.velvidex.exchangeprotocols.scrips.ScripItem;

import java.util.ArrayList;
import java.util.Objects;

public class PriceViewFragment extends Fragment implements OnStartDragListener, IIndexUpdateable, IGeneralUpdateable {
    /**
     * Shared by the list adapter, the broadcaster subscriptions and the spinner handler; its
     * priceView field holds the price view on screen and is null when nothing is selected.
     */
    final PriceViewObserver observer = new PriceViewObserver(null, this);
    FragmentManager fragmentManager;
    SwipeRefreshLayout swipe_refresh;
    CustomText txtNiftyValue, txtNiftyChange, txtSensexValue, txtSensexChange, txt_sensex;
    ArrayAdapter<PriceView> spnAdapter;
    PriceViewAdapter priceviewAdapter;
    ImageView imgDeletePriceview, imgNewPriceview, img_openDrawer, imgSetting;
    Spinner spnPriceViews;
    Dialog securityDialog;

    ItemTouchHelper mItemTouchHelper;
    CustomEditText txtNewPriceViewName;
    private ArrayList<InfoItem> data_info = new ArrayList<>();

    /**
     * True when the second header slot shows Bank Nifty instead of SENSEX; setIndices sets it and
     * update reads it to decide which index ticks to accept.
     */
    private boolean isBse = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_priceview, container, false);
        // Kept for the row click listener, which swaps content_frame for a detail fragment;
        // requireNonNull throws if the fragment has no activity yet.
        fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        // RegisterLoginSecurity clears MyGlobal.showLoginSecurityDialog before its remaining
        // checks, so later calls return early until something sets the flag again.
        RegisterLoginSecurity();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        txtNiftyValue = view.findViewById(R.id.txtNiftyValue);
        txtNiftyChange = view.findViewById(R.id.txtNiftyChange);

        txtSensexValue = view.findViewById(R.id.txtSensexValue);
        txtSensexChange = view.findViewById(R.id.txtSensexChange);

        txt_sensex = view.findViewById(R.id.txt_sensex);

        swipe_refresh = view.findViewById(R.id.swipe_refresh);

        // The new empty list is replaced at once by the list from the user details.
        data_info = new ArrayList<>();
        data_info = MyGlobal.userDetails.getInfoItems();
        imgSetting = view.findViewById(R.id.img_setting);
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        imgDeletePriceview = view.findViewById(R.id.img_delete_priceview);
        imgDeletePriceview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a price view is selected; deletePriceView still asks for
                // confirmation before removing anything.
                if (observer.priceView!=null) deletePriceView(observer.priceView);
            }
        });

        imgNewPriceview = view.findViewById(R.id.img_new_priceview);
        imgNewPriceview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogAddPriceView();
            }
        });

        img_openDrawer = view.findViewById(R.id.img_openDrawer);
        img_openDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.drawerLayout.openDrawer(Gravity.START);
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.viewPrices);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider and the spacing decoration depend on separate global settings, so either,
        // both or neither may apply.
        if (MyGlobal.LineBorder!=0){
            DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(getContext()), DividerItemDecoration.VERTICAL);
            recyclerView.addItemDecoration(itemDecoration);
        }

        if (MyGlobal.LineSpacing!=0){
        recyclerView.addItemDecoration(new SpaceitemDecorator(MyGlobal.LineSpacing));
        }

        // The header is a child fragment that gets a reference back to this fragment; see
        // createHeader.
        createHeader();
        priceviewAdapter = new PriceViewAdapter(observer);
        priceviewAdapter.setListener(onItemClick);
        recyclerView.setAdapter(priceviewAdapter);

        // Drag and swipe go through SimpleItemTouchHelperCallback on the adapter, and onStartDrag
        // forwards drag starts to this helper.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(priceviewAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        setHasOptionsMenu(true);

        spnPriceViews = view.findViewById(R.id.spnPriceViews);
        // The spinner holds a copy of the map's values in the map's iteration order, so later
        // changes to MyGlobal.priceViews must also be made on spnAdapter, as addNewPriceView and
        // deletePriceView do.
        ArrayList<PriceView> p = new ArrayList<>(MyGlobal.priceViews.values());
        spnAdapter = new ArrayAdapter<>(view.getContext(),R.layout.spinner_layout, R.id.txtAction, p);
        spnPriceViews.setAdapter(spnAdapter);
        spnPriceViews.setOnItemSelectedListener(onSpinnerItemSelect);

        Objects.requireNonNull(getActivity()).setTitle("Price View");

        // Resets MainActivity's static sub-screen counter to zero each time this view is built.
        MainActivity.subscreensOnTheStack = 0;

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // When already connected, the indicator stops at once and nothing else happens;
                // otherwise the observer is subscribed again and the indicator runs for 2000 ms
                // whatever the result.
                if (MyGlobal.isBroadcastConnected()) {
                    swipe_refresh.setRefreshing(false);
                }
                else {
                    MyGlobal.broadcaster.subscribe(observer, 1);

                    // Stop the refresh indicator after 2 seconds
                    new Handler().postDelayed(new Runnable() {
                        @Override public void run() {
                            swipe_refresh.setRefreshing(false);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * Offers a one-time choice of login security. The method returns unless biometrics are allowed
     * and the show flag is set. The flag is cleared before the guest check and the stored-setting
     * check, so a guest login or a non-zero stored setting also uses up that showing. Each radio
     * option stores a code and dismisses the dialog: device 1, rdVC 2, none 3, later 0. "Later"
     * stores 0, the only stored value that lets the dialog appear again the next time the flag is
     * set.
     */
    private void RegisterLoginSecurity() {
        if (!Constants.master.AllowBiometrics()) return;
        if (!MyGlobal.showLoginSecurityDialog) return;
        MyGlobal.showLoginSecurityDialog = false;

        if (Guest.IsLoggedIn) return;
        if (MyGlobal.GetLoginSecurity()!=0) return;
        securityDialog = new Dialog(getActivity());
        securityDialog.setContentView(R.layout.device_security_dialog);
        securityDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        securityDialog.setCancelable(true);
        AppCompatImageView img_close = securityDialog.findViewById(R.id.img_close);
        RadioGroup rdGroup = securityDialog.findViewById(R.id.rdGroup);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                securityDialog.dismiss();
            }
        });
        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rdVC:
                        MyGlobal.SetLoginSecurity(2);
                        securityDialog.dismiss();
                        break;
                    case R.id.rdNone:
                        MyGlobal.SetLoginSecurity(3);
                        securityDialog.dismiss();
                        break;
                    case R.id.rdLater:
                        MyGlobal.SetLoginSecurity(0);
                        securityDialog.dismiss();
                        break;
                    case R.id.rdDevice:
                        MyGlobal.SetLoginSecurity(1);
                        securityDialog.dismiss();
                        break;
                }
            }
        });
        securityDialog.show();
    }

    private void createHeader()
    {
        // replace rather than add, so when refresh rebuilds the view the container still holds a
        // single header.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        PriceviewHeaderFragment fragment = new PriceviewHeaderFragment();
        fragment.priceViewFragment = this;
        transaction.replace(R.id.priceview_header, fragment);
        transaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Scrips picked on another screen arrive in this global list. Each one is added to the
        // price view the observer currently holds. The list is then cleared and set to null so the
        // next resume does not add them again, and the observer is marked changed.
        if (MyGlobal.selectedScrips != null) {
            for (ScripItem s : MyGlobal.selectedScrips)
                addNewScrip(s.scrip);
            MyGlobal.selectedScrips.clear();
            MyGlobal.selectedScrips = null;
            observer.setHasChanged();
        }

        // Redisplay the Last Selected spinner stuff
        if (MyGlobal.lastSelectedPriceView != null) {
            PriceView lastSelected = (PriceView)spnPriceViews.getSelectedItem();
            // Reselect only when the spinner's item differs from the saved name. For example, if
            // "BANKING" was saved while the spinner shows "NIFTY", the map entry for "BANKING" is
            // looked up and its position selected. Any exception from the lookup or selection is
            // ignored, leaving the current item selected.
            boolean reSelect = (lastSelected == null || !lastSelected.Name().equals(MyGlobal.lastSelectedPriceView));
            if (reSelect) {
                try {
                    spnPriceViews.setSelection(spnAdapter.getPosition(MyGlobal.priceViews.get(MyGlobal.lastSelectedPriceView)));
                }
                catch (Exception e) {
                }
            }
        }
        // The header is first painted from cached instrument ticks. After that come the live
        // subscriptions for the list observer and for index ticks from both the broadcaster and
        // Guest, and the autoconnect attempt runs last.
        setIndices();
        MyGlobal.broadcaster.subscribe(observer, 1);
        MyGlobal.broadcaster.subscribeIndex(this);
        Guest.subscribeIndex(this);
        MyGlobal.tryToAutoconnect(false, true, false, "PriceView Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Save the Last Viewed Spinner PriceView into the global name
        PriceView lastSelected = (PriceView)spnPriceViews.getSelectedItem();
        if (lastSelected == null)
            MyGlobal.lastSelectedPriceView = null;
        else
            MyGlobal.lastSelectedPriceView = lastSelected.Name();

        // Undoes what onResume subscribed; passing null to Guest.subscribeIndex clears the
        // listener this fragment registered there.
        MyGlobal.subscriptions.UnsubscribeAll();
        MyGlobal.broadcaster.unsubscribe(observer);
        MyGlobal.broadcaster.unsubscribeIndex(this);
        Guest.subscribeIndex(null);
    }

    public void addNewScrip(Scrip newScrip) {
        // The target is whatever observer.priceView holds, so scrips go into the price view the
        // spinner last selected.
        MyGlobal.addToPriceView(newScrip, observer.priceView, true, true);
    }

    AdapterView.OnItemSelectedListener onSpinnerItemSelect = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // The selection is read from the spinner rather than from position i. Adapter errors
            // are printed and not rethrown, so the resubscribe step below still runs for the new
            // price view.
            observer.priceView = (PriceView)spnPriceViews.getSelectedItem();
            try {
                priceviewAdapter.set_priceViewObserver(observer);
                priceviewAdapter.notifyDataSetChanged();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            MyGlobal.subscriptions.DropAndResubscribe(observer.priceView);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // With nothing selected, the list is redrawn empty-bound and the existing
            // subscriptions are left untouched.
            observer.priceView = null;
            try {
                priceviewAdapter.set_priceViewObserver(observer);
                priceviewAdapter.notifyDataSetChanged();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private PriceViewAdapter.Listener onItemClick = new PriceViewAdapter.Listener() {
        @Override
        public void OnClick(PriceDisplayItem priceDisplayItem) {
            // Index rows (series "IX" or index instruments) open no detail screen. For other rows
            // the instrument is stored globally, then the advanced or the normal detail fragment
            // replaces content_frame and goes on the back stack. The advanced path requests
            // technicals first and commits allowing state loss; the normal path hands the
            // instrument to the fragment directly. Any exception, such as a null instrument or
            // scrip, is swallowed, so the tap does nothing.
            if (priceDisplayItem == null) return;
                try {
                    if (priceDisplayItem.instrument.scrip.Series().equals("IX") || priceDisplayItem.instrument.scrip.IsIndexInstrument())
                        return;

                        MyGlobal.selectedInstrument = priceDisplayItem.instrument;

                        if (Constants.isAdvancedVersion) {
                            AdvancePriceViewDetailFragment fragment = new AdvancePriceViewDetailFragment();
                            priceDisplayItem.instrument.RequestTechnicals();
                            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(fragment.toString()).commitAllowingStateLoss();
                        } else {
                            PriceViewDetailFragment fragment = PriceViewDetailFragment.newInstance();
                            fragment.instrument = priceDisplayItem.instrument;
                            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(fragment.toString()).commit();
                        }
                }
                catch (Exception e) {
                }
        }

    };

    /**
     * Names are stored upper-cased, so "banking" and "BANKING" name the same price view; an
     * existing name is simply selected, and an empty name is ignored. A name that
     * Enums.Index.fromString maps to a non-zero value becomes an index price view filled with that
     * index's scrips; any other name becomes an empty price view. Selecting position size-1 relies
     * on the spinner holding exactly the map's price views, in the same order, with the new one
     * last.
     */
    private void addNewPriceView(String name) {
        if (name.equals("")) return;
        if (MyGlobal.priceViews.containsKey(name.toUpperCase())) {
            spnPriceViews.setSelection(spnAdapter.getPosition(MyGlobal.priceViews.get(name.toUpperCase())));
            return;
        }

            // Then check if the name is a valid Index Name
            long idx = Enums.Index.fromString(name);
            if (idx != 0) {
                addIndexPriceView(name);
                return;
            }

            // Else add a new Priceview to our spinner and dropdown list
            name = name.toUpperCase();
            PriceView priceView = new PriceView(name);
            MyGlobal.priceViews.put(name, priceView);
            spnAdapter.add(priceView);
            spnPriceViews.setSelection(MyGlobal.priceViews.size() - 1);
    }

    /**
     * The index lookup runs on the name as given, before upper-casing. A new price view is
     * registered in the map, filled through addIndexScrips using the details for that index name,
     * then added to the spinner and selected.
     */
    private void addIndexPriceView(String indexName){
        long idx = Enums.Index.fromString(indexName);
        if (idx == 0) return;
        indexName = indexName.toUpperCase();
        if (MyGlobal.priceViews.containsKey(indexName)) {
            spnPriceViews.setSelection(spnAdapter.getPosition(MyGlobal.priceViews.get(indexName)));
        }
        else {
            PriceView priceView = new PriceView(indexName);

            MyGlobal.priceViews.put(indexName,priceView);

            priceView.addIndexScrips(idx, Enums.Index.DetailsFromIndexName(indexName));

            spnAdapter.add(priceView);

            spnPriceViews.setSelection(MyGlobal.priceViews.size()-1);
        }
    }

    /**
     * Fills an empty spinner from the global map and selects the last viewed price view by name.
     * It changes nothing when no name is saved or the spinner already has items, and any exception
     * is ignored.
     */
    public void redisplayDefaultPriceView() {
        // If the lastPriceView is not set, then we got nothing to display
        if (MyGlobal.lastSelectedPriceView == null) return;

        // If we have existing priceviews, then do NOT add any default ones
        if (spnAdapter.getCount() > 0) return;

        PriceView lastSelected = (PriceView)spnPriceViews.getSelectedItem();
        if (lastSelected == null) {
            try {
                spnAdapter.addAll(MyGlobal.priceViews.values());
                spnPriceViews.setSelection(spnAdapter.getPosition(MyGlobal.priceViews.get(MyGlobal.lastSelectedPriceView)));
            }
            catch (Exception e) {
            }
        }
    }

    private void deletePriceView(final PriceView p) {
        DialogInterface.OnClickListener alertClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Only "Yes" deletes. The view is removed from the spinner, the global map and the
                // database, in that order. The spinner keeps its position, so the view now at that
                // position is shown here; past the end the spinner itself selects another view.
                if (i==DialogInterface.BUTTON_POSITIVE) {
                    spnAdapter.remove(p);
                    spnAdapter.notifyDataSetChanged();
                    MyGlobal.priceViews.remove(p.Name());
                    MyGlobal.databaseHelper.deletePriceView(p);
                    // Calling the handler directly rebinds the observer and resubscribes. For
                    // example, deleting item 1 of 3 leaves position 1 on the former item 2, and
                    // with no selection change the spinner would raise no event.
                    if (spnPriceViews.getSelectedItemPosition() < spnAdapter.getCount())
                        onSpinnerItemSelect.onItemSelected(spnPriceViews, null, spnPriceViews.getSelectedItemPosition(), 0);
                }
            }
        };
        new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                .setMessage("Delete Price View: " + p.Name() + "?")
                .setPositiveButton("Yes", alertClick)
                .setNegativeButton("No",alertClick)
                .show();
    }

    /**
     * The last sorted field, and the direction the next sort on that same field will use.
     */
    private String _lastSortedField = null;
    private boolean _isLastAsc = false;

    /**
     * Sorts the selected price view by a header field. The first sort on a field is descending,
     * and each repeat on the same field flips direction. Example: sorting field X gives descending
     * and sets _isLastAsc true; X again gives ascending and sets it false; a different field Y
     * starts descending. The glyph is updated, the list is redrawn, the observer is marked changed
     * and the new order is saved.
     */
    public void sort(final String sortBy, final TextView sortHeader) {
        if (sortBy == null) return;
        if (sortBy.equals("")) return;

        PriceView thisPriceView = (PriceView)spnPriceViews.getSelectedItem();
        if (thisPriceView == null) return;

        boolean sortAsc = false;
        if (_lastSortedField != null && _lastSortedField.equals(sortBy))
            sortAsc = _isLastAsc;

        thisPriceView.sort(sortBy, sortAsc);
        MyGlobal.setSortGlyph(sortAsc, sortHeader);
        priceviewAdapter.notifyDataSetChanged();

        observer.setHasChanged();
        _isLastAsc = !sortAsc;
        _lastSortedField = sortBy;
        MyGlobal.savePriceView(thisPriceView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {mItemTouchHelper.startDrag(viewHolder);}

    /**
     * Redraws a single row by adapter position without rebinding the list.
     */
    public void notifyItemChanged(int position){
        priceviewAdapter.notifyItemChanged(position);
    }

    /**
     * A new name can be typed and confirmed, or picked from the suggestion list supplied by
     * AddSpinnerdataAdapter; both routes call addNewPriceView and close the dialog.
     */
    public void dialogAddPriceView() {
        //create a dialog
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        //get layout view
        View dialogLayout = getLayoutInflater().inflate(R.layout.custom_dialog_addprice_spinner, null);

        dialog.setView(dialogLayout);
        dialog.setCanceledOnTouchOutside(true);

        // Kept in a field and overwritten each time the dialog opens.
        txtNewPriceViewName = dialogLayout.findViewById(R.id.edt_search);
        CustomText txt_add = dialogLayout.findViewById(R.id.txt_add);
        ImageView imgCancel = dialogLayout.findViewById(R.id.img_cancel);
        RecyclerView recycler = dialogLayout.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewPriceView(txtNewPriceViewName.getText().toString());
                dialog.dismiss();
            }
        });

        View.OnClickListener onItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cast expects every suggestion row's clicked view to be a CustomText.
                CustomText textView = (CustomText) v;
                addNewPriceView(textView.getText().toString());
                dialog.dismiss();
            }
        };

        recycler.setAdapter(new AddSpinnerdataAdapter(onItemClick));

        dialog.show();
    }


    /**
     * May be null when the spinner has no selection.
     */
    public PriceView get_currentPriceView() {
        return observer.priceView;
    }



    /**
     * Paints the header from cached ticks. Bit 4 of loginAllowed picks the second slot: set gives
     * SENSEX and isBse false, clear gives Bank Nifty from "NSE26009" and isBse true. For example,
     * 6 & 4 = 4 gives SENSEX, while 3 & 4 = 0 gives Bank Nifty. Values use "%,.2f", so 22345.5
     * shows as 22,345.50. A missing instrument leaves its text as it was.
     */
    private void setIndices() {
        Instrument inst = MyGlobal.NiftyInstrument();
        if (inst!=null){
            txtNiftyValue.setText(String.format("%,.2f", inst.Tick().ltp()));
            setTxtChange(txtNiftyChange, inst.Tick().change());
        }

        Log.d("TAG", "if" + (int) MyGlobal.userDetails.loginAllowed());
        if ((MyGlobal.userDetails.loginAllowed() & 4) == 4){
            Log.d("TAG", "if" + (int) MyGlobal.userDetails.loginAllowed());
            isBse = false;
            txt_sensex.setText("SENSEX");
            Instrument inst2 = MyGlobal.SensexInstrument();
            if (inst2!=null){
                txtSensexValue.setText(String.format("%,.2f", inst2.Tick().ltp()));
                setTxtChange(txtSensexChange, inst2.Tick().change());
            }
        }else {
            Log.d("TAG", "if");
            isBse= true;
            txt_sensex.setText("BANKNIFTY");
            Instrument inst2 = MyGlobal.getInstrument("NSE26009");
            if (inst2!=null){
                txtSensexValue.setText(String.format("%,.2f", inst2.Tick().ltp()));
                setTxtChange(txtSensexChange, inst2.Tick().change());
            }
        }



    }

    /**
     * Shows the signed change with padding: -12.3 becomes " -12.30 " on red, and 0 becomes " +0.00
     * " on blue, since only negative values are red. The drawable call depends on API level. If
     * resource lookup throws, for example when the fragment is not attached, the plain sell or buy
     * colour is used instead.
     */
    private void setTxtChange(CustomText txtChange, float value) {
        txtChange.setText(" " + String.format("%+.2f", value) + " ");

        try{
        if (value < 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                txtChange.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_background));
            else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
                txtChange.setBackground(getResources().getDrawable(R.drawable.red_background));
            else
                txtChange.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.red_background));
        }
        else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                txtChange.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_background));
            else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
                txtChange.setBackground(getResources().getDrawable(R.drawable.blue_background));
            else
                txtChange.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.blue_background));
        }
        }
        catch (Exception e){
            if (value < 0) {
                txtChange.setBackgroundColor(MyUIGlobals.sellColor);
            }
            else
                txtChange.setBackgroundColor(MyUIGlobals.buyColor);
        }
    }

    @Override
    public void update(final tick tickData) {
        if (isBse) {
            if (!tickData.indexName().equals("Nifty 50") && !tickData.indexName().equals("Nifty Bank"))
                return;
        }
        else {
            if (!tickData.indexName().equals("Nifty 50") && !tickData.indexName().equals("SENSEX"))
                return;
        }

        try {
        new Handler(Objects.requireNonNull(getContext()).getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                com.fenrotix.customfont.CustomText txtValue, txtChange;
                if (tickData.indexName().equals("Nifty 50")) {
                    txtValue = txtNiftyValue;
                    txtChange = txtNiftyChange;
                }
                else if (tickData.indexName().equals("SENSEX")) {
                    txtValue = txtSensexValue;
                    txtChange = txtSensexChange;
                }

                else {// Bank Nifty
                    txtValue = txtSensexValue;
                    txtChange = txtSensexChange;
                }
                Log.d("TAG", "value====>"+ String.format("%,.2f", tickData.ltp()));
                txtValue.setText(String.format("%,.2f", tickData.ltp()));
                setTxtChange(txtChange, tickData.change());
            }
        });
        }
        catch (Exception e) {
        }
    }

    /**
     * Detaching and attaching in one transaction runs onCreateView and onViewCreated again, and
     * createHeader replaces the header. On API 26 and above, reordering is turned off so the
     * detach and attach both run in order instead of cancelling out.
     */
    private void refresh() {
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (Build.VERSION.SDK_INT >= 26) {
            ft.setReorderingAllowed(false);
        }
        ft.detach(this).attach(this).commit();
    }

    @Override
    public void Update() {
        new Handler(MyGlobal.context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    refresh();
                }
                catch (java.lang.RuntimeException e) {
                }
            }
        });
    }

}
