/*
 * Hosts the settings screen as swipeable pages under a tab strip, with a back button that pops the
 * activity's back stack. After the view is inflated, onViewCreated builds the pager adapter. The
 * price-view page is always first, a Notifications page is added only when Guest.IsLoggedIn is
 * false, and a Security page is added only when Constants.master allows biometrics. The tab strip
 * is then bound to the pager and coloured, and its tab labels get a font from assets.
 */
package com.fenrotix.fragments.drawers;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fenrotix.Constants;
import com.fenrotix.R;
import com.fenrotix.adapter.SettingPagerAdapter;
import com.fenrotix.fragments.PriceViewSettingFragment;
import com.velvidex.exchangeprotocols.components.Guest;

public class SettingFragment extends Fragment {


    private TabLayout tablayout_settings;
    private ViewPager viewpager_settings;
    private SettingPagerAdapter settingPagerAdapter;
    private FragmentManager fragmentManager;
    private ImageView img_back;

    /**
     * Returns a fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public SettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_setting, container, false);
        tablayout_settings = (TabLayout)view.findViewById(R.id.tablayout_settings);
        viewpager_settings = (ViewPager)view.findViewById(R.id.viewpager_settings);
        img_back = (ImageView)view.findViewById(R.id.img_back);
        // Captures the host activity's manager rather than the child manager, so Back pops this
        // whole settings screen.
        fragmentManager = getActivity().getSupportFragmentManager();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViewPager(viewpager_settings);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager.popBackStack();
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        // The pages are nested fragments, so the child fragment manager owns them.
        settingPagerAdapter = new SettingPagerAdapter(getChildFragmentManager());
        PriceViewSettingFragment priceViewSettingFragment =new PriceViewSettingFragment();

        settingPagerAdapter.addFragment(priceViewSettingFragment, "PriceView",0);

        // tabIndex grows only when a page is added, which keeps positions contiguous. If
        // Notifications is skipped but Security is allowed, Security lands at 1; if both are
        // added, they are 1 and 2.
        int tabIndex = 1;
        if(!Guest.IsLoggedIn) {
            PreferencesFragment preferencesFragment = new PreferencesFragment();
            settingPagerAdapter.addFragment(preferencesFragment, "Notifications",tabIndex++);
        }
        if(Constants.master.AllowBiometrics()) {
            LoginSecurityPreferancesFragment loginSecurityPreferancesFragment = new LoginSecurityPreferancesFragment();
            settingPagerAdapter.addFragment(loginSecurityPreferancesFragment, "Security",tabIndex++);
        }

        viewPager.setAdapter(settingPagerAdapter);

        // Creates one tab per adapter page from the titles passed to addFragment. This must come
        // before changeTabsFont, which walks the tab views created here.
        tablayout_settings.setupWithViewPager(viewPager);
        tablayout_settings.setSelectedTabIndicatorColor(getResources().getColor(R.color.tab_active));
        // The first colour is for unselected tabs and the second for the selected tab.
        tablayout_settings.setTabTextColors(ContextCompat.getColor(getActivity(), R.color.tab_normal), ContextCompat.getColor(getActivity(), R.color.white));


        changeTabsFont();
    }

    private void changeTabsFont() {

        // Relies on the TabLayout's first child being the strip that holds one view per tab, with
        // each tab view holding its label as a TextView child.
        ViewGroup vg = (ViewGroup) tablayout_settings.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    // Font file is loaded from the assets folder

                    Typeface font_name = Typeface.createFromAsset(getContext().getAssets(), "roboto_regular.ttf");
                    ((TextView) tabViewChild).setTypeface(font_name);
                }
            }
        }

    }

}
