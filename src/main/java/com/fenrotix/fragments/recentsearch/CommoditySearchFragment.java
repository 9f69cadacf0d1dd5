/*
 * Derivatives search screen that only overrides searchFragmentType to return 3, which changeData
 * turns into 96.
 */
package com.fenrotix.fragments.recentsearch;

public class CommoditySearchFragment extends DerivativesSearchFragment {

    public CommoditySearchFragment() {
    }

    @Override
    public int searchFragmentType() {
        return 3;
    }
}
