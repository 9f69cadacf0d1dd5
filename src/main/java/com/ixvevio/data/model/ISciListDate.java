/*
 * Date list whose items come out as a long array, not as dates.
 */
package com.ixvevio.data.model;

import java.util.Date;

public interface ISciListDate extends ISciList<Date> {
    long[] getItemsArray();

    long[] getItemsArray(boolean normalized);
}
