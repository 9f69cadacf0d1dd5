/*
 * Shows the user's reminder triggers in a list with two tabs, pending and completed. When the view
 * is created it flattens the nested maps in ReminderTrigger.PendingTriggers and CompletedTriggers
 * into two lists, keeps only triggers that have an instrument, and points currentList at the
 * pending one. The tab listener swaps currentList between the two lists and refreshes the adapter,
 * which binds date, message and scrip label from whichever list is current. In the advanced
 * version, tapping a row publishes its instrument in MyGlobal.selectedInstrument, requests its
 * technicals and opens the advanced price detail screen.
 */
package com.fenrotix.fragments.drawers;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.fragments.advancefragments.AdvancePriceViewDetailFragment;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RemindersOverallFragment extends Fragment {

    RecyclerView rv;
    MyAdapter myADapter = new MyAdapter();

    ImageView imgOpenDrawer;

    TabLayout tabs;

    /**
     * Both lists are rebuilt from the global trigger maps on every onCreateView, and the adapter
     * reaches them only through currentList.
     */
    ArrayList<ReminderTrigger> pending = new ArrayList<>();
    ArrayList<ReminderTrigger> completed = new ArrayList<>();
    
    /**
     * The list the adapter shows is the pending or completed list itself, not a copy, so
     * reassigning it and calling notifyDataSetChanged is all a tab change needs.
     */
    ArrayList<ReminderTrigger> currentList = new ArrayList<>();

    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int p= tab.getPosition();
            // Position 0 is the pending tab and 1 the completed tab; any other position leaves the
            // current list unchanged.
            switch (p){
                case 0:
                    currentList = pending;
                    myADapter.notifyDataSetChanged();
                    break;
                case 1:
                    currentList = completed;
                    myADapter.notifyDataSetChanged();
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminders_overall,container,false);

        imgOpenDrawer = view.findViewById(R.id.img_openDrawer);

        rv = view.findViewById(R.id.rv);

        imgOpenDrawer = view.findViewById(R.id.img_openDrawer);

        tabs = view.findViewById(R.id.tabs);

        //Pending Reminders
        ArrayList<ReminderTrigger> tmpPendings = new ArrayList<>();
        // Each outer map value is itself a map of triggers, and rows follow the insertion order of
        // those inner LinkedHashMaps. Triggers with a null instrument are dropped here, which is
        // what lets onBindViewHolder call getInstrument() without a null check.
        for(LinkedHashMap<String,ReminderTrigger> hm: ReminderTrigger.PendingTriggers.values()){
            for(ReminderTrigger mideRtTriger : hm.values()){
                if(mideRtTriger.getInstrument()!= null) tmpPendings.add(mideRtTriger);
            }
        }
        pending = tmpPendings;
        // The view always starts on the pending list, which matches the first tab.
        currentList = pending;

        //Completed Reminders
        ArrayList<ReminderTrigger> tmpCompleted = new ArrayList<>();
        for(LinkedHashMap<String,ReminderTrigger> hm: ReminderTrigger.CompletedTriggers.values()){
            for(ReminderTrigger mideRtTriger : hm.values()){
                if(mideRtTriger.getInstrument()!= null) tmpCompleted.add(mideRtTriger);
            }
        }
        completed = tmpCompleted;

        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached after both lists are built, so the first layout already counts
        // the pending triggers.
        rv.setAdapter(myADapter);

        imgOpenDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the navigation drawer, held statically by MainActivity, from the start
                // edge.
                MainActivity.drawerLayout.openDrawer(Gravity.START);
            }
        });

        tabs.addOnTabSelectedListener(tabSelectedListener);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one, and the string passed names this fragment
        // to the autoconnect call.
        MyGlobal.tryToAutoconnect(true,false,false,"Reminders Overall Fragment");
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = layoutInflater.inflate(R.layout.item_reminder_overall,viewGroup,false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            // Skips a position past the end of the current list, for example after a swap that
            // happens before a pending bind; the holder then keeps whatever it showed last.
            if (position >= currentList.size()) {
                return;
            }

           final ReminderTrigger tr = currentList.get(position);
            holder.txtDate.setText(tr.DateTime());
            holder.txtMsg.setText(tr.Message());
            holder.txtScrip.setText(tr.getInstrument().scrip.Label0());

            holder.lnRemindersOverall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In the non-advanced version a tap on a row does nothing.
                    if (Constants.isAdvancedVersion) {

                        // The detail fragment is built with no arguments, so the chosen instrument
                        // reaches it only through this global, and it must be set before the
                        // transaction runs.
                        MyGlobal.selectedInstrument = tr.getInstrument();

                        AdvancePriceViewDetailFragment advancePriceViewDetailFragment = new AdvancePriceViewDetailFragment();
                        tr.getInstrument().RequestTechnicals();
                        // Replaces the main content frame and adds a back-stack entry so that Back
                        // returns here. commitAllowingStateLoss commits even after the activity
                        // has saved its state, at the cost of losing the change if that state is
                        // restored.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, advancePriceViewDetailFragment).addToBackStack(advancePriceViewDetailFragment.toString()).commitAllowingStateLoss();
                    }
                }
            });        }

        @Override
        public int getItemCount() {
            return currentList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder{

            TextView txtDate,txtMsg,txtScrip;

            LinearLayout lnRemindersOverall;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);

                txtDate = itemView.findViewById(R.id.txtDate);
                txtScrip = itemView.findViewById(R.id.txtScrip);
                txtMsg = itemView.findViewById(R.id.txtMsg);

                lnRemindersOverall = itemView.findViewById(R.id.lnRemindersOverall);

            }
        }
    }
}
