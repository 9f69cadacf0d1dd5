/*
 * Pager adapter for the order book, trade book and net positions tabs, backed by two fixed arrays
 * indexed by position.
 */
package com.fenrotix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrotix.fragments.transactions.NetPositionsFragment;
import com.fenrotix.fragments.transactions.OrderBookFragment;
import com.fenrotix.fragments.transactions.TradeBookFragment;

/**
 * Fixed pages: order book, trade book, net positions.
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles = {"Orders", "Trades", "Net Positions"};

    public TabAdapter(FragmentManager fm) {
        super(fm);
        // The three fragments are made once here, so getItem returns the same instances for the
        // adapter's life. Their order must match titles.
        fragments = new Fragment[]{OrderBookFragment.newInstance(), TradeBookFragment.newInstance(), NetPositionsFragment.newInstance()};
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 throw ArrayIndexOutOfBoundsException.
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
