/*
 * Hosts a tabbed screen: a ViewPager fed by RecentSearchAdapter through the child fragment
 * manager, with a TabLayout tied to it and restyled to a fixed font and size. A header button
 * opens MainActivity's static drawer, and each resume asks MyGlobal to try to autoconnect.
 */
package com.fenrotix.fragments.recentsearch;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.adapter.recentsearch.RecentSearchAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;

public class RecentSearchFragment extends Fragment {
    private FragmentManager fragmentManager;
    TabLayout tablayoutRs;
    ViewPager viewpagerRs;
    private RecentSearchAdapter recentSearchAdapter;

    ImageView imgOpenDrawer;
    CustomText txtHeader;

    public RecentSearchFragment() {
        // Required empty public constructor
    }


    /**
     * Attaches an empty arguments Bundle, so every instance is built the same way.
     */
    public static RecentSearchFragment newInstance() {
        RecentSearchFragment fragment = new RecentSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_recent_search, container, false);
        tablayoutRs = view.findViewById(R.id.tablayout_rs);
        viewpagerRs = view.findViewById(R.id.viewpager_rs);
        imgOpenDrawer = view.findViewById(R.id.img_openDrawer);
        txtHeader = view.findViewById(R.id.txt_header);

        // Uses the static MainActivity.drawerLayout, so MainActivity's drawer must already be set
        // up when the button is pressed.
        imgOpenDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.openDrawer(Gravity.START);

            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child manager keeps the pages nested in this fragment, tying them to its lifecycle
        // rather than the activity's.
        recentSearchAdapter = new RecentSearchAdapter(getChildFragmentManager());
        viewpagerRs.setAdapter(recentSearchAdapter);
        // setupWithViewPager creates the tabs from the adapter, so it must run before
        // changeTabsFont, which walks those tab views.
        tablayoutRs.setupWithViewPager(viewpagerRs);
        tablayoutRs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayoutRs.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_active));
        // Unselected tabs use tab_normal_dark and the selected tab uses white.
        tablayoutRs.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.tab_normal_dark), ContextCompat.getColor(getActivity(), R.color.white));
        changeTabsFont();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the screen returns to the foreground, not only when it is first shown.
        MyGlobal.tryToAutoconnect(true, false, false,"recent search Fragment");
    }

    /**
     * Finds each tab's TextView by walking the TabLayout's first child, which holds the tab views,
     * and then each tab's children. A tab added later keeps the default font.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tablayoutRs.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // The font asset is loaded once per tab label, and the size is applied in
                    // pixels from the _10sdp dimension.
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
                    ((TextView) tabViewChild).setTypeface(typeface);
                    ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
                }
            }
        }
    }

}
