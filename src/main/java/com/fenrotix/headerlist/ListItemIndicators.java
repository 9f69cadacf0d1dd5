/*
 * Contract for indicator-list rows: each gives a header title and one of the three type codes
 * declared here.
 */
package com.fenrotix.headerlist;

public interface ListItemIndicators
{
    public static final int TYPE_HEADER=0;
    public static final int MA=1;
    public static final int INDICATORS=2;

    public String getHeaderTitle();
    public int getTypeItem();

}
