/*
 * Supplies the pages of a FragmentStatePagerAdapter, holding one instance each of the depth, info,
 * R&S and corporate action fragments created with the adapter. getItem and getPageTitle share one
 * position mapping: 0 to depth, 1 to info, 2 to R&S, and any higher position to corporate action.
 * getCount tells the pager how many positions exist.
 */
package com.fenrotix.adapter.normalAdapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenrotix.fragments.normalFragments.CorporateActionNormalFragment;
import com.fenrotix.fragments.normalFragments.DepthFragment;
import com.fenrotix.fragments.normalFragments.InfoFragment;
import com.fenrotix.fragments.normalFragments.RSFragment;

public class PriceviewDetailAdapter extends FragmentStatePagerAdapter {

    /**
     * These instances are created once and returned on every getItem call for their position.
     */
    public DepthFragment depth = new DepthFragment();
    public InfoFragment info = new InfoFragment();
    public RSFragment rs = new RSFragment();
    public CorporateActionNormalFragment corporate = new CorporateActionNormalFragment();

    public PriceviewDetailAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return depth;
        else if (position == 1)
            return info;
        else if (position == 2)
            return rs;
        else
            return corporate;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0)
            return "Depth";
        else if (position == 1)
            return "Info";
        else if (position == 2)
            return "R&S";
        else
            return "Corporate Action";
    }
}
