/*
 * Composes an alert from a message and a list of conditions held in myTrigger, the single state
 * the list adapter shows. Buttons open child screens in content_frame and pass each one a
 * reference to this fragment. CreateAdvancedConditionFragment then calls AddExpression with its
 * tokens, and the other overloads accept a single typed expression or a list. Swiping a row
 * removes that condition. Done validates a new alert and adds and saves it, or saves an existing
 * one as modified, and then pops the back stack.
 */
package com.fenrotix.fragments.advancefragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.Technicals.Reminder;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;

import java.util.ArrayList;

public class CreateReminderFragment extends Fragment {

    Button btnCondition;
    Button btnAdvanced;
    Button btnTechnicals;
    Button btnRadar;
    Button btnDone;
    RecyclerView rvAlertCOmposer;
    MyAdapter myAdapter = new MyAdapter();
    TextInputEditText txtMessage;
    TextView txtTitle;
    ImageView imgBack;

    /**
     * Because the trigger is a field, not view state, conditions added while a child screen is
     * shown survive this view being destroyed and recreated on return.
     */
    ReminderTrigger myTrigger = new ReminderTrigger("", (short)0, 0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_reminder, container, false);
        btnCondition = view.findViewById(R.id.btnCondition);
        btnAdvanced = view.findViewById(R.id.btnAdvanced);
        btnTechnicals = view.findViewById(R.id.btnTechnicals);
        btnRadar = view.findViewById(R.id.btnRadar);
        btnDone = view.findViewById(R.id.btnDone);
        rvAlertCOmposer = view.findViewById(R.id.rvAlertComposer);
        txtMessage = view.findViewById(R.id.txtMessage);
        txtTitle = view.findViewById(R.id.txt_header);

        imgBack = view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        btnCondition.setOnClickListener(btnConditionCLick);
        btnAdvanced.setOnClickListener(btnAdvancedConditionClick);
        btnTechnicals.setOnClickListener(btnTechnicalsClick);
        btnDone.setOnClickListener(btnSaveClick);


        rvAlertCOmposer.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAlertCOmposer.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Attaches the swipe-to-delete behaviour defined in simpleItemTouchCallback.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(rvAlertCOmposer);
        rvAlertCOmposer.setAdapter(myAdapter);
        txtMessage.requestFocus();

