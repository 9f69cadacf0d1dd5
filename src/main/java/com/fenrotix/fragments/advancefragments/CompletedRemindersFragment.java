/*
 * Lists the reminders completed for the selected instrument, with one row per trigger showing its
 * date and message in the map's order. Tapping a row shows the trigger and its message through
 * MyGlobal.showMessage. The rows come from ReminderTrigger.CompletedTriggers, looked up by the
 * instrument's token ID. While resumed, the fragment sits in the single
 * ReminderTrigger.completedSubscriber slot. Its update reloads the map reference and refreshes the
 * adapter, and onPause empties the slot.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CompletedRemindersFragment extends Fragment implements ReminderTrigger.IReminderUpdateable {
    RecyclerView rvCompleted;
    /**
     * Never null once fillTriggers has run. It may be the very map held in CompletedTriggers, so
     * later changes there appear on the next notify.
     */
    LinkedHashMap<String, ReminderTrigger> triggers;

    /**
     * The adapter reads triggers, so fillTriggers must run before the adapter is attached;
     * onCreateView does this.
     */
    MyAdapter myAdapter = new MyAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.fragment_completed_reminders, container, false);
        rvCompleted = vw.findViewById(R.id.rvCompletedReminders);
        fillTriggers();
        rvCompleted.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCompleted.setAdapter(myAdapter);
        return vw;
    }

    /**
     * Picks the completed map for the selected token. It falls back to a new empty map when
     * nothing is selected or when the token has no entry.
     */
    public void fillTriggers() {
        if (MyGlobal.selectedInstrument == null) {
            triggers = new LinkedHashMap<>();
        }
        else if (ReminderTrigger.CompletedTriggers.containsKey(MyGlobal.selectedInstrument.scrip.TokenID())) {
            triggers = ReminderTrigger.CompletedTriggers.get(MyGlobal.selectedInstrument.scrip.TokenID());
        }
        else triggers = new LinkedHashMap<>();
    }

    @Override
    public void update() {
        // some change in the contents, we will reload our local rec
        fillTriggers();
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads before registering, so the list is current even if reminders completed while the
        // fragment was paused.
        update();
        ReminderTrigger.completedSubscriber = this;
        MyGlobal.tryToAutoconnect(true, false, false, "Completed Reminders Fragment");

    }
    @Override
    public void onPause() {
        super.onPause();
        // Clears the slot unconditionally, which assumes no other subscriber replaced it
        // meanwhile.
        ReminderTrigger.completedSubscriber = null;
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView
                    txtDate,
                    txtMsg
                    ;
            MyViewHolder(View vw){
                super(vw);

                txtDate = vw.findViewById(R.id.txtDateTime);
                txtMsg = vw.findViewById(R.id.txtMsg);
            }
        }

        private final View.OnClickListener rowClicked = new View.OnClickListener(){

            public void onClick(View v){
                // Taken from the row's layout position. The size check guards against a row that
                // outlives a shrunken map.
                int position = rvCompleted.getChildLayoutPosition(v);

                if (position >= triggers.size()) return;

                // The values are copied into a list because a LinkedHashMap has no positional get.
                // This keeps insertion order, so position 2 is the third trigger inserted.
                ArrayList<ReminderTrigger> objs = new ArrayList<>(triggers.values());
                ReminderTrigger trigger = objs.get(position);
                MyGlobal.showMessage(trigger.toString(), trigger.Message());
            }
        };

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_completed_trigger, parent, false);
            itemView.setOnClickListener(rowClicked);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            if (position >= triggers.size()) return;

            // Same copy as on click, done once per bound row.
            ArrayList<ReminderTrigger> objs = new ArrayList<>(triggers.values());
            ReminderTrigger trigger = objs.get(position);

            holder.txtDate.setText(trigger.DateTime());
            holder.txtMsg.setText(trigger.Message());

        }

        @Override
        public int getItemCount() {
            // The count follows whatever map fillTriggers last assigned, so it changes only after
            // update reloads it.
            return triggers.size();
        }
    }
}
