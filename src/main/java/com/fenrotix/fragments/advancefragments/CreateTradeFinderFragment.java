/*
 * Edits one TradeFinderReminder held in myTradeFinderAlert: it collects conditions, sets an
 * exchange and instrument filter through a dialog, and on Done stores and sends the reminder. The
 * three condition buttons open child screens that get a reference to this fragment and call back
 * into AddExpression, which appends to the reminder and refreshes the list; swiping a row removes
 * that condition. The list adapter reads straight from myTradeFinderAlert, so every change to its
 * conditions is followed by notifyDataSetChanged. initSpinners must run before the filter dialog
 * opens, because the dialog reuses the three adapters it builds.
 */
package com.fenrotix.fragments.advancefragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.R;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Reminder;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;
import com.velvidex.exchangeprotocols.alerts.TradeFinderReminder;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.ArrayList;

public class CreateTradeFinderFragment extends Fragment {
    /**
     * Kept in a field rather than in the view, so conditions added by child screens survive this
     * fragment's view being rebuilt when the back stack returns here.
     */
    private TradeFinderReminder myTradeFinderAlert=new TradeFinderReminder();
    Button btnCondition, btnAdvanced, btnTechnicals, btnRadar;
    Button btnDone;
    RecyclerView rvTradeFinderAlerts;
    ImageView imgBack, imgEdit;
    TextView txtFilter;
    LinearLayout lnTradeFinderFilter;
    ArrayAdapter<String> exchangeAdapter;
    ArrayAdapter<String> nseCmAdapter;
    ArrayAdapter<String> bseAdapter;

