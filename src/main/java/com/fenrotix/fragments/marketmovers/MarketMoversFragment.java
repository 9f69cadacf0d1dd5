/*
 * Shows the market-movers screen: a scrollable tab strip bound to a ViewPager whose pages come
 * from MarketMoversAdapter, plus a header button that opens the main activity's navigation drawer.
 * onCreateView inflates the layout and stores the views, onViewCreated then wires the pager, the
 * tabs and the drawer button, so the second relies on the first having filled the fields. The tab
 * labels are restyled only after the tabs exist, and every resume asks MyGlobal to try to
 * reconnect.
 */
package com.fenrotix.fragments.marketmovers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.R;
import com.fenrotix.activities.MainActivity;
import com.fenrotix.adapter.marketmovers.MarketMoversAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;

import java.util.Objects;

public class MarketMoversFragment extends Fragment {


    TabLayout tablayoutMm;
    ViewPager viewpagerMm;
    ImageView imgOpenDrawer;
    CustomText txtHeader;
    private MarketMoversAdapter tab_adapter;

    public MarketMoversFragment() {
    }

    /**
     * Attaches an empty Bundle, so the fragment always has an arguments object even though nothing
     * is put in it.
     */
    public static MarketMoversFragment newInstance(){
        MarketMoversFragment fragment = new MarketMoversFragment ();
        Bundle argument = new Bundle() ;
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().getSupportFragmentManager();

        View view =inflater.inflate(R.layout.fragment_market_movers, container, false);

        tablayoutMm = (TabLayout)view.findViewById(R.id.tablayout_mm);
        viewpagerMm = (ViewPager)view.findViewById(R.id.viewpager_mm);
        imgOpenDrawer=(ImageView)view.findViewById(R.id.img_openDrawer);
        txtHeader=(CustomText)view.findViewById(R.id.txt_header) ;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgOpenDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the static drawer layout held by MainActivity and opens it from the start
                // edge.
                MainActivity.drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // The child fragment manager keeps the page fragments nested under this fragment's
        // lifecycle.
        tab_adapter = new MarketMoversAdapter(getChildFragmentManager());
        viewpagerMm.setAdapter(tab_adapter);
        // Creates one tab per adapter page and keeps tab selection and pager position in step.
        tablayoutMm.setupWithViewPager(viewpagerMm);
        tablayoutMm.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayoutMm.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_active));
        // The first colour is for unselected tabs and white is for the selected one;
        // requireNonNull throws if the fragment is not attached.
        tablayoutMm.setTabTextColors(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.tab_normal_dark),
                ContextCompat.getColor(getActivity(), R.color.white));
        // Must follow setupWithViewPager, because the tab views it walks are only created there.
        changeTabsFont();

    }

    private void changeTabsFont() {

        // The strip's first child holds one view per tab, and each tab view holds its label, so
        // two nested loops reach every TextView.
        ViewGroup vg = (ViewGroup) tablayoutMm.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // Apply the bundled font to each tab label
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
                    ((TextView) tabViewChild).setTypeface(typeface);
                    ((TextView) tabViewChild)
                            .setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
                }
            }
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, with a label naming this screen.
        MyGlobal.tryToAutoconnect(true, false, false, "Market Movers Fragment");
    }
}
