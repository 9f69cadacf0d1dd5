/*
 * Pager adapter for the technical-analysis tabs of the advance screens, pairing four fragments
 * with four titles by position.
 */
package com.fenrotix.adapter.advanceadapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrotix.fragments.advancefragments.TechChangesFragment;
import com.fenrotix.fragments.advancefragments.TechIndicatorsFragment;
import com.fenrotix.fragments.advancefragments.TechPivotsFragment;
import com.fenrotix.fragments.advancefragments.TechSignalsFragment;

/**
 * Fixed pages: indicators, signals, pivots and changes of the selected instrument.
 */
public class TechMainAdapter extends FragmentStatePagerAdapter {

    private final Fragment[] fragments;
    private final String[] titles = {"Indicators", "Signals", "Pivots", "Changes"};

    public TechMainAdapter(FragmentManager fm) {
        super(fm);
        // Created once per adapter with no-argument constructors. The array order must match
        // titles, with Indicators first.
        fragments = new Fragment[]{new TechIndicatorsFragment(), new TechSignalsFragment(), new TechPivotsFragment(), new TechChangesFragment()};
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
