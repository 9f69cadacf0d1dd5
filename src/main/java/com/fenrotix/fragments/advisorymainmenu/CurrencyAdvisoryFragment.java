/*
 * The equity advisory screen reused, with advisoryFragmentType returning 2.
 */
package com.fenrotix.fragments.advisorymainmenu;

public class CurrencyAdvisoryFragment extends EquityAdvisoryFragment {
    @Override
    public int advisoryFragmentType() {
        return 2;
    }

}
