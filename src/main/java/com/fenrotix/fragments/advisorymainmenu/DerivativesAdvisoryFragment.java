/*
 * The equity advisory screen reused, with advisoryFragmentType returning 1.
 */
package com.fenrotix.fragments.advisorymainmenu;

public class DerivativesAdvisoryFragment extends EquityAdvisoryFragment {
    @Override
    public int advisoryFragmentType() {
        return 1;
    }

}
