/*
 * Builds a condition as an ordered list of text tokens. Each OK press appends one token, and the
 * topic spinner's adapter then alternates between topics and operators. The layout weights of the
 * subtopic spinner and the number field act as shared state: the topic listener sets them, and
 * btnOKClick reads them to decide which input supplies the token. Done passes the token list to
 * whichever parent screen set its reference, then navigates back.
 */
package com.fenrotix.fragments.advancefragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.velvidex.exchangeprotocols.MyGlobal;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;

import java.util.ArrayList;

public class CreateAdvancedConditionFragment extends Fragment {
    Spinner spnTopic;
    Spinner spnSubTopic;
    EditText txtNumeric;
    Button btnDone;
    Button btnOK;
    RecyclerView rvExpressions;

    /**
     * The adapter reads collectedTokens directly, so the list and the adapter must stay in step.
     */
    MyAdapter myAdapter = new MyAdapter();
    ArrayList<String> collectedTokens = new ArrayList<>();

    boolean isInit = true;   //wohl überflüssig

    /**
     * This becomes true once a logic operator is picked and is never reset in this instance. From
     * then on, operator rounds offer only mathAdapter, and Done can appear.
     */
    private boolean _hasLogic = false;
    /**
     * At most one parent is expected here. CreateReminderFragment sets createReminderFragment
     * before showing this screen; a null parent is skipped on Done.
     */
    CreateReminderFragment createReminderFragment;
    CreateTradeFinderFragment createTradeFinderFragment;
    ImageView imgBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_advanced_condition, container, false);

        btnDone = view.findViewById(R.id.btnConditionDone);
        btnOK = view.findViewById(R.id.btnConditionOK);
        spnTopic = view.findViewById(R.id.spTopic);
        spnSubTopic = view.findViewById(R.id.spSubTopic);
        txtNumeric = view.findViewById(R.id.txtNumber);
        rvExpressions = view.findViewById(R.id.rvResults);

        imgBack = view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // These params must be captured before initSpinners runs, because the topic listener
        // writes to them. A weight of 1 marks the active extra input, and a weight of 0 marks it
        // inactive.
        paramsSubTopic = (LinearLayout.LayoutParams)spnSubTopic.getLayoutParams();
        paramsNumeric = (LinearLayout.LayoutParams)txtNumeric.getLayoutParams();
        paramsSubTopic.weight = 0;
        paramsNumeric.weight = 0;

        btnOK.setOnClickListener(btnOKClick);
        btnDone.setOnClickListener(btnDoneClick);
        // Done stays hidden until an operand follows a logic operator, so an expression can't be
        // finished right after an operator.
        btnDone.setVisibility(View.INVISIBLE);
        spnTopic.setOnItemSelectedListener(spnTopicItemSelected);
        spnSubTopic.setOnItemSelectedListener(spnSubTopicItemSelected);
        // initSpinners runs after the listeners are attached, so the first topic selection already
        // drives the weight flags.
        initSpinners();

        rvExpressions.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvExpressions.setAdapter(myAdapter);

        isInit = false;
        // Incremented every time this view is created, including when it is recreated after
        // returning from the back stack.
        MainActivity.subscreensOnTheStack += 1;
        return view;
    }

    View.OnClickListener btnOKClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // The default token is the spinner text, which is either a topic or an operator
            // depending on the adapter currently set.
            String nextToken = spnTopic.getSelectedItem().toString();
            // In number mode the typed text becomes the token. Empty input returns early, so
            // nothing is added and the spinner stays in the same mode.
            if(paramsNumeric.weight == 1)
            {
                nextToken = txtNumeric.getText().toString();
                if(nextToken.isEmpty())
                    return;
            }else
                if(paramsSubTopic.weight == 1)
                    nextToken = nextToken + " " + spnSubTopic.getSelectedItem().toString();
                else{
                    // This branch handles operators and plain topics. Logic operators raise
                    // _hasLogic, and words found in LogicToSymbol are stored as their mapped
                    // symbol.
                    if(ReminderTrigger.LogicOperators.contains(nextToken))
                        _hasLogic = true;
                    if(ReminderTrigger.LogicToSymbol.containsKey(nextToken))
                        nextToken = ReminderTrigger.LogicToSymbol.get(nextToken);
                }
            collectedTokens.add(nextToken);
            // The row count comes from collectedTokens.size(), which has already grown by one at
            // this point.
            myAdapter.notifyItemChanged(collectedTokens.size());
            // This is checked before the adapter is swapped. Trace: a topic was just added, so
            // operators are offered next (logic and math until _hasLogic, then math only). After
            // an operator, topics are offered again.
            boolean isTopicSelection = spnTopic.getAdapter() == topicsAdapter;
            if(isTopicSelection){
                if(_hasLogic)
                    spnTopic.setAdapter(mathAdapter);
                else
                    spnTopic.setAdapter(logicAndMathAdapter);
            }else
                spnTopic.setAdapter(topicsAdapter);
            // Done becomes visible only right after a topic token was added while _hasLogic is
            // true. For example, topic, then logic operator, then topic shows Done; any following
            // operator hides it again.
            if(_hasLogic && isTopicSelection)
                btnDone.setVisibility(View.VISIBLE);
            else
                btnDone.setVisibility(View.INVISIBLE);

            try {
                // Dismisses the keyboard that the number field may have opened. When nothing has
                // focus, a throwaway View is used so that a window token can be asked for.
                // Failures are printed and ignored.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getActivity().getCurrentFocus();
                if (view == null) {
                    view = new View(getActivity());
                }
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    View.OnClickListener btnDoneClick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // The same list object is passed to the parent, not a joined string;
            // CreateReminderFragment.AddExpression joins it there.
            if(createReminderFragment != null)
                createReminderFragment.AddExpression(collectedTokens);
            if(createTradeFinderFragment != null)
                createTradeFinderFragment.AddExpression(collectedTokens);
            // Going back returns to the parent screen, which still holds the condition it just
            // received.
            getActivity().onBackPressed();
        }
    };

    AdapterView.OnItemSelectedListener spnTopicItemSelected = new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The topic spinner also holds operators at times. A name not found in Topics(), such
            // as an operator, falls to the else branch, which turns off both extra inputs.
            String topic = spnTopic.getSelectedItem().toString();
            if(ReminderTrigger.Topics().containsKey(topic)){
                ReminderTrigger.TopicItem topicItem = (ReminderTrigger.TopicItem) ReminderTrigger.Topics().get(topic);
                // Numeric topics clear and focus the number field, so the next OK reads the newly
                // typed value.
                if(topicItem.IsNumeric){
                    paramsNumeric.weight = 1;
                    paramsSubTopic.weight = 0;
                    txtNumeric.setText("");
                    txtNumeric.requestFocus();
                }else{
                    paramsNumeric.weight = 0;
                    // A topic with an empty subtopic list adds no subtopic text to the token.
                    // Otherwise a new subtopic adapter is built on each selection.
                    if(topicItem.SubTopics.size() == 0)
                        paramsSubTopic.weight = 0;
                    else {
                        paramsSubTopic.weight = 1;
                        ArrayAdapter<String> subTopicsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, topicItem.SubTopics);
                        subTopicsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnSubTopic.setAdapter(subTopicsAdapter);
                    }
                }
            }else{
                paramsNumeric.weight = 0;
                paramsSubTopic.weight = 0;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Subtopic changes need no handling here, because btnOKClick reads the subtopic selection only
     * when OK is pressed.
     */
    AdapterView.OnItemSelectedListener spnSubTopicItemSelected = new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    LinearLayout.LayoutParams paramsSubTopic;
    LinearLayout.LayoutParams paramsNumeric;

    void initSpinners()
    {
        // Assumes Topics() has an "Indicator" entry; a missing entry would fail on the next line.
        // Its subtopics are set from the current MyGlobal.indicatorDisplays values before the
        // topic list is built.
        ReminderTrigger.TopicItem topicItem = (ReminderTrigger.TopicItem) ReminderTrigger.Topics().get("Indicator");
        topicItem.SubTopics = new ArrayList<>(MyGlobal.indicatorDisplays.values());
        // The topic order follows the iteration order of the Topics() key set.
        topicsAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<String>(ReminderTrigger.Topics().keySet()));
        topicsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mathAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ReminderTrigger.MathOperators);
        mathAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        logicAndMathAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ReminderTrigger.LogicAndMathOperators);
        logicAndMathAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The screen starts in topic mode, which btnOKClick detects by comparing the spinner's
        // adapter to topicsAdapter.
        spnTopic.setAdapter(topicsAdapter);
    }

    ArrayAdapter<String> mathAdapter;
    ArrayAdapter<String> logicAndMathAdapter;
    ArrayAdapter<String> topicsAdapter;

    /**
     * Shows each collected token as one row, in the order it was added.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_condition, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Positions past the end of collectedTokens are left unbound rather than throwing.
            if(position >= collectedTokens.size())
                return;
            String expression = collectedTokens.get(position);
            holder.textView.setText(expression);
        }

        @Override
        public int getItemCount() {
            return collectedTokens.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            MyViewHolder(View itemView)
            {
                super(itemView);
                textView = itemView.findViewById(R.id.txtView);
            }
        }
    }
}
