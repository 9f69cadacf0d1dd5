/*
 * Pager adapter for the search screen's four market tabs, each fragment paired with its title by
 * array position.
 */
package com.fenrotix.adapter.recentsearch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrotix.fragments.recentsearch.CommoditySearchFragment;
import com.fenrotix.fragments.recentsearch.CurrencySearchFragment;
import com.fenrotix.fragments.recentsearch.DerivativesSearchFragment;
import com.fenrotix.fragments.recentsearch.EquitySearchFragment;

/**
 * Fixed pages: equity, derivatives, currency and commodity search.
 */
public class RecentSearchAdapter extends FragmentStatePagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles = {"Equity", "Derivatives", "Currency", "Commodity"};

    public RecentSearchAdapter(FragmentManager fm) {
        super(fm);
        // Created once per adapter with no-argument constructors, so every getItem call returns
        // the same instances. The order must match titles, with Equity first.
        fragments = new Fragment[]{new EquitySearchFragment(), new DerivativesSearchFragment(), new CurrencySearchFragment(), new CommoditySearchFragment()};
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
