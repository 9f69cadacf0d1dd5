/*
 * Pager adapter for the message screen's three tabs, each fragment paired with its title by array
 * position.
 */
package com.fenrotix.adapter.messages;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrotix.fragments.messages.AdminMessagesFragment;
import com.fenrotix.fragments.messages.ExchangeMessagesFragment;
import com.fenrotix.fragments.messages.TransactionMessagesFragment;

/**
 * Fixed pages: admin, exchange and transaction messages.
 */
public class MessagesAdapter extends FragmentStatePagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles = {"Admin", "Exchange", "Transaction"};

    public MessagesAdapter(FragmentManager fm) {
        super(fm);
        // Built once per adapter through newInstance, so the same instances serve every getItem
        // call. The order must match titles.
        fragments = new Fragment[]{AdminMessagesFragment.newInstance(), ExchangeMessagesFragment.newInstance(), TransactionMessagesFragment.newInstance()};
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