        // An existing trigger switches the screen to modify mode: the message is shown but locked,
        // and the header title changes.
        if(!myTrigger.IsNew()) {
            txtMessage.setText(myTrigger.Message());
            txtMessage.setEnabled(false);
            txtTitle.setText("Modify Alert");
        }
        // Incremented on every view creation, including each return from a child screen.
        MainActivity.subscreensOnTheStack += 1;
        return view;
    }
    
    View.OnClickListener btnTechnicalsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SelectTechnicalsFragment select = new SelectTechnicalsFragment();
            select.createReminderFragment = CreateReminderFragment.this;
            // The child replaces this screen and is added to the back stack, so Back brings this
            // fragment's view back with the same myTrigger. commitAllowingStateLoss commits even
            // if the activity state was already saved.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, select).addToBackStack(select.toString()).commitAllowingStateLoss();
        }
    };

    View.OnClickListener btnConditionCLick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CreateSimpleConditionFragment cond = new CreateSimpleConditionFragment();
            cond.createReminderFragment = CreateReminderFragment.this;
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, cond).addToBackStack(cond.toString()).commitAllowingStateLoss();
        }
    };

    View.OnClickListener btnAdvancedConditionClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CreateAdvancedConditionFragment cond = new CreateAdvancedConditionFragment();
            // The child's Done handler calls AddExpression on this instance through this
            // reference.
            cond.createReminderFragment = CreateReminderFragment.this;
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, cond).addToBackStack(cond.toString()).commitAllowingStateLoss();
        }
    };

    View.OnClickListener btnSaveClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view == null) {
                view = new View(getActivity());
            }
            // hideSoftInputFromWindow returns true when it actually hid the keyboard. In that case
            // the tap only dismisses the keyboard, and a second tap is needed to save.
            if(imm.hideSoftInputFromWindow(view.getWindowToken(), 0))
                return;
            // For a new alert the checks run in order: the message must be non-empty, at least one
            // condition must exist, and AddNewReminder must accept the message as unique.
            if(myTrigger.IsNew()) {
                String message = txtMessage.getText().toString();
                if (message.isEmpty()) {
                    Toast.makeText(getActivity(), "Message cannot be empty!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (myTrigger.size() == 0) {
                    Toast.makeText(getActivity(), "Please create at least one condition for the Alert.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ReminderTrigger.AddNewReminder(myTrigger, message)) {
                    Toast.makeText(getActivity(), message + " already exists. Please enter a unique message.", Toast.LENGTH_SHORT).show();
                    return;
                }
                ReminderTrigger.AddNewReminder(myTrigger, message);
                myTrigger.resetNewAndSave();
            }
            else
                myTrigger.Save(Reminder.FlagEnum.Modified);
            getActivity().getSupportFragmentManager().popBackStack();
        }
    };



    /**
     * Zero drag flags and onMove returning false disable reordering. Swiping down, left or right
     * deletes a row.
     */
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            //Remove swiped item from list and notify the RecyclerView
            int position = viewHolder.getAdapterPosition();
            // The swiped row's adapter position indexes straight into myTrigger, because the
            // adapter shows the trigger's conditions in order.
            myTrigger.removeCondition(position);
            myAdapter.notifyDataSetChanged();
        }
    };

    public void AddExpression(ArrayList<String> tokens)
    {
        // An empty token list adds nothing, so Done with no tokens leaves the alert unchanged.
        if(tokens.size() == 0)
            return;
        String expression = "";
        // Each token is joined with a leading space, so ["A", "+", "B"] becomes " A + B", with a
        // leading space. Unlike the single-expression overload, duplicates are not checked here.
        for (int i = 0; i < tokens.size(); i++)
            expression = expression + " " + tokens.get(i);
        myTrigger.addCondition(new Reminder.Condition(expression, Reminder.ConditionType.Formula));
        myAdapter.notifyDataSetChanged();
    }

    public void AddExpression(String expression, Reminder.ConditionType type)
    {
        // Empty expressions and expressions myTrigger already contains are ignored, so adding the
        // same one twice gives only one row.
        if(expression.isEmpty())
            return;
        if(myTrigger.contains(expression))
            return;
        myTrigger.addCondition(new Reminder.Condition(expression, type));
        myAdapter.notifyDataSetChanged();
    }

    public void AddExpressions(ArrayList<String> expressions, Reminder.ConditionType type)
    {
        // No empty or duplicate filtering happens here; the whole list goes straight to the
        // trigger.
        myTrigger.addConditions(expressions, type);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The connection attempt repeats each time this screen resumes, including on return from
        // child screens.
        MyGlobal.tryToAutoconnect(true,false,false,"Create Reminders  Fragments" );

    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_reminder, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Positions beyond the trigger's size are left unbound instead of throwing.
            if(position >= myTrigger.size())
                return;
            Reminder.Condition expression = myTrigger.get(position);
            holder.textView.setText(expression.Expression);
            // Technical conditions get the icon. Other rows set resource 0 so that a recycled row
            // does not keep an icon from a previous binding.
            if(expression.Type == Reminder.ConditionType.Technical)
                holder.imgView.setImageResource(R.drawable.texch_icon);
            else
                holder.imgView.setImageResource(0);
        }

        @Override
        public int getItemCount() {
            return myTrigger.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            ImageView imgView;
            MyViewHolder(View itemView)
            {
                super(itemView);
                textView = itemView.findViewById(R.id.txtView);
                imgView = itemView.findViewById(R.id.img_tech);
            }
        }
    }
}
