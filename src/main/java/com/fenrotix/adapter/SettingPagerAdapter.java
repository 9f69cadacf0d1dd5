/*
 * Pager adapter whose pages and tab titles sit in two parallel lists filled by addFragment;
 * getItem and getPageTitle read the same index from each.
 */
package com.fenrotix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages are added by the caller, each with its tab title, at the given index.
 */
public class SettingPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public SettingPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title, int index) {
        // index must be between 0 and the current size, otherwise add throws
        // IndexOutOfBoundsException. Adding A at 0 and then B at 0 leaves B first. Both lists take
        // the same index, so each title stays with its page.
        fragments.add(index, fragment);
        titles.add(index, title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
