/*
 * Derivatives search screen that only overrides searchFragmentType to return 2, which changeData
 * turns into 144.
 */
package com.fenrotix.fragments.recentsearch;

public class CurrencySearchFragment extends DerivativesSearchFragment {


    public CurrencySearchFragment() {
        // Required empty public constructor
    }

    @Override
    public int searchFragmentType() {
        return 2;
    }
}
