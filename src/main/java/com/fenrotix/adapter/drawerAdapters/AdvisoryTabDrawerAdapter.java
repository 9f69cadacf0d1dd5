/*
 * Pager adapter for the drawer's advisory screen, one tab per advisory kind, each fragment paired
 * with its title by array position.
 */
package com.fenrotix.adapter.drawerAdapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrotix.fragments.advisorymainmenu.CommodityAdvisoryFragment;
import com.fenrotix.fragments.advisorymainmenu.CurrencyAdvisoryFragment;
import com.fenrotix.fragments.advisorymainmenu.DerivativesAdvisoryFragment;
import com.fenrotix.fragments.advisorymainmenu.EquityAdvisoryFragment;

/**
 * Fixed pages: equity, derivatives, currency and commodity advisories (types 0 to 3).
 */
public class AdvisoryTabDrawerAdapter extends FragmentStatePagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles = {"Equity", "Derivatives", "Currency", "Commodity"};

    public AdvisoryTabDrawerAdapter(FragmentManager fm) {
        super(fm);
        // The order here fixes which fragment sits at each position and must stay aligned with
        // titles. The fragments are made once per adapter, so getItem keeps returning the same
        // instances.
        fragments = new Fragment[]{new EquityAdvisoryFragment(), new DerivativesAdvisoryFragment(), new CurrencyAdvisoryFragment(), new CommodityAdvisoryFragment()};
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 3 throw ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
