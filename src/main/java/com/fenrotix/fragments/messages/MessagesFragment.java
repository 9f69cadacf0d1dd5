/*
 * Hosts a back button and a tab bar linked to a ViewPager whose pages come from MessagesAdapter.
 * onCreateView finds the views and wires the back button. onViewCreated attaches the adapter,
 * links the tabs to the pager, colours them and then sets the tab font. The font step must follow
 * setupWithViewPager, because that call creates the tab views the font step walks.
 */
package com.fenrotix.fragments.messages;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.R;
import com.fenrotix.adapter.messages.MessagesAdapter;
import com.fenrotix.customfont.CustomText;

public class MessagesFragment extends Fragment {

    //view variables
    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    TabLayout tabMessages;
    ViewPager viewpagerMessages;
    private FragmentManager fragmentManager;
    private MessagesAdapter adapter;

    /* default function for create fragment */
    public MessagesFragment() {

    }

    /* this function help in create object of this fragment */
    public static MessagesFragment newInstance() {
        MessagesFragment fragment = new MessagesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //get the fragment manager from the activity
        fragmentManager = getActivity().getSupportFragmentManager();

        //call layout for this fragment using inflater
        View view = (View) inflater.inflate(R.layout.fragment_messages, container, false);

        //find view from layout and assign in variables
        imgBack = view.findViewById(R.id.img_back);
        txtHeader = view.findViewById(R.id.txt_header);
        relHeader = view.findViewById(R.id.rel_header);
        tabMessages = (TabLayout) view.findViewById(R.id.tab_messages);
        viewpagerMessages = (ViewPager) view.findViewById(R.id.viewpager_messages);

        //assign click listener
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the activity's back stack, since fragmentManager comes from the activity.
                fragmentManager.popBackStack();
            }
        });

        //return view to display
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        /* for set the pager view in viewpage for display fragment */
        adapter = new MessagesAdapter(getChildFragmentManager());
        // The adapter is given the child fragment manager, so the page fragments belong to this
        // fragment and follow its lifecycle.
        viewpagerMessages.setAdapter(adapter);

        // Creates one tab per adapter page, with titles taken from the adapter, and keeps tab
        // selection and pager position in step.
        tabMessages.setupWithViewPager(viewpagerMessages);
        tabMessages.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_active));
        // The first colour is for unselected tab text, the second for the selected tab.
        tabMessages.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.tab_normal_dark), ContextCompat.getColor(getActivity(), R.color.white));

        // Must stay after setupWithViewPager; called earlier, it would find no tabs to style.
        changeTabsFont();

    }

    /**
     * Treats the TabLayout's first child as the strip holding one view group per tab and gives
     * every TextView inside a tab the asset font. A tab with no TextView child is left unchanged.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tabMessages.getChildAt(0);
        int tabsCount = vg.getChildCount();

        for (int j = 0; j < tabsCount; j++) {

            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();

            for (int i = 0; i < tabChildsCount; i++) {

                View tabViewChild = vgTab.getChildAt(i);
                // The typeface is loaded from assets again for each text view found.
                if (tabViewChild instanceof TextView) {

                    //Put your font in assests folder
                    //assign name of the font here (Must be case sensitive)
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
