/*
 * Builds a one-line formula condition from a chosen topic, a comparison operator and a typed
 * number, then hands it to whichever calling fragment has set itself on this one. onCreateView
 * wires the views, fills both spinners from ReminderTrigger's static lists and increments
 * MainActivity.subscreensOnTheStack. The Done listener assembles the text and passes it to
 * AddExpression on CreateReminderFragment, CreateTradeFinderFragment or both, then goes back. If
 * neither field is assigned before the screen is shown, Done still closes the screen but delivers
 * the expression nowhere.
 */
package com.fenrotix.fragments.advancefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.velvidex.exchangeprotocols.Technicals.Reminder;
import com.velvidex.exchangeprotocols.alerts.ReminderTrigger;

public class CreateSimpleConditionFragment extends Fragment {
    Spinner spnTopic;
    Spinner spnLogic;
    EditText txtNumeric;
    ArrayAdapter<String> topicsAdapter;
    ArrayAdapter<String> logicAdapter;
    /**
     * Assigned by the opening fragment before it commits the transaction; receives the finished
     * expression as a Formula condition.
     */
    CreateTradeFinderFragment createTradeFinderFragment;
    CreateReminderFragment createReminderFragment;
    Button btnDone;
    ImageView imgBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_simple_condition, container, false);
        spnTopic=view.findViewById(R.id.spSimpleTopic);
        spnLogic=view.findViewById(R.id.spSimpleLogic);
        txtNumeric=view.findViewById(R.id.txtSimpleNumeric);
        btnDone=view.findViewById(R.id.btnDone);
        imgBack=view.findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        btnDone.setOnClickListener(onBtnDoneClick);
        logicAdapter=new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ReminderTrigger.LogicOperators);
        logicAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnLogic.setAdapter(logicAdapter);
        topicsAdapter=new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ReminderTrigger.SimpleTopics);
        topicsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTopic.setAdapter(topicsAdapter);

        // Shared counter kept on MainActivity; it is raised on every view creation, including when
        // the view is rebuilt.
        MainActivity.subscreensOnTheStack++;
        return view;
    }
    View.OnClickListener onBtnDoneClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any empty piece returns silently, so the screen stays open for the user to complete
            // the input.
            String topic=spnTopic.getSelectedItem().toString();
            if (topic.isEmpty())
                return;
            String op=spnLogic.getSelectedItem().toString();
            if (op.isEmpty())
                return;
            // Operator names found in LogicToSymbol are replaced by their mapped symbol; any other
            // operator text is used exactly as shown in the spinner.
            if (ReminderTrigger.LogicToSymbol.containsKey(op))
                op=ReminderTrigger.LogicToSymbol.get(op);
            String num=txtNumeric.getText().toString();
            if (num.isEmpty())
                return;
            // Parts are joined with single spaces, e.g. topic T, symbol > and number 50 give "T >
            // 50".
            String expr=topic+" "+op+" "+num;
            // The two targets are checked independently, so if both are set, both receive the same
            // expression.
            if (createReminderFragment!=null)
                createReminderFragment.AddExpression(expr, Reminder.ConditionType.Formula);
            if (createTradeFinderFragment!=null)
                createTradeFinderFragment.AddExpression(expr, Reminder.ConditionType.Formula);
            getActivity().onBackPressed();
        }
    };
}
