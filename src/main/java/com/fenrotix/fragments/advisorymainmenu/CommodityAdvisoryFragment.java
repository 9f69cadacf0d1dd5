/*
 * The equity advisory screen reused, with advisoryFragmentType returning 3.
 */
package com.fenrotix.fragments.advisorymainmenu;

public class CommodityAdvisoryFragment extends EquityAdvisoryFragment {
    @Override
    public int advisoryFragmentType() {
        return 3;
    }


}
