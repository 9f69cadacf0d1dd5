/*
 * Supplies a pager with six market-mover pages, each a TopGainersFragment whose movementType runs
 * from 1 to 6. Page position and type differ by one: position 0 holds type 1, and its title comes
 * from Enums.RankOnType for that same type.
 */
package com.fenrotix.adapter.marketmovers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrotix.fragments.marketmovers.TopGainersFragment;
import com.velvidex.exchangeprotocols.protocols.Enums;

import java.util.ArrayList;

public class MarketMoversAdapter extends FragmentStatePagerAdapter {

    private ArrayList<TopGainersFragment> _fragments = new ArrayList<TopGainersFragment>();


    public MarketMoversAdapter(FragmentManager fm) {
        super(fm);

        // Fragments are built once here and returned again by getItem, so the page count is fixed
        // at six.
        for (short i = 1; i < 7; i++) {
            TopGainersFragment f = new TopGainersFragment();
            f.movementType = i;

            _fragments.add(f);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return _fragments.get(position);
    }

    @Override
    public int getCount() {
        return _fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Enums.RankOnType.toString((short) (position + 1));
    }
}
