/*
 * Shows a header with a back arrow above a scrollable row of tabs. The tabs are bound to a
 * ViewPager whose pages come from AdvisoryTabDrawerAdapter. onCreateView inflates the layout,
 * caches the views and wires the back arrow to pop the activity's back stack. onViewCreated then
 * attaches the adapter, links the tabs to the pager, colours them and restyles their labels; the
 * restyling only works after setupWithViewPager has created the tab views. Each time the fragment
 * resumes it calls MyGlobal.tryToAutoconnect.
 */
package com.fenrotix.fragments.advisorymainmenu;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.R;
import com.fenrotix.adapter.drawerAdapters.AdvisoryTabDrawerAdapter;
import com.fenrotix.customfont.CustomText;
import com.velvidex.exchangeprotocols.MyGlobal;

public class AdvisoryDrawerfragment extends Fragment {
    ImageView imgBack;
    CustomText txtHeader;
    RelativeLayout relHeader;
    TabLayout tablayoutAdvisory;
    ViewPager viewpagerRs;
    /**
     * Built over the child fragment manager, so the page fragments are tied to this fragment's
     * lifecycle rather than the activity's.
     */
    private AdvisoryTabDrawerAdapter adapter;

    public AdvisoryDrawerfragment() {
    }

    public static AdvisoryDrawerfragment newInstance() {

        AdvisoryDrawerfragment fragment = new AdvisoryDrawerfragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before the click listener is set, because the listener reads this field; it is
        // the activity's manager, so back pops the activity's back stack, not a child entry.
        fragmentManager = getActivity().getSupportFragmentManager();
        View view=inflater.inflate(R.layout.fragment_drawer_advisory,container,false);
        initView(view);
        // The arrow only pops the back stack; closing the screen depends on how it was added.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager.popBackStack();
            }
        });
        return view;
    }

    private void initView(View view) {
        imgBack=(ImageView)view.findViewById(R.id.img_back);
        txtHeader =(CustomText)view.findViewById(R.id.txt_header);
        relHeader=(RelativeLayout) view.findViewById(R.id.rel_header);
        tablayoutAdvisory=(TabLayout)view.findViewById(R.id.tablayout_advisory);
        viewpagerRs=(ViewPager) view.findViewById(R.id.viewpager_rs);

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new AdvisoryTabDrawerAdapter(getChildFragmentManager());
        viewpagerRs.setAdapter(adapter);
        // Creates one tab per adapter page using the adapter's page titles, and keeps tab
        // selection and swiping in step.
        tablayoutAdvisory.setupWithViewPager(viewpagerRs);
        // Scrollable mode lets tabs keep their natural width and scroll sideways instead of being
        // squeezed to the screen width.
        tablayoutAdvisory.setTabMode(TabLayout.MODE_SCROLLABLE);
        tablayoutAdvisory.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_active));
        // The first colour is for unselected tab text, the second (white) for the selected tab.
        tablayoutAdvisory.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.tab_normal_dark), ContextCompat.getColor(getActivity(), R.color.white));
        changeTabsFont();
    }
    /**
     * The TabLayout's first child holds one view per tab; each TextView inside a tab gets the
     * asset font and a fixed size. It must run after setupWithViewPager, or the loops find no tabs
     * to change.
     */
    private void changeTabsFont() {
        ViewGroup vg = (ViewGroup) tablayoutAdvisory.getChildAt(0);
        for (int j = 0; j < vg.getChildCount(); j++)
        {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            for (int i = 0; i < vgTab.getChildCount(); i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface typeface=Typeface.createFromAsset(getContext().getAssets(),"roboto_regular.ttf");
                    ((TextView) tabViewChild).setTypeface(typeface);
                    ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen._10sdp));
                }
            }
        }
    }

    private FragmentManager fragmentManager;
    @Override
    public void onResume() {
        super.onResume();
        MyGlobal.tryToAutoconnect(true, false, false, "Advisory Drawer Fragment");
    }
}
