/*
 * Holds reusable filters over chart collections; its one predicate picks out the primary axis. The
 * class only groups constants and cannot be instantiated.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Predicate;

/**
 * Shared predicates for chart collections.
 */
public final class Predicates {

    /**
     * Selects the axis flagged as primary in its collection.
     */
    public static final Predicate<IAxis> PRIMARY_AXIS_PREDICATE = new Predicate<IAxis>() {
        @Override
        public boolean select(IAxis item) {
            return item.getIsPrimaryAxis();
        }
    };

    private Predicates() {
    }
}
