/*
 * Pager adapter for the advance price view detail tabs, whose set of pages changes at run time.
 * Pages and titles live in parallel lists that addFragment and removeFragment edit together.
 */
package com.fenrotix.adapter.advanceadapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages are added by the caller at an index and removed by index; the fragment passed to
 * removeFragment is not used. Every page reports POSITION_NONE, so notifyDataSetChanged rebuilds
 * the pages and tabs after a removal.
 */
public class AdvancePriceviewDetailAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> titles = new ArrayList<>();

    public AdvancePriceviewDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title, int index) {
        // index runs from 0 to the current size. Using the same index in both lists keeps each
        // title with its page.
        fragments.add(index, fragment);
        titles.add(index, title);
    }

    public void removeFragment(Fragment fragment, int index) {
        // Removes by position, so a stale index removes whatever page now sits there. An index
        // outside the list throws IndexOutOfBoundsException.
        fragments.remove(index);
        titles.remove(index);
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
    public int getItemPosition(Object object) {
        // Returned even for pages that are still present, so each notifyDataSetChanged recreates
        // every visible page, not only the removed one.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
