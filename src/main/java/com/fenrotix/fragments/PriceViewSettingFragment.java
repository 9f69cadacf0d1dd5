/*
 * Lets the user edit price-view display settings: a layout, a color-on-change mode, a
 * drag-reorderable content list, a line border flag and a line spacing value. onCreateView binds
 * the widgets and routes back and done clicks to onClick. onViewCreated, which needs the fields
 * bound there, fills the spinners, list and inputs from the shared MyGlobal settings. Done writes
 * every widget value back to MyGlobal, saves and starts MainActivity, while back only pops the
 * fragment stack and keeps the old values.
 */
package com.fenrotix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.adapter.PriceViewSettingAdapter;
import com.fenrotix.customfont.CustomCheckBox;
import com.fenrotix.customfont.CustomEditText;
import com.fenrotix.customfont.CustomText;
import com.fenrotix.customfont.CustomTextButton;
import com.velvidex.exchangeprotocols.MyGlobal;

import java.util.ArrayList;
import java.util.Objects;

public class PriceViewSettingFragment extends Fragment implements View.OnClickListener {

    CustomText txtTitle;
    CustomText txtHeader;
    RecyclerView recycler;
    Spinner spnLayout;
    Spinner spnColorsOnChange;
    LinearLayout linear;
    CustomTextButton btnDone;
    LinearLayout linearBottom;

    /**
     * Holds the row order the user drags into; onClick reads it through getFinalContents, so it is
     * only usable after onViewCreated has created it.
     */
    private PriceViewSettingAdapter colAdapter;
    ImageView imgBack;
    RelativeLayout relHeader;

    CustomCheckBox chkLineBorder;
    CustomEditText txtLineSpacing;

    /**
     * Taken from the host activity, so popping it removes this screen from the activity's own back
     * stack.
     */
    private FragmentManager fragmentManager;

    public PriceViewSettingFragment() {
    }

    /**
     * The argument bundle is empty, and nothing in this class reads arguments back.
     */
    public static PriceViewSettingFragment newInstance() {
        PriceViewSettingFragment fragment = new PriceViewSettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull throws at once if the fragment is not attached, instead of failing later
        // when back is pressed.
        fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_priceview_setting, container, false);

        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);
        spnLayout = view.findViewById(R.id.spinner_layout);
        spnColorsOnChange = view.findViewById(R.id.spinner_color_on_change);
        txtTitle = view.findViewById(R.id.txt_title);
        recycler = view.findViewById(R.id.recycler_pv_setting);
        linear = view.findViewById(R.id.linear);
        btnDone = view.findViewById(R.id.btn_done);
        linearBottom = view.findViewById(R.id.linear_bottom);

        chkLineBorder = view.findViewById(R.id.chkLineBorder);
        txtLineSpacing = view.findViewById(R.id.txtLineSpacing);

        imgBack.setOnClickListener(this);
        btnDone.setOnClickListener(this);

        // Raised each time a view is created, which includes the view being rebuilt when the
        // fragment returns from the back stack.
        MainActivity.subscreensOnTheStack++;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<String> contents = MyGlobal.priceViewSettings.strContents();

        // The spinner stores positions, not text, so this order must match the indexes
        // ColorOnChange2 returns and setValues receives: None is 0, Background 1, Text 2.
        ArrayList<String> backgroundTextOptions = new ArrayList<>();
        backgroundTextOptions.add("None");
        backgroundTextOptions.add("Background");
        backgroundTextOptions.add("Text");

        // As with the color options, a stored layout is a position here: a stored value of 2
        // selects "3 columns x 1 row", so reordering this list changes what saved settings mean.
        ArrayList<String> layouts = new ArrayList<>();
        layouts.add("2 columns x 1 row");
        layouts.add("2 columns x 2 rows");
        layouts.add("3 columns x 1 row");
        layouts.add("3 columns x 2 rows");
        layouts.add("1 column x 2 rows");
        layouts.add("1 column x 1 row");

        ArrayAdapter layoutAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtAction, layouts);
        spnLayout.setAdapter(layoutAdapter);

        ArrayAdapter colorAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, R.id.txtAction, backgroundTextOptions);
        spnColorsOnChange.setAdapter(colorAdapter);

        colAdapter = new PriceViewSettingAdapter(getActivity(), contents);
        recycler.setAdapter(colAdapter);

        // The callback only handles vertical drags, and each move is applied straight to
        // colAdapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(createItemTouchHelper());
        itemTouchHelper.attachToRecyclerView(recycler);

        // Both selections take stored indexes, so a stored value outside the list range would not
        // match any entry.
        spnLayout.setSelection(MyGlobal.priceViewSettings.getLayout());
        spnColorsOnChange.setSelection(MyGlobal.priceViewSettings.ColorOnChange2());

        // LineBorder is an int; any non-zero value shows as checked, and done writes it back as
        // exactly 1 or 0.
        chkLineBorder.setChecked(MyGlobal.LineBorder != 0);
        txtLineSpacing.setText(Integer.toString(MyGlobal.LineSpacing));
    }

    private ItemTouchHelper.Callback createItemTouchHelper() {

        // Swipe flags are 0, so onSwiped is never triggered and rows can only be dragged up or
        // down.
        return new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder1, @NonNull RecyclerView.ViewHolder viewHolder2) {

                // Called each time the dragged row passes another one, so a drag across three rows
                // gives three single-step moves; returning true tells ItemTouchHelper the move was
                // applied.
                colAdapter.moveItem(viewHolder1.getAdapterPosition(), viewHolder2.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                // NOTE: we don't swipe so nothing to do here
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                fragmentManager.popBackStack();
                break;

            case R.id.btn_done:
                // Settings are written in a fixed order, and save is called only after every value
                // has been assigned.
                int[] contents = colAdapter.getFinalContents();
                MyGlobal.priceViewSettings.setValues(spnLayout.getSelectedItemPosition(),spnColorsOnChange.getSelectedItemPosition(),false,0,contents);

                MyGlobal.LineBorder = chkLineBorder.isChecked() ? 1:0;
                // If the text is empty or not a whole number, parsing throws and LineSpacing keeps
                // its previous value; the rest of the settings are still saved.
                try {
                    MyGlobal.LineSpacing=Integer.parseInt(txtLineSpacing.getText().toString());
                }
                catch(Exception E){}


                MyGlobal.priceViewSettings.save();
                // Starts MainActivity with a new Intent instead of popping this fragment, so
                // nothing here removes the settings screen from the stack.
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
        }
    }
}