    /**
     * Created once per fragment instance and reattached to the new RecyclerView on every
     * onCreateView.
     */
    private MyAdapter myAdapter =new MyAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_trade_finder, container, false);
        btnCondition=view.findViewById(R.id.btnCondition);
        btnAdvanced=view.findViewById(R.id.btnAdvanced);
        btnTechnicals=view.findViewById(R.id.btnTechnicals);
        btnRadar=view.findViewById(R.id.btnRadar);
        btnDone=view.findViewById(R.id.btnDone);
        rvTradeFinderAlerts=view.findViewById(R.id.rvTradeFinderAlerts);
        imgBack=view.findViewById(R.id.img_back);
        imgEdit=view.findViewById(R.id.imgEdit);
        txtFilter=view.findViewById(R.id.txtFIlter);
        lnTradeFinderFilter=view.findViewById(R.id.lnTradeFinderFilter);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        btnCondition.setOnClickListener(btnConditionCLick);
        btnAdvanced.setOnClickListener(btnAdvancedConditionClick);
        btnTechnicals.setOnClickListener(btnTechnicalsClick);
        btnDone.setOnClickListener(btDoneClick);
        lnTradeFinderFilter.setOnClickListener(lnTradeFinderFilterClick);
        // Rebuilds the dialog adapters on each view creation, so the exchange list reflects the
        // current login exchanges.
        initSpinners();

        rvTradeFinderAlerts.setLayoutManager(new LinearLayoutManager(getActivity()));
        new ItemTouchHelper(simpleItemTouchCallback).attachToRecyclerView(rvTradeFinderAlerts);
        rvTradeFinderAlerts.setAdapter(myAdapter);
        // Restores the filter summary from the reminder, which matters when the view is recreated
        // after a child screen closes.
        txtFilter.setText(myTradeFinderAlert.strFilter());
        return view;
    }
    View.OnClickListener lnTradeFinderFilterClick =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new dialog and views are built on every tap; only myTradeFinderAlert carries the
            // chosen filter from one opening to the next.
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            final View dialogView = getLayoutInflater().inflate(R.layout.custom_dialog_trade_finder_filter, null);
            dialog.setView(dialogView);
            dialog.setCanceledOnTouchOutside(true);

            final LinearLayout lnFilters=dialogView.findViewById(R.id.lnFilters);
            final Spinner spnExch=dialogView.findViewById(R.id.spnExchanges);
            final Spinner spnNseIndex=dialogView.findViewById(R.id.spnNseIndex);
            final Spinner spnBseIndex=dialogView.findViewById(R.id.spnBseIndex);
            Button btCancel=dialogView.findViewById(R.id.btnCancel);
            Button btOk=dialogView.findViewById(R.id.btnOK);
            final TabLayout tabInstrument=dialogView.findViewById(R.id.tabInstrument);
            final TabLayout tabExpiry=dialogView.findViewById(R.id.tabExpiry);
            final TabLayout tabOptionType=dialogView.findViewById(R.id.tabOptionType);
            final TabLayout tabIndexStock=dialogView.findViewById(R.id.tabIndexStock);
            final TabLayout tabMonthlyWeekly=dialogView.findViewById(R.id.tabWeeklyMonthly);
            // Hidden until the exchange selection handler decides which filter controls apply.
            lnFilters.setVisibility(View.GONE);

            // The exchange name picks the visible controls: BSE and NSE show their own index
            // spinner only, FNO shows the filter tabs including index/stock, and CD, MCX, Ncdex
            // and NseCO show filters without index/stock or monthly/weekly. Any other name leaves
            // visibility unchanged.
            spnExch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String str=spnExch.getSelectedItem().toString();
                    switch (str){
                        case "BSE": {
                            spnNseIndex.setVisibility(View.GONE);
                            spnBseIndex.setVisibility(View.VISIBLE);
                            lnFilters.setVisibility(View.GONE);
                            break;
                        }
                        case "NSE": {
                            spnNseIndex.setVisibility(View.VISIBLE);
                            spnBseIndex.setVisibility(View.GONE);
                            lnFilters.setVisibility(View.GONE);
                            break;
                        }
                        case "FNO": {
                            lnFilters.setVisibility(View.VISIBLE);
                            tabIndexStock.setVisibility(View.VISIBLE);
                            // Bit value 2 of Filter decides whether option type and monthly/weekly
                            // are shown; e.g. Filter 6 (binary 110) has it set and shows them,
                            // Filter 5 (binary 101) hides them.
                            if ((myTradeFinderAlert.Filter & 2)==2) {
                                tabMonthlyWeekly.setVisibility(View.VISIBLE);
                                tabOptionType.setVisibility(View.VISIBLE);
                            }
                            else {
                                tabMonthlyWeekly.setVisibility(View.GONE);
                                tabOptionType.setVisibility(View.GONE);
                            }
                            spnNseIndex.setVisibility(View.GONE);
                            spnBseIndex.setVisibility(View.GONE);
                            break;
                        }
                        case "CD":
                        case "MCX":
                        case "Ncdex":
                        case "NseCO": {
                            lnFilters.setVisibility(View.VISIBLE);
                            tabIndexStock.setVisibility(View.GONE);
                            tabMonthlyWeekly.setVisibility(View.GONE);
                            if ((myTradeFinderAlert.Filter & 2)==2) {
                                tabOptionType.setVisibility(View.VISIBLE);
                            }
                            else {
                                tabOptionType.setVisibility(View.GONE);
                            }
                            spnNseIndex.setVisibility(View.GONE);
                            spnBseIndex.setVisibility(View.GONE);
                            break;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The selection listener is attached before the adapters and the restored selection,
            // so the first selection event applies the visibility rules.
            spnExch.setAdapter(exchangeAdapter);
            spnNseIndex.setAdapter(nseCmAdapter);
            spnBseIndex.setAdapter(bseAdapter);

            // Positions in this list line up with the exchange spinner because exchangeAdapter was
            // filled from the same call in initSpinners.
            ArrayList<String> list=MyGlobal.userDetails.ListOfLoginExchanges();
            if (list.contains(Enums.Exchange.toString(myTradeFinderAlert.Exchange_2)))
                spnExch.setSelection(list.indexOf(Enums.Exchange.toString(myTradeFinderAlert.Exchange_2)));
            // The nested if binds to this one: Exchange_2 equal to 4 restores the BSE index
            // spinner, and equal to 1 restores the NSE one. An index missing from its list leaves
            // the spinner at its first item.
            if (myTradeFinderAlert.Exchange_2==4)
            if (ReminderTrigger.BseIndices.contains(Enums.Index.toString(myTradeFinderAlert.Index_2)))
                spnBseIndex.setSelection(ReminderTrigger.BseIndices.indexOf(Enums.Index.toString(myTradeFinderAlert.Index_2)));
            if (myTradeFinderAlert.Exchange_2==1)
            if (ReminderTrigger.NseIndices.contains(Enums.Index.toString(myTradeFinderAlert.Index_2)))
                spnNseIndex.setSelection(ReminderTrigger.NseIndices.indexOf(Enums.Index.toString(myTradeFinderAlert.Index_2)));

            // Each getTabSelection result must be a valid tab position for its TabLayout, since
            // getTabAt returns null otherwise.
            tabInstrument.getTabAt(myTradeFinderAlert.getTabSelection(TradeFinderReminder.TabType.Instrument)).select();
            tabExpiry.getTabAt(myTradeFinderAlert.getTabSelection(TradeFinderReminder.TabType.Expiry)).select();
            tabOptionType.getTabAt(myTradeFinderAlert.getTabSelection(TradeFinderReminder.TabType.OptionType)).select();
            tabIndexStock.getTabAt(myTradeFinderAlert.getTabSelection(TradeFinderReminder.TabType.IndexStock)).select();
            tabMonthlyWeekly.getTabAt(myTradeFinderAlert.getTabSelection(TradeFinderReminder.TabType.MonthlyWeekly)).select();

            // Added after the restoring select calls, so restoring tabs does not run this handler.
            // Position 0 hides option type and monthly/weekly; any other position shows option
            // type, and shows monthly/weekly only when FNO is the selected exchange, without
            // checking Filter.
            tabInstrument.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition()==0) {
                        tabOptionType.setVisibility(View.GONE);
                        tabMonthlyWeekly.setVisibility(View.GONE);
                    }
                    else {
                        tabOptionType.setVisibility(View.VISIBLE);
                        if (spnExch.getSelectedItem().toString().equalsIgnoreCase("FNO"))
                            tabMonthlyWeekly.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


            btCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads every spinner and tab, including hidden ones, so each spinner needs at
                    // least one item, because getSelectedItem() returns null on an empty spinner.
                    myTradeFinderAlert.setValues(spnExch.getSelectedItem().toString()
                            , spnNseIndex.getSelectedItem().toString(),
                            spnBseIndex.getSelectedItem().toString(),
                            tabInstrument.getSelectedTabPosition(),
                            tabExpiry.getSelectedTabPosition(),
                            tabOptionType.getSelectedTabPosition(),
                            tabIndexStock.getSelectedTabPosition(),
                            tabMonthlyWeekly.getSelectedTabPosition()
                    );
                    // Refreshes the summary only on OK; Cancel leaves the reminder and the text
                    // untouched.
                    txtFilter.setText(myTradeFinderAlert.strFilter());

                    dialog.dismiss();
                }
            });
            dialog.show();


        }
    };
    /**
     * Each list is copied into a new ArrayList, so anything the adapters do to their data does not
     * reach the shared user or ReminderTrigger lists.
     */
    void initSpinners(){
        exchangeAdapter=new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,new ArrayList<>(MyGlobal.userDetails.ListOfLoginExchanges()));
        exchangeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        nseCmAdapter=new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,new ArrayList<>(ReminderTrigger.NseIndices));
        nseCmAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        bseAdapter=new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,new ArrayList<>(ReminderTrigger.BseIndices));
        bseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
    View.OnClickListener btnTechnicalsClick =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SelectTechnicalsFragment selectTechnicalsFragment=new SelectTechnicalsFragment();
            // Gives the child screen the callback target it uses to deliver chosen technicals
            // through AddExpression.
            selectTechnicalsFragment.createTradeFinderFragment=CreateTradeFinderFragment.this;
            // Replacing with addToBackStack means going back from the child returns to this
            // fragment and rebuilds its view.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, selectTechnicalsFragment, null).addToBackStack(null).commit();
        }
    };
    /**
     * Joins the tokens with a leading space before each, e.g. ["A", ">", "5"] becomes " A > 5". An
     * empty list is ignored; unlike the other overload there is no duplicate check.
     */
    public void AddExpression(ArrayList<String> strings){
        if (strings.size()==0)
            return;
        String formula="";
        for (int i=0; i<strings.size(); i++)
            formula+=" "+strings.get(i);
        myTradeFinderAlert.addCondition(new Reminder.Condition(formula, Reminder.ConditionType.Formula));
        myAdapter.notifyDataSetChanged();
    }
    /**
     * Empty expressions are ignored, and so is any expression the reminder already contains, so
     * adding the same condition twice keeps one row.
     */
    public void AddExpression(String expression, Reminder.ConditionType type){
        if (expression.isEmpty())
            return;
        if(myTradeFinderAlert.contains(expression))
            return;
        myTradeFinderAlert.addCondition(new Reminder.Condition(expression, type));
        myAdapter.notifyDataSetChanged();
    }
    View.OnClickListener btnConditionCLick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CreateSimpleConditionFragment conditionFragment=new CreateSimpleConditionFragment();
            conditionFragment.createTradeFinderFragment=CreateTradeFinderFragment.this;
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, conditionFragment, null).addToBackStack(null).commit();
        }
    };
    View.OnClickListener btnAdvancedConditionClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CreateAdvancedConditionFragment createAdvancedConditionFragment=new CreateAdvancedConditionFragment();
            createAdvancedConditionFragment.createTradeFinderFragment=CreateTradeFinderFragment.this;
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, createAdvancedConditionFragment, null).addToBackStack(null).commit();
        }
    };

    /**
     * Holds no copy of the data: count and rows come directly from myTradeFinderAlert, which must
     * be kept in step through notifyDataSetChanged.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_reminder, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Skips positions beyond the current condition count instead of reading past the end.
            if (position>=myTradeFinderAlert.size())
                return;
            Reminder.Condition condition=myTradeFinderAlert.get(position);
            holder.textView.setText(condition.Expression);
            // Technical conditions get an icon; others set resource 0 to clear any image left on a
            // recycled row.
            if (condition.Type== Reminder.ConditionType.Technical)
                holder.imgView.setImageResource(R.drawable.texch_icon);
            else
                holder.imgView.setImageResource(0);
        }

        @Override
        public int getItemCount() {
            return myTradeFinderAlert.size();
        }
        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView textView;
            ImageView imgView;
            MyViewHolder(View view){
                super(view);
                textView=view.findViewById(R.id.txtView);
                imgView=view.findViewById(R.id.img_tech);
            }
        }
    }
    View.OnClickListener btDoneClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A reminder with no conditions is neither stored nor sent; the user stays on this
            // screen.
            if (myTradeFinderAlert.size()==0) {
                Toast.makeText(getActivity(), "Please create at least one condition for the Trade Finder.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Keyed by the reminder's No, so saving one with an existing number replaces the
            // earlier entry in the shared map.
            TradeFinderReminder.AllFinders.put(myTradeFinderAlert.No, myTradeFinderAlert);

            // The reminder's text form is converted with String.getBytes(), which uses the
            // platform default charset, before sending.
            MyGlobal.sendToChartServer(myTradeFinderAlert.toTradeFinder().getBytes());
            getActivity().onBackPressed();
        }
    };
    /**
     * Drag directions are 0, so rows cannot be dragged; swiping down, left or right deletes a row.
     */
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returns false because reordering is not supported.
            return false;
        }

        //Called when a user swipes a ViewHolder away; removes its condition
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            //Get the index corresponding to the selected position
            int position = viewHolder.getAdapterPosition();
            // The adapter binds row n to condition n, so the swiped row's position is the index of
            // the condition to remove.
            myTradeFinderAlert.removeCondition(position);
            myAdapter.notifyDataSetChanged();
        }
    };
}
