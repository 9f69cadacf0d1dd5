package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.data.numerics.SearchMode;

import java.util.Date;

/**
 * Label provider of a category axis, whose values are bar indices. The bar time frame is in
 * milliseconds.
 */
public interface ICategoryLabelProvider extends ILabelProvider {
    double getBarTimeFrame();

    Date transformIndexToData(int index);

    int transformDataToIndex(Date date);

    int transformDataToIndex(Date date, SearchMode mode);
}
