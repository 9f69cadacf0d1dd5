/*
 * Top-level transactions screen: a header with a drawer button and a tabbed ViewPager whose pages
 * come from TabAdapter. onCreateView binds the views and makes the button open MainActivity's
 * static drawer from the start side. onViewCreated builds the adapter on the child fragment
 * manager, links tabs to pager, colors them, and then replaces the tab fonts. onResume calls
 * MyGlobal.tryToAutoconnect each time the screen comes to the foreground.
 */
package com.fenrotix.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.adapter.TabAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;

public class Transactionfragment extends Fragment {

    TabLayout tablayout;
    ViewPager viewpager;
    ImageView imgOpenDrawer;
    CustomText txtHeader;

    private TabAdapter tab_adapter;

    private FragmentManager fragmentManager;


    public Transactionfragment() {
    }

    public static Transactionfragment newInstance() {
        Transactionfragment fragment = new Transactionfragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field but only used here to get the manager; the tab pages use the child
        // manager instead.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view = inflater.inflate(R.layout.fragment_transaction, container, false);
        tablayout = view.findViewById(R.id.tablayout);
        viewpager = view.findViewById(R.id.viewpager);
        imgOpenDrawer = view.findViewById(R.id.img_openDrawer);
        txtHeader = view.findViewById(R.id.txt_header);
        imgOpenDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including returning from another activity, not only on first
        // display.
        MyGlobal.tryToAutoconnect(true, true, true, "transaction Fragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Using the child manager makes the tab pages belong to this fragment, so they are removed
        // along with it rather than left in the activity's manager.
        tab_adapter = new TabAdapter(getChildFragmentManager());
        viewpager.setAdapter(tab_adapter);
        // Tabs are created from the pager's adapter, so this has to come after setAdapter, and
        // changeTabsFont after this, because before it there are no tab views to walk.
        tablayout.setupWithViewPager(viewpager);
        tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_active));
        // The first color is used for unselected tab text and the second, white, for the selected
        // tab.
        tablayout.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.tab_normal_dark),
                ContextCompat.getColor(getActivity(), R.color.white)
        );
        changeTabsFont();
    }

    /**
     * Walks the TabLayout's own view tree: its first child holds one view per tab, and each
     * TextView inside a tab gets the font; the casts throw ClassCastException if those children
     * are not ViewGroups.
     */
    private void changeTabsFont() {

        ViewGroup vg = (ViewGroup) tablayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // The font is loaded from assets inside the loop, so three tabs with one label
                    // each load it three times.
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }
}
