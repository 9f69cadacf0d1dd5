/*
 * Hosts the technical-analysis tabs: a ViewPager fed by TechMainAdapter, whose pages are child
 * fragments, with a TabLayout bound to it. onCreateView only looks up the views. onViewCreated
 * attaches the adapter, links the tabs, colours them and then restyles each tab label's font; that
 * last step has to come after setupWithViewPager so the tab views exist. onResume calls
 * MyGlobal.tryToAutoconnect with this fragment's label.
 */
package com.fenrotix.fragments.advancefragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.R;
import com.fenrotix.adapter.advanceadapters.TechMainAdapter;
import com.velvidex.exchangeprotocols.MyGlobal;

public class TechMainFragment extends Fragment {

    TabLayout tablayoutTechnical;
    ViewPager viewpagerTechnical;
    private FragmentManager fragmentManager;
    private TechMainAdapter adapter;


    public TechMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        fragmentManager = getActivity().getSupportFragmentManager();

        View view = inflater.inflate(R.layout.fragment_tech_main, container, false);

        tablayoutTechnical = view.findViewById(R.id.tablayout_technical);
        viewpagerTechnical = view.findViewById(R.id.viewpager_technical);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child fragment manager is used so the page fragments belong to this fragment and are
        // torn down with it, not with the activity.
        adapter = new TechMainAdapter(getChildFragmentManager());
        viewpagerTechnical.setAdapter(adapter);
        tablayoutTechnical.setupWithViewPager(viewpagerTechnical);

        tablayoutTechnical.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayoutTechnical.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_active));
        // Unselected tab text uses tab_normal_dark and the selected tab uses white.
        tablayoutTechnical.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.tab_normal_dark), ContextCompat.getColor(getActivity(), R.color.white));

        changeTabsFont();
    }

    /**
     * Walks the TabLayout's internal views: child 0 holds one view group per tab, and any TextView
     * inside a tab gets the Roboto asset font and a size in raw pixels taken from _10sdp.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tablayoutTechnical.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // A new Typeface is loaded from assets for every tab label found.
                    Typeface tf = Typeface.createFromAsset(this.getContext().getAssets(), "roboto_regular.ttf");
                    ((TextView) tabViewChild).setTypeface(tf);
                    ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyGlobal.tryToAutoconnect(true, false, false, "Tech Main Fragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
